/*
 * Binds the item_profile layout, with a LinearLayout root, to typed fields for a kids badge, an
 * avatar background view, an initial and a name. Callers inflate through either overload or hand
 * an existing root to bind. All four children must be present, or bind throws, naming the first
 * absent one in lookup order.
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

public final class ItemProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView kidsBadge;

  @NonNull
  public final View profileAvatarBg;

  @NonNull
  public final TextView profileInitial;

  @NonNull
  public final TextView profileName;

  private ItemProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView kidsBadge,
      @NonNull View profileAvatarBg, @NonNull TextView profileInitial,
      @NonNull TextView profileName) {
    this.rootView = rootView;
    this.kidsBadge = kidsBadge;
    this.profileAvatarBg = profileAvatarBg;
    this.profileInitial = profileInitial;
    this.profileName = profileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached here. addView below attaches only when
    // asked, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.item_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run kids_badge, profile_avatar_bg, profile_initial, profile_name. For example, with
    // profile_avatar_bg absent, id still equals R.id.profile_avatar_bg at the break, so that name
    // ends the message.
    missingId: {
      id = R.id.kids_badge;
      TextView kidsBadge = ViewBindings.findChildViewById(rootView, id);
      if (kidsBadge == null) {
        break missingId;
      }

      id = R.id.profile_avatar_bg;
      // profile_avatar_bg is typed as a plain View, so any widget with that id satisfies the
      // lookup.
      View profileAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatarBg == null) {
        break missingId;
      }

      id = R.id.profile_initial;
      TextView profileInitial = ViewBindings.findChildViewById(rootView, id);
      if (profileInitial == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      // The root cast is checked only after all four children are found. A non-LinearLayout root
      // with all children present throws ClassCastException instead of the missing-view error.
      return new ItemProfileBinding((LinearLayout) rootView, kidsBadge, profileAvatarBg,
          profileInitial, profileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
