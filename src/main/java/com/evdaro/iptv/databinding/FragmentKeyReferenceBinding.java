/*
 * Binds the fragment_key_reference layout, a ScrollView root holding two LinearLayouts that are
 * found by id. inflate builds the tree and defers to bind, which looks up key_reference_nav and
 * then key_reference_player. The binding is constructed only when both are present; otherwise bind
 * throws, naming the first id not found.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class FragmentKeyReferenceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout keyReferenceNav;

  @NonNull
  public final LinearLayout keyReferencePlayer;

  private FragmentKeyReferenceBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout keyReferenceNav, @NonNull LinearLayout keyReferencePlayer) {
    this.rootView = rootView;
    this.keyReferenceNav = keyReferenceNav;
    this.keyReferencePlayer = keyReferencePlayer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyReferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyReferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the root layout parameters; attaching is left to the addView
    // call below.
    View root = inflater.inflate(R.layout.fragment_key_reference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeyReferenceBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // With two lookups, the message names key_reference_nav whenever that view is absent, whatever
    // the state of the second. key_reference_player is named only when the first view was found.
    missingId: {
      id = R.id.key_reference_nav;
      LinearLayout keyReferenceNav = ViewBindings.findChildViewById(rootView, id);
      if (keyReferenceNav == null) {
        break missingId;
      }

      id = R.id.key_reference_player;
      LinearLayout keyReferencePlayer = ViewBindings.findChildViewById(rootView, id);
      if (keyReferencePlayer == null) {
        break missingId;
      }

      // The cast runs after both lookups, so a root that is not a ScrollView throws
      // ClassCastException only once both children exist.
      return new FragmentKeyReferenceBinding((ScrollView) rootView, keyReferenceNav,
          keyReferencePlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
