/*
 * Binds the item_hero_carousel layout to eight fields: an image, a button and six text views for
 * badge, title, subtitle, year, rating and synopsis. inflate produces the tree and calls bind.
 * bind looks up every view by id before building the instance, so a caller holding one can use any
 * field without null checks. A missing view ends bind with a NullPointerException that names its
 * id.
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
import com.google.android.material.button.MaterialButton;

public final class ItemHeroCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView heroBadge;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final TextView heroRating;

  @NonNull
  public final TextView heroSubtitle;

  @NonNull
  public final TextView heroSynopsis;

  @NonNull
  public final TextView heroTitle;

  /**
   * Typed as a Material Components button. The layout must use that class or a subclass for
   * hero_watch_button, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton heroWatchButton;

  @NonNull
  public final TextView heroYear;

  private ItemHeroCarouselBinding(@NonNull LinearLayout rootView, @NonNull TextView heroBadge,
      @NonNull ImageView heroImage, @NonNull TextView heroRating, @NonNull TextView heroSubtitle,
      @NonNull TextView heroSynopsis, @NonNull TextView heroTitle,
      @NonNull MaterialButton heroWatchButton, @NonNull TextView heroYear) {
    this.rootView = rootView;
    this.heroBadge = heroBadge;
    this.heroImage = heroImage;
    this.heroRating = heroRating;
    this.heroSubtitle = heroSubtitle;
    this.heroSynopsis = heroSynopsis;
    this.heroTitle = heroTitle;
    this.heroWatchButton = heroWatchButton;
    this.heroYear = heroYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeroCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params; attach getRoot to a container
    // afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeroCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call returns the item root itself. The flag is honored by the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_hero_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeroCarouselBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Eight lookups run in alphabetical field order. Each null result breaks here and skips the
    // later lookups, so only the first missing view is reported.
    missingId: {
      id = R.id.hero_badge;
      TextView heroBadge = ViewBindings.findChildViewById(rootView, id);
      if (heroBadge == null) {
        break missingId;
      }

      id = R.id.hero_image;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = R.id.hero_rating;
      TextView heroRating = ViewBindings.findChildViewById(rootView, id);
      if (heroRating == null) {
        break missingId;
      }

      id = R.id.hero_subtitle;
      TextView heroSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (heroSubtitle == null) {
        break missingId;
      }

      id = R.id.hero_synopsis;
      TextView heroSynopsis = ViewBindings.findChildViewById(rootView, id);
      if (heroSynopsis == null) {
        break missingId;
      }

      id = R.id.hero_title;
      TextView heroTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroTitle == null) {
        break missingId;
      }

      id = R.id.hero_watch_button;
      MaterialButton heroWatchButton = ViewBindings.findChildViewById(rootView, id);
      if (heroWatchButton == null) {
        break missingId;
      }

      id = R.id.hero_year;
      TextView heroYear = ViewBindings.findChildViewById(rootView, id);
      if (heroYear == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast then requires the root to be a
      // LinearLayout.
      return new ItemHeroCarouselBinding((LinearLayout) rootView, heroBadge, heroImage, heroRating,
          heroSubtitle, heroSynopsis, heroTitle, heroWatchButton, heroYear);
    }
    // id still holds the id of the failed lookup, for example R.id.hero_year if only the year
    // label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
