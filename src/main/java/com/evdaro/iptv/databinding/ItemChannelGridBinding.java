/*
 * Binds the item_channel_grid layout to typed fields. The inflate overloads build the view tree
 * and pass it to bind. bind looks up five required child views by id and wraps them in one
 * immutable object, together with the root cast to FrameLayout. A missing view stops bind with a
 * NullPointerException that names its id, so no half-filled instance is ever returned.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class ItemChannelGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView gridChannelLogo;

  @NonNull
  public final TextView gridChannelName;

  @NonNull
  public final TextView gridCurrentProgram;

  @NonNull
  public final ProgressBar gridEpgProgress;

  @NonNull
  public final TextView gridLiveBadge;

  private ItemChannelGridBinding(@NonNull FrameLayout rootView, @NonNull ImageView gridChannelLogo,
      @NonNull TextView gridChannelName, @NonNull TextView gridCurrentProgram,
      @NonNull ProgressBar gridEpgProgress, @NonNull TextView gridLiveBadge) {
    this.rootView = rootView;
    this.gridChannelLogo = gridChannelLogo;
    this.gridChannelName = gridChannelName;
    this.gridCurrentProgram = gridCurrentProgram;
    this.gridEpgProgress = gridEpgProgress;
    this.gridLiveBadge = gridLiveBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater returns the item root itself, not the
    // parent. parent only supplies layout params, and attaching is done below by addView.
    View root = inflater.inflate(R.layout.item_channel_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any lookup that returns null leaves this block for the error path below. Reaching the return
    // means all five views were found.
    missingId: {
      id = R.id.grid_channel_logo;
      ImageView gridChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (gridChannelLogo == null) {
        break missingId;
      }

      id = R.id.grid_channel_name;
      TextView gridChannelName = ViewBindings.findChildViewById(rootView, id);
      if (gridChannelName == null) {
        break missingId;
      }

      id = R.id.grid_current_program;
      TextView gridCurrentProgram = ViewBindings.findChildViewById(rootView, id);
      if (gridCurrentProgram == null) {
        break missingId;
      }

      id = R.id.grid_epg_progress;
      ProgressBar gridEpgProgress = ViewBindings.findChildViewById(rootView, id);
      if (gridEpgProgress == null) {
        break missingId;
      }

      id = R.id.grid_live_badge;
      TextView gridLiveBadge = ViewBindings.findChildViewById(rootView, id);
      if (gridLiveBadge == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root that is not a FrameLayout
      // therefore throws ClassCastException, not the missing-view error.
      return new ItemChannelGridBinding((FrameLayout) rootView, gridChannelLogo, gridChannelName,
          gridCurrentProgram, gridEpgProgress, gridLiveBadge);
    }
    // id still holds the id that was just tried, which is the missing one. getResourceName turns
    // it into a form such as <package>:id/grid_live_badge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
