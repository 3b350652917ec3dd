/*
 * Gives typed access to the fifteen views of the overlay_player_controls layout, rooted in a
 * LinearLayout. These are image buttons for previous, rewind, play/pause, forward and next, a
 * SeekBar with current and total time texts in a time container, and text views for aspect, audio,
 * channels, reminder, sleep and subtitles. Both inflate overloads inflate the layout and then call
 * bind. bind looks the views up one by one and returns a binding only when every one is found;
 * otherwise it throws, naming the first one absent.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class OverlayPlayerControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView controlsAspect;

  @NonNull
  public final TextView controlsAudio;

  @NonNull
  public final TextView controlsChannels;

  @NonNull
  public final ImageButton controlsForward;

  @NonNull
  public final ImageButton controlsNext;

  @NonNull
  public final ImageButton controlsPlayPause;

  @NonNull
  public final ImageButton controlsPrev;

  @NonNull
  public final TextView controlsReminder;

  @NonNull
  public final ImageButton controlsRewind;

  @NonNull
  public final SeekBar controlsSeekbar;

  @NonNull
  public final TextView controlsSleep;

  @NonNull
  public final TextView controlsSubtitles;

  @NonNull
  public final LinearLayout controlsTimeContainer;

  @NonNull
  public final TextView controlsTimeCurrent;

  @NonNull
  public final TextView controlsTimeTotal;

  /**
   * The constructor is private, so bind is the only way to build an instance, and it passes only
   * views that were found. Every field is therefore non-null for the binding's lifetime.
   */
  private OverlayPlayerControlsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView controlsAspect, @NonNull TextView controlsAudio,
      @NonNull TextView controlsChannels, @NonNull ImageButton controlsForward,
      @NonNull ImageButton controlsNext, @NonNull ImageButton controlsPlayPause,
      @NonNull ImageButton controlsPrev, @NonNull TextView controlsReminder,
      @NonNull ImageButton controlsRewind, @NonNull SeekBar controlsSeekbar,
      @NonNull TextView controlsSleep, @NonNull TextView controlsSubtitles,
      @NonNull LinearLayout controlsTimeContainer, @NonNull TextView controlsTimeCurrent,
      @NonNull TextView controlsTimeTotal) {
    this.rootView = rootView;
    this.controlsAspect = controlsAspect;
    this.controlsAudio = controlsAudio;
    this.controlsChannels = controlsChannels;
    this.controlsForward = controlsForward;
    this.controlsNext = controlsNext;
    this.controlsPlayPause = controlsPlayPause;
    this.controlsPrev = controlsPrev;
    this.controlsReminder = controlsReminder;
    this.controlsRewind = controlsRewind;
    this.controlsSeekbar = controlsSeekbar;
    this.controlsSleep = controlsSleep;
    this.controlsSubtitles = controlsSubtitles;
    this.controlsTimeContainer = controlsTimeContainer;
    this.controlsTimeCurrent = controlsTimeCurrent;
    this.controlsTimeTotal = controlsTimeTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_* attributes are not turned into layout params until
   * the caller adds the view somewhere.
   */
  @NonNull
  public static OverlayPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params. Attaching is a separate step, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.overlay_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayPlayerControlsBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // Fifteen lookups run in the order of the fields below. Each break leaves id set to the
    // failing lookup. For example, if controls_sleep and controls_subtitles are both missing, the
    // exception names only controls_sleep, because the block is left before controls_subtitles is
    // searched.
    missingId: {
      id = R.id.controls_aspect;
      TextView controlsAspect = ViewBindings.findChildViewById(rootView, id);
      if (controlsAspect == null) {
        break missingId;
      }

      id = R.id.controls_audio;
      TextView controlsAudio = ViewBindings.findChildViewById(rootView, id);
      if (controlsAudio == null) {
        break missingId;
      }

      id = R.id.controls_channels;
      TextView controlsChannels = ViewBindings.findChildViewById(rootView, id);
      if (controlsChannels == null) {
        break missingId;
      }

      id = R.id.controls_forward;
      ImageButton controlsForward = ViewBindings.findChildViewById(rootView, id);
      if (controlsForward == null) {
        break missingId;
      }

      id = R.id.controls_next;
      ImageButton controlsNext = ViewBindings.findChildViewById(rootView, id);
      if (controlsNext == null) {
        break missingId;
      }

      id = R.id.controls_play_pause;
      ImageButton controlsPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (controlsPlayPause == null) {
        break missingId;
      }

      id = R.id.controls_prev;
      ImageButton controlsPrev = ViewBindings.findChildViewById(rootView, id);
      if (controlsPrev == null) {
        break missingId;
      }

      id = R.id.controls_reminder;
      TextView controlsReminder = ViewBindings.findChildViewById(rootView, id);
      if (controlsReminder == null) {
        break missingId;
      }

      id = R.id.controls_rewind;
      ImageButton controlsRewind = ViewBindings.findChildViewById(rootView, id);
      if (controlsRewind == null) {
        break missingId;
      }

      id = R.id.controls_seekbar;
      // The SeekBar is found by id like the buttons. A view with this id but a different class
      // fails the assignment with ClassCastException rather than taking the missing-view path.
      SeekBar controlsSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (controlsSeekbar == null) {
        break missingId;
      }

      id = R.id.controls_sleep;
      TextView controlsSleep = ViewBindings.findChildViewById(rootView, id);
      if (controlsSleep == null) {
        break missingId;
      }

      id = R.id.controls_subtitles;
      TextView controlsSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (controlsSubtitles == null) {
        break missingId;
      }

      id = R.id.controls_time_container;
      // controls_time_container is a LinearLayout found as a descendant of the root. It is checked
      // separately from the two time texts looked up next.
      LinearLayout controlsTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsTimeContainer == null) {
        break missingId;
      }

      id = R.id.controls_time_current;
      TextView controlsTimeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (controlsTimeCurrent == null) {
        break missingId;
      }

      id = R.id.controls_time_total;
      TextView controlsTimeTotal = ViewBindings.findChildViewById(rootView, id);
      if (controlsTimeTotal == null) {
        break missingId;
      }

      // The root cast runs only after all fifteen children are found. It needs the layout's root
      // to be a LinearLayout.
      return new OverlayPlayerControlsBinding((LinearLayout) rootView, controlsAspect,
          controlsAudio, controlsChannels, controlsForward, controlsNext, controlsPlayPause,
          controlsPrev, controlsReminder, controlsRewind, controlsSeekbar, controlsSleep,
          controlsSubtitles, controlsTimeContainer, controlsTimeCurrent, controlsTimeTotal);
    }
    // The resource name of the first missing id is appended to the prefix, giving a message that
    // ends in id/ followed by that view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
