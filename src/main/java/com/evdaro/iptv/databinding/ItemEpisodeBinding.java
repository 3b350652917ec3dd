/*
 * Binds an item_episode layout: a LinearLayout root whose children are a thumbnail, a number, a
 * title, a duration and a progress bar. inflate builds the tree from that layout and hands it to
 * bind. bind can also be called on a tree inflated elsewhere, as long as it holds the same five
 * ids. All fields are final and public, set once in the private constructor.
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

public final class ItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView episodeDuration;

  @NonNull
  public final TextView episodeNumber;

  @NonNull
  public final ProgressBar episodeProgress;

  @NonNull
  public final ImageView episodeThumbnail;

  @NonNull
  public final TextView episodeTitle;

  private ItemEpisodeBinding(@NonNull LinearLayout rootView, @NonNull TextView episodeDuration,
      @NonNull TextView episodeNumber, @NonNull ProgressBar episodeProgress,
      @NonNull ImageView episodeThumbnail, @NonNull TextView episodeTitle) {
    this.rootView = rootView;
    this.episodeDuration = episodeDuration;
    this.episodeNumber = episodeNumber;
    this.episodeProgress = episodeProgress;
    this.episodeThumbnail = episodeThumbnail;
    this.episodeTitle = episodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither attached nor given layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_episode, parent, false);
    // addView runs only when asked and needs a non-null parent. Either way, bind receives the item
    // root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks to the throw below. The order here decides which
    // id is named when several are missing.
    missingId: {
      id = R.id.episode_duration;
      TextView episodeDuration = ViewBindings.findChildViewById(rootView, id);
      if (episodeDuration == null) {
        break missingId;
      }

      id = R.id.episode_number;
      TextView episodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (episodeNumber == null) {
        break missingId;
      }

      id = R.id.episode_progress;
      ProgressBar episodeProgress = ViewBindings.findChildViewById(rootView, id);
      if (episodeProgress == null) {
        break missingId;
      }

      id = R.id.episode_thumbnail;
      ImageView episodeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (episodeThumbnail == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      return new ItemEpisodeBinding((LinearLayout) rootView, episodeDuration, episodeNumber,
          episodeProgress, episodeThumbnail, episodeTitle);
    }
    // Builds a name such as <package>:id/episode_progress from the last id tried, which is the one
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
