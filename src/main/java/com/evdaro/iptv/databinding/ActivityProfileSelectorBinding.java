/*
 * Binds the profile selector screen: a FrameLayout root holding a manage-profiles text view and a
 * RecyclerView grid. bind looks up both views by ID in order and throws naming the first one
 * absent. The inflate overloads load the layout and delegate to bind.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class ActivityProfileSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView manageProfiles;

  @NonNull
  public final RecyclerView profileGrid;

  private ActivityProfileSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull TextView manageProfiles, @NonNull RecyclerView profileGrid) {
    this.rootView = rootView;
    this.manageProfiles = manageProfiles;
    this.profileGrid = profileGrid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's own view for bind. Attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_profile_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.manage_profiles;
      TextView manageProfiles = ViewBindings.findChildViewById(rootView, id);
      if (manageProfiles == null) {
        break missingId;
      }

      // Reached only when manage_profiles was found; id now names the grid, so a failure here
      // reports it.
      id = R.id.profile_grid;
      RecyclerView profileGrid = ViewBindings.findChildViewById(rootView, id);
      if (profileGrid == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root is a FrameLayout.
      return new ActivityProfileSelectorBinding((FrameLayout) rootView, manageProfiles, profileGrid);
    }
    // getResourceName gives the package-qualified name of whichever ID was checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
