/*
 * Gives the player screen typed access to its video view, loading and error panels, gesture layer,
 * sleep timer label and four included overlays. bind looks up each view in a fixed order inside a
 * labelled block, and id always holds the ID being checked. The first view not found breaks out to
 * code that throws with that ID's resource name. Each overlay's found root is passed to that
 * overlay binding's own bind. The root itself must be a FrameLayout because it is cast both for
 * the root field and for playerRoot.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final MaterialButton errorRetryButton;

  @NonNull
  public final View gestureInterceptor;

  /**
   * Holds the wrapper binding for the included channel list overlay, not the raw view; that
   * overlay's views are reached through this object.
   */
  @NonNull
  public final OverlayChannelListBinding overlayChannelList;

  @NonNull
  public final OverlayPlayerControlsBinding overlayControls;

  @NonNull
  public final OverlayPlayerInfoBinding overlayInfoBanner;

  @NonNull
  public final OverlayNumberPadBinding overlayNumberPad;

  @NonNull
  public final LinearLayout playerError;

  @NonNull
  public final FrameLayout playerLoading;

  /**
   * The same object that getRoot returns, exposed under its own name instead of being looked up by
   * ID.
   */
  @NonNull
  public final FrameLayout playerRoot;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView sleepTimerIndicator;

  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull TextView errorMessage,
      @NonNull MaterialButton errorRetryButton, @NonNull View gestureInterceptor,
      @NonNull OverlayChannelListBinding overlayChannelList,
      @NonNull OverlayPlayerControlsBinding overlayControls,
      @NonNull OverlayPlayerInfoBinding overlayInfoBanner,
      @NonNull OverlayNumberPadBinding overlayNumberPad, @NonNull LinearLayout playerError,
      @NonNull FrameLayout playerLoading, @NonNull FrameLayout playerRoot,
      @NonNull PlayerView playerView, @NonNull TextView sleepTimerIndicator) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.errorRetryButton = errorRetryButton;
    this.gestureInterceptor = gestureInterceptor;
    this.overlayChannelList = overlayChannelList;
    this.overlayControls = overlayControls;
    this.overlayInfoBanner = overlayInfoBanner;
    this.overlayNumberPad = overlayNumberPad;
    this.playerError = playerError;
    this.playerLoading = playerLoading;
    this.playerRoot = playerRoot;
    this.playerView = playerView;
    this.sleepTimerIndicator = sleepTimerIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root, which bind expects. The parent
    // only contributes layout params here, and attaching with true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it names the view that was not found.
    int id;
    // The block ends in a return, so control falls out of it only through a break. The code after
    // the block is the shared failure path.
    missingId: {
      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.error_retry_button;
      MaterialButton errorRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (errorRetryButton == null) {
        break missingId;
      }

      id = R.id.gesture_interceptor;
      View gestureInterceptor = ViewBindings.findChildViewById(rootView, id);
      if (gestureInterceptor == null) {
        break missingId;
      }

      id = R.id.overlay_channel_list;
      View overlayChannelList = ViewBindings.findChildViewById(rootView, id);
      if (overlayChannelList == null) {
        break missingId;
      }
      // The overlay root is wrapped at this point in the order, before the remaining lookups run;
      // the raw view is not kept.
      OverlayChannelListBinding binding_overlayChannelList = OverlayChannelListBinding.bind(overlayChannelList);

      id = R.id.overlay_controls;
      View overlayControls = ViewBindings.findChildViewById(rootView, id);
      if (overlayControls == null) {
        break missingId;
      }
      OverlayPlayerControlsBinding binding_overlayControls = OverlayPlayerControlsBinding.bind(overlayControls);

      id = R.id.overlay_info_banner;
      View overlayInfoBanner = ViewBindings.findChildViewById(rootView, id);
      if (overlayInfoBanner == null) {
        break missingId;
      }
      OverlayPlayerInfoBinding binding_overlayInfoBanner = OverlayPlayerInfoBinding.bind(overlayInfoBanner);

      id = R.id.overlay_number_pad;
      View overlayNumberPad = ViewBindings.findChildViewById(rootView, id);
      if (overlayNumberPad == null) {
        break missingId;
      }
      OverlayNumberPadBinding binding_overlayNumberPad = OverlayNumberPadBinding.bind(overlayNumberPad);

      id = R.id.player_error;
      LinearLayout playerError = ViewBindings.findChildViewById(rootView, id);
      if (playerError == null) {
        break missingId;
      }

      id = R.id.player_loading;
      FrameLayout playerLoading = ViewBindings.findChildViewById(rootView, id);
      if (playerLoading == null) {
        break missingId;
      }

      // Taken from the root rather than looked up by ID; a root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout playerRoot = (FrameLayout) rootView;

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.sleep_timer_indicator;
      TextView sleepTimerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerIndicator == null) {
        break missingId;
      }

      return new ActivityPlayerBinding((FrameLayout) rootView, errorMessage, errorRetryButton,
          gestureInterceptor, binding_overlayChannelList, binding_overlayControls,
          binding_overlayInfoBanner, binding_overlayNumberPad, playerError, playerLoading,
          playerRoot, playerView, sleepTimerIndicator);
    }
    // Example: if player_loading is absent, id was last set to R.id.player_loading. The message
    // then carries its package-qualified name in the form package:id/player_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
