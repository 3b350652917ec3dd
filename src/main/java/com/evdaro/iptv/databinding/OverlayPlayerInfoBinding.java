/*
 * Turns the overlay_player_info layout into an object with one typed field per required child view
 * (text labels, an image and a progress bar). Callers either inflate the layout, which builds the
 * view tree and hands it to bind, or call bind on a tree they already have. bind looks up each
 * child by id in a fixed order and throws as soon as one is absent, so a returned binding never
 * holds a null view.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class OverlayPlayerInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoBadgeFps;

  @NonNull
  public final TextView infoBadgeQuality;

  @NonNull
  public final ImageView infoChannelLogo;

  @NonNull
  public final TextView infoChannelName;

  @NonNull
  public final ProgressBar infoEpgProgress;

  @NonNull
  public final TextView infoLiveBadge;

  @NonNull
  public final TextView infoProgramTitle;

  private OverlayPlayerInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView infoBadgeFps,
      @NonNull TextView infoBadgeQuality, @NonNull ImageView infoChannelLogo,
      @NonNull TextView infoChannelName, @NonNull ProgressBar infoEpgProgress,
      @NonNull TextView infoLiveBadge, @NonNull TextView infoProgramTitle) {
    this.rootView = rootView;
    this.infoBadgeFps = infoBadgeFps;
    this.infoBadgeQuality = infoBadgeQuality;
    this.infoChannelLogo = infoChannelLogo;
    this.infoChannelName = infoChannelName;
    this.infoEpgProgress = infoEpgProgress;
    this.infoLiveBadge = infoLiveBadge;
    this.infoProgramTitle = infoProgramTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayPlayerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayPlayerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the parent only supplies layout params. Attaching is
    // done by hand below so that bind receives this layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.overlay_player_info, parent, false);
    // Requires a non-null parent; passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayPlayerInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.info_badge_fps;
      // Lookups run in this order, so if several views are missing the exception names the first
      // one checked, here info_badge_fps.
      TextView infoBadgeFps = ViewBindings.findChildViewById(rootView, id);
      if (infoBadgeFps == null) {
        break missingId;
      }

      id = R.id.info_badge_quality;
      TextView infoBadgeQuality = ViewBindings.findChildViewById(rootView, id);
      if (infoBadgeQuality == null) {
        break missingId;
      }

      id = R.id.info_channel_logo;
      ImageView infoChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (infoChannelLogo == null) {
        break missingId;
      }

      id = R.id.info_channel_name;
      TextView infoChannelName = ViewBindings.findChildViewById(rootView, id);
      if (infoChannelName == null) {
        break missingId;
      }

      id = R.id.info_epg_progress;
      ProgressBar infoEpgProgress = ViewBindings.findChildViewById(rootView, id);
      if (infoEpgProgress == null) {
        break missingId;
      }

      id = R.id.info_live_badge;
      TextView infoLiveBadge = ViewBindings.findChildViewById(rootView, id);
      if (infoLiveBadge == null) {
        break missingId;
      }

      id = R.id.info_program_title;
      TextView infoProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoProgramTitle == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new OverlayPlayerInfoBinding((LinearLayout) rootView, infoBadgeFps, infoBadgeQuality,
          infoChannelLogo, infoChannelName, infoEpgProgress, infoLiveBadge, infoProgramTitle);
    }
    // getResourceName gives the full name, e.g. "com.evdaro.iptv:id/info_live_badge", so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
