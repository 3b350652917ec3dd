/*
 * Binds the fragment_movie_detail layout to typed fields so callers can reach its nineteen
 * required views without their own ID lookups. Callers obtain an instance from one of the two
 * inflate methods, which inflate the layout and hand the root to bind, or call bind directly on a
 * root they already hold. bind finds every required child by ID, stops at the first one that is
 * absent and throws, and otherwise passes all the views to the private constructor. The instance
 * exposes the views as final public fields and returns the layout's FrameLayout root from getRoot.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentMovieDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnPlayOverlay;

  @NonNull
  public final ImageView movieBackdrop;

  @NonNull
  public final TextView movieBreadcrumb;

  @NonNull
  public final RecyclerView movieCastRecycler;

  @NonNull
  public final TextView movieDuration;

  @NonNull
  public final LinearLayout movieGenres;

  @NonNull
  public final LinearLayout movieImdbBadge;

  @NonNull
  public final MaterialButton movieMylistButton;

  @NonNull
  public final MaterialButton moviePlayButton;

  @NonNull
  public final TextView movieRating;

  @NonNull
  public final ProgressBar movieResumeProgress;

  @NonNull
  public final LinearLayout movieResumeSection;

  @NonNull
  public final TextView movieResumeText;

  @NonNull
  public final MaterialButton movieShareButton;

  @NonNull
  public final RecyclerView movieSimilarRecycler;

  @NonNull
  public final TextView movieSynopsis;

  @NonNull
  public final TextView movieTitle;

  @NonNull
  public final TextView movieYear;

  /**
   * Only bind calls this, after each argument has passed its null check. Many arguments share a
   * type, so a swapped pair here or in bind would still compile but would put the wrong view in a
   * field.
   */
  private FragmentMovieDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnPlayOverlay, @NonNull ImageView movieBackdrop,
      @NonNull TextView movieBreadcrumb, @NonNull RecyclerView movieCastRecycler,
      @NonNull TextView movieDuration, @NonNull LinearLayout movieGenres,
      @NonNull LinearLayout movieImdbBadge, @NonNull MaterialButton movieMylistButton,
      @NonNull MaterialButton moviePlayButton, @NonNull TextView movieRating,
      @NonNull ProgressBar movieResumeProgress, @NonNull LinearLayout movieResumeSection,
      @NonNull TextView movieResumeText, @NonNull MaterialButton movieShareButton,
      @NonNull RecyclerView movieSimilarRecycler, @NonNull TextView movieSynopsis,
      @NonNull TextView movieTitle, @NonNull TextView movieYear) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnPlayOverlay = btnPlayOverlay;
    this.movieBackdrop = movieBackdrop;
    this.movieBreadcrumb = movieBreadcrumb;
    this.movieCastRecycler = movieCastRecycler;
    this.movieDuration = movieDuration;
    this.movieGenres = movieGenres;
    this.movieImdbBadge = movieImdbBadge;
    this.movieMylistButton = movieMylistButton;
    this.moviePlayButton = moviePlayButton;
    this.movieRating = movieRating;
    this.movieResumeProgress = movieResumeProgress;
    this.movieResumeSection = movieResumeSection;
    this.movieResumeText = movieResumeText;
    this.movieShareButton = movieShareButton;
    this.movieSimilarRecycler = movieSimilarRecycler;
    this.movieSynopsis = movieSynopsis;
    this.movieTitle = movieTitle;
    this.movieYear = movieYear;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMovieDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMovieDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built from it. Attaching is
    // done separately below, so inflate returns the root view itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_movie_detail, parent, false);
    if (attachToParent) {
      // A caller that passes true must also pass a non-null parent, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMovieDetailBinding bind(@NonNull View rootView) {
    // Records the ID being looked up before each lookup, so when the labeled block is left early
    // the code after it can report exactly which view was missing. Only the first missing view is
    // reported.
    int id;
    missingId: {
      id = R.id.btn_back;
      // findChildViewById looks the ID up among rootView's descendants, and its return type is
      // inferred from this declaration. A view that has this ID but is not an ImageView throws
      // ClassCastException here instead of being reported as missing.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_play_overlay;
      ImageView btnPlayOverlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayOverlay == null) {
        break missingId;
      }

      id = R.id.movie_backdrop;
      ImageView movieBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (movieBackdrop == null) {
        break missingId;
      }

      id = R.id.movie_breadcrumb;
      TextView movieBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (movieBreadcrumb == null) {
        break missingId;
      }

      id = R.id.movie_cast_recycler;
      RecyclerView movieCastRecycler = ViewBindings.findChildViewById(rootView, id);
      if (movieCastRecycler == null) {
        break missingId;
      }

      id = R.id.movie_duration;
      TextView movieDuration = ViewBindings.findChildViewById(rootView, id);
      if (movieDuration == null) {
        break missingId;
      }

      id = R.id.movie_genres;
      LinearLayout movieGenres = ViewBindings.findChildViewById(rootView, id);
      if (movieGenres == null) {
        break missingId;
      }

      id = R.id.movie_imdb_badge;
      LinearLayout movieImdbBadge = ViewBindings.findChildViewById(rootView, id);
      if (movieImdbBadge == null) {
        break missingId;
      }

      id = R.id.movie_mylist_button;
      MaterialButton movieMylistButton = ViewBindings.findChildViewById(rootView, id);
      if (movieMylistButton == null) {
        break missingId;
      }

      id = R.id.movie_play_button;
      MaterialButton moviePlayButton = ViewBindings.findChildViewById(rootView, id);
      if (moviePlayButton == null) {
        break missingId;
      }

      id = R.id.movie_rating;
      TextView movieRating = ViewBindings.findChildViewById(rootView, id);
      if (movieRating == null) {
        break missingId;
      }

      id = R.id.movie_resume_progress;
      ProgressBar movieResumeProgress = ViewBindings.findChildViewById(rootView, id);
      if (movieResumeProgress == null) {
        break missingId;
      }

      id = R.id.movie_resume_section;
      LinearLayout movieResumeSection = ViewBindings.findChildViewById(rootView, id);
      if (movieResumeSection == null) {
        break missingId;
      }

      id = R.id.movie_resume_text;
      TextView movieResumeText = ViewBindings.findChildViewById(rootView, id);
      if (movieResumeText == null) {
        break missingId;
      }

      id = R.id.movie_share_button;
      MaterialButton movieShareButton = ViewBindings.findChildViewById(rootView, id);
      if (movieShareButton == null) {
        break missingId;
      }

      id = R.id.movie_similar_recycler;
      RecyclerView movieSimilarRecycler = ViewBindings.findChildViewById(rootView, id);
      if (movieSimilarRecycler == null) {
        break missingId;
      }

      id = R.id.movie_synopsis;
      TextView movieSynopsis = ViewBindings.findChildViewById(rootView, id);
      if (movieSynopsis == null) {
        break missingId;
      }

      id = R.id.movie_title;
      TextView movieTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }

      id = R.id.movie_year;
      TextView movieYear = ViewBindings.findChildViewById(rootView, id);
      if (movieYear == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast throws ClassCastException if
      // the layout's root is not a FrameLayout.
      return new FragmentMovieDetailBinding((FrameLayout) rootView, btnBack, btnPlayOverlay,
          movieBackdrop, movieBreadcrumb, movieCastRecycler, movieDuration, movieGenres,
          movieImdbBadge, movieMylistButton, moviePlayButton, movieRating, movieResumeProgress,
          movieResumeSection, movieResumeText, movieShareButton, movieSimilarRecycler,
          movieSynopsis, movieTitle, movieYear);
    }
    // Example: if movie_genres is absent, the six lookups before it succeed and the seventh breaks
    // out with id set to R.id.movie_genres. The message then ends with a name of the form
    // package:id/movie_genres, and the twelve IDs after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
