/*
 * Wraps a row inflated from item_channel_row. inflate builds the tree, and bind checks for four
 * child views by id and stores them with the root. The root LinearLayout is stored twice: as the
 * private rootView and as the public channelRowRoot. A missing child stops bind with a
 * NullPointerException that names its id.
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

public final class ItemChannelRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelNumber;

  /**
   * Same object as rootView. bind takes it from the cast root, not from a lookup.
   */
  @NonNull
  public final LinearLayout channelRowRoot;

  @NonNull
  public final ImageView favoriteIcon;

  private ItemChannelRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView channelLogo,
      @NonNull TextView channelName, @NonNull TextView channelNumber,
      @NonNull LinearLayout channelRowRoot, @NonNull ImageView favoriteIcon) {
    this.rootView = rootView;
    this.channelLogo = channelLogo;
    this.channelName = channelName;
    this.channelNumber = channelNumber;
    this.channelRowRoot = channelRowRoot;
    this.favoriteIcon = favoriteIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes this return the row's own root. parent is used
    // only for layout params.
    View root = inflater.inflate(R.layout.item_channel_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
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

      id = R.id.channel_number;
      TextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      // The root is not looked up by id, because ViewBindings.findChildViewById searches only the
      // root's descendants and would never match the root's own id. A root that is not a
      // LinearLayout throws ClassCastException here, before favorite_icon is checked.
      LinearLayout channelRowRoot = (LinearLayout) rootView;

      id = R.id.favorite_icon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      return new ItemChannelRowBinding((LinearLayout) rootView, channelLogo, channelName,
          channelNumber, channelRowRoot, favoriteIcon);
    }
    // Reached only through a break, with id set to the first id whose lookup returned null. For
    // example, it names favorite_icon if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
