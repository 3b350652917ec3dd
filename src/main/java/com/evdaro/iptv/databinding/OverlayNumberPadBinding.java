/*
 * Binds the overlay_number_pad layout, rooted in a FrameLayout, to a channel logo image, a channel
 * name text and a digits text. Both inflate paths inflate the layout and then go through bind.
 * bind checks the three children in order and throws, naming the first one that is not under the
 * root.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class OverlayNumberPadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView numberPadChannelLogo;

  @NonNull
  public final TextView numberPadChannelName;

  @NonNull
  public final TextView numberPadDigits;

  private OverlayNumberPadBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView numberPadChannelLogo, @NonNull TextView numberPadChannelName,
      @NonNull TextView numberPadDigits) {
    this.rootView = rootView;
    this.numberPadChannelLogo = numberPadChannelLogo;
    this.numberPadChannelName = numberPadChannelName;
    this.numberPadDigits = numberPadDigits;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayNumberPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayNumberPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the layout's size attributes be turned into params
    // for that parent. Attachment happens only in the branch below.
    View root = inflater.inflate(R.layout.overlay_number_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayNumberPadBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run logo, name, digits. If the logo is present but number_pad_channel_name is
    // absent, the break leaves id at that name's id and number_pad_digits is not searched.
    missingId: {
      id = R.id.number_pad_channel_logo;
      ImageView numberPadChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (numberPadChannelLogo == null) {
        break missingId;
      }

      id = R.id.number_pad_channel_name;
      TextView numberPadChannelName = ViewBindings.findChildViewById(rootView, id);
      if (numberPadChannelName == null) {
        break missingId;
      }

      id = R.id.number_pad_digits;
      TextView numberPadDigits = ViewBindings.findChildViewById(rootView, id);
      if (numberPadDigits == null) {
        break missingId;
      }

      // A FrameLayout root is assumed. Another root class throws ClassCastException here even
      // though every child lookup succeeded.
      return new OverlayNumberPadBinding((FrameLayout) rootView, numberPadChannelLogo,
          numberPadChannelName, numberPadDigits);
    }
    // getResourceName maps the stored id to its resource name, so the error identifies the layout
    // entry by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
