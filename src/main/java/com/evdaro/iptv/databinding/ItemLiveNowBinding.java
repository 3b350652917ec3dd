/*
 * Holds typed references to the logo, name and ring views of the item_live_now layout, whose root
 * must be a LinearLayout. Both inflate overloads end in bind, which looks each child up by id and
 * either returns a filled binding or throws, naming the first view it could not find.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class ItemLiveNowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView liveLogo;

  @NonNull
  public final TextView liveName;

  @NonNull
  public final View liveRing;

  private ItemLiveNowBinding(@NonNull LinearLayout rootView, @NonNull ImageView liveLogo,
      @NonNull TextView liveName, @NonNull View liveRing) {
    this.rootView = rootView;
    this.liveLogo = liveLogo;
    this.liveName = liveName;
    this.liveRing = liveRing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that fit it, but attaching is
    // done separately below. With attachToParent true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.item_live_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveNowBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out while id still holds that lookup's id, so the order of lookups
    // decides which view is named. For example, if live_name is missing, the message ends in
    // id/live_name and live_ring is never searched.
    missingId: {
      id = R.id.live_logo;
      ImageView liveLogo = ViewBindings.findChildViewById(rootView, id);
      if (liveLogo == null) {
        break missingId;
      }

      id = R.id.live_name;
      TextView liveName = ViewBindings.findChildViewById(rootView, id);
      if (liveName == null) {
        break missingId;
      }

      id = R.id.live_ring;
      View liveRing = ViewBindings.findChildViewById(rootView, id);
      if (liveRing == null) {
        break missingId;
      }

      return new ItemLiveNowBinding((LinearLayout) rootView, liveLogo, liveName, liveRing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
