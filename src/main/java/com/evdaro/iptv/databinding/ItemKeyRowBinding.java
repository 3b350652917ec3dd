/*
 * Holds the two text views of an item_key_row, a badge and a description, under a LinearLayout
 * root. inflate builds the tree, and bind checks both ids before returning. If either is missing,
 * bind throws a NullPointerException that names the first missing one.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class ItemKeyRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView keyBadge;

  @NonNull
  public final TextView keyDescription;

  private ItemKeyRowBinding(@NonNull LinearLayout rootView, @NonNull TextView keyBadge,
      @NonNull TextView keyDescription) {
    this.rootView = rootView;
    this.keyBadge = keyBadge;
    this.keyDescription = keyDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching turned off so the returned view is the row. Passing parent still
    // applies its layout params.
    View root = inflater.inflate(R.layout.item_key_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With only two lookups, the error names key_badge whenever the badge is absent, even if the
    // description is absent too.
    missingId: {
      id = R.id.key_badge;
      TextView keyBadge = ViewBindings.findChildViewById(rootView, id);
      if (keyBadge == null) {
        break missingId;
      }

      id = R.id.key_description;
      TextView keyDescription = ViewBindings.findChildViewById(rootView, id);
      if (keyDescription == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after both lookups and fails with ClassCastException for any
      // other root type.
      return new ItemKeyRowBinding((LinearLayout) rootView, keyBadge, keyDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
