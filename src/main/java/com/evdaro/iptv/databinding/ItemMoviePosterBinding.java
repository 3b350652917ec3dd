/*
 * Binds the item_movie_poster layout, whose root must be a FrameLayout, to typed fields for the
 * poster image, title, subtitle, rating badge and rating text. Both inflate overloads end in bind.
 * bind requires all five children, checked in a fixed order, and throws on the first one that is
 * absent.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class ItemMoviePosterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final TextView posterSubtitle;

  @NonNull
  public final TextView posterTitle;

  @NonNull
  public final LinearLayout ratingBadge;

  @NonNull
  public final TextView ratingText;

  private ItemMoviePosterBinding(@NonNull FrameLayout rootView, @NonNull ImageView posterImage,
      @NonNull TextView posterSubtitle, @NonNull TextView posterTitle,
      @NonNull LinearLayout ratingBadge, @NonNull TextView ratingText) {
    this.rootView = rootView;
    this.posterImage = posterImage;
    this.posterSubtitle = posterSubtitle;
    this.posterTitle = posterTitle;
    this.ratingBadge = ratingBadge;
    this.ratingText = ratingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoviePosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoviePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets its layout params apply. The
    // single-argument inflate passes no parent, so the root's layout_* attributes have nothing to
    // resolve against.
    View root = inflater.inflate(R.layout.item_movie_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoviePosterBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // The five lookups run in the order image, subtitle, title, badge, text. If both poster_title
    // and rating_text are missing, only poster_title is reported, because the break leaves id at
    // that lookup.
    missingId: {
      id = R.id.poster_image;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.poster_subtitle;
      TextView posterSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (posterSubtitle == null) {
        break missingId;
      }

      id = R.id.poster_title;
      TextView posterTitle = ViewBindings.findChildViewById(rootView, id);
      if (posterTitle == null) {
        break missingId;
      }

      id = R.id.rating_badge;
      LinearLayout ratingBadge = ViewBindings.findChildViewById(rootView, id);
      if (ratingBadge == null) {
        break missingId;
      }

      id = R.id.rating_text;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. Any other root type throws
      // ClassCastException here, after all five children were found.
      return new ItemMoviePosterBinding((FrameLayout) rootView, posterImage, posterSubtitle,
          posterTitle, ratingBadge, ratingText);
    }
    // getResourceName turns the failed numeric id back into its "package:id/name" form, so the
    // exception names the view in the layout rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
