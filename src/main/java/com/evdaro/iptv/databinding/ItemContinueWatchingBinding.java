/*
 * Holds typed handles to the four child views of an item_continue_watching layout under a
 * FrameLayout root: a thumbnail, a title, a subtitle and a progress bar. inflate creates the tree
 * and passes it to bind, which also accepts a tree inflated elsewhere. Either way, the object is
 * built only once all four views are present.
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

public final class ItemContinueWatchingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar cwProgress;

  @NonNull
  public final TextView cwSubtitle;

  @NonNull
  public final ImageView cwThumbnail;

  @NonNull
  public final TextView cwTitle;

  private ItemContinueWatchingBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar cwProgress, @NonNull TextView cwSubtitle, @NonNull ImageView cwThumbnail,
      @NonNull TextView cwTitle) {
    this.rootView = rootView;
    this.cwProgress = cwProgress;
    this.cwSubtitle = cwSubtitle;
    this.cwThumbnail = cwThumbnail;
    this.cwTitle = cwTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContinueWatchingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContinueWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_continue_watching, parent, false);
    // Attaching is done by hand so the inflater still returns the item root. A true flag with a
    // null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContinueWatchingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order: progress, subtitle, thumbnail, title. The first null breaks out,
    // so only that one id is reported even when several views are absent.
    missingId: {
      id = R.id.cw_progress;
      ProgressBar cwProgress = ViewBindings.findChildViewById(rootView, id);
      if (cwProgress == null) {
        break missingId;
      }

      id = R.id.cw_subtitle;
      TextView cwSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cwSubtitle == null) {
        break missingId;
      }

      id = R.id.cw_thumbnail;
      ImageView cwThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cwThumbnail == null) {
        break missingId;
      }

      id = R.id.cw_title;
      TextView cwTitle = ViewBindings.findChildViewById(rootView, id);
      if (cwTitle == null) {
        break missingId;
      }

      return new ItemContinueWatchingBinding((FrameLayout) rootView, cwProgress, cwSubtitle,
          cwThumbnail, cwTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
