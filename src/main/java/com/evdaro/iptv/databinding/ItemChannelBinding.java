/*
 * Binds a channel item layout, rooted in a Material card view, to its logo image, name text and
 * favorite icon. inflate creates the item and passes the root to bind. bind resolves the three ids
 * in order and stops with a NullPointerException naming the first one missing. On success the
 * private constructor stores the three views.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemChannelBinding implements ViewBinding {
  /**
   * getRoot returns this MaterialCardView with its own type, so callers can use card methods
   * without casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final ImageView favoriteIcon;

  private ItemChannelBinding(@NonNull MaterialCardView rootView, @NonNull ImageView channelLogo,
      @NonNull TextView channelName, @NonNull ImageView favoriteIcon) {
    this.rootView = rootView;
    this.channelLogo = channelLogo;
    this.channelName = channelName;
    this.favoriteIcon = favoriteIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the card root itself comes back for bind. A parent only
    // lends layout params.
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name.
    int id;
    // The labeled block sends the first failed lookup to the error path with its id. For example,
    // a missing favorite_icon is found only after both earlier lookups succeed.
    missingId: {
      id = R.id.channel_logo;
      ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.favorite_icon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView. It runs only after all
      // three lookups succeed.
      return new ItemChannelBinding((MaterialCardView) rootView, channelLogo, channelName,
          favoriteIcon);
    }
    // id is the first missing id, turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
