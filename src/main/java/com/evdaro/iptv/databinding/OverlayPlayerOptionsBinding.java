/*
 * Turns the overlay_player_options layout into an object holding its LinearLayout root and five
 * option rows found by id. inflate builds the tree and passes it to bind. bind checks the rows in
 * a fixed order and throws, naming the first one it cannot find, so a returned binding has no null
 * fields.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class OverlayPlayerOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout overlayPlayerOptions;

  @NonNull
  public final LinearLayout playerOptAudio;

  @NonNull
  public final LinearLayout playerOptFavorite;

  @NonNull
  public final LinearLayout playerOptHome;

  @NonNull
  public final LinearLayout playerOptReminder;

  @NonNull
  public final LinearLayout playerOptResize;

  /**
   * Only bind calls this, and rootView and overlayPlayerOptions receive the same object.
   */
  private OverlayPlayerOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout overlayPlayerOptions, @NonNull LinearLayout playerOptAudio,
      @NonNull LinearLayout playerOptFavorite, @NonNull LinearLayout playerOptHome,
      @NonNull LinearLayout playerOptReminder, @NonNull LinearLayout playerOptResize) {
    this.rootView = rootView;
    this.overlayPlayerOptions = overlayPlayerOptions;
    this.playerOptAudio = playerOptAudio;
    this.playerOptFavorite = playerOptFavorite;
    this.playerOptHome = playerOptHome;
    this.playerOptReminder = playerOptReminder;
    this.playerOptResize = playerOptResize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayPlayerOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayPlayerOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is this layout's root, not the parent;
    // the parent still supplies layout params.
    View root = inflater.inflate(R.layout.overlay_player_options, parent, false);
    // Attaching needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayPlayerOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // overlayPlayerOptions is the root itself, not a child, so it needs no lookup or null check.
      // The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout overlayPlayerOptions = (LinearLayout) rootView;

      id = R.id.player_opt_audio;
      // Order matters for the error: with both the audio and home rows missing, the chain stops
      // here and reports player_opt_audio.
      LinearLayout playerOptAudio = ViewBindings.findChildViewById(rootView, id);
      if (playerOptAudio == null) {
        break missingId;
      }

      id = R.id.player_opt_favorite;
      LinearLayout playerOptFavorite = ViewBindings.findChildViewById(rootView, id);
      if (playerOptFavorite == null) {
        break missingId;
      }

      id = R.id.player_opt_home;
      LinearLayout playerOptHome = ViewBindings.findChildViewById(rootView, id);
      if (playerOptHome == null) {
        break missingId;
      }

      id = R.id.player_opt_reminder;
      LinearLayout playerOptReminder = ViewBindings.findChildViewById(rootView, id);
      if (playerOptReminder == null) {
        break missingId;
      }

      id = R.id.player_opt_resize;
      LinearLayout playerOptResize = ViewBindings.findChildViewById(rootView, id);
      if (playerOptResize == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed.
      return new OverlayPlayerOptionsBinding((LinearLayout) rootView, overlayPlayerOptions,
          playerOptAudio, playerOptFavorite, playerOptHome, playerOptReminder, playerOptResize);
    }
    // For a missing home row the message ends with "com.evdaro.iptv:id/player_opt_home".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
