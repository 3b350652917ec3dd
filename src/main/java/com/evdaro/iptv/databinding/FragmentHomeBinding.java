/*
 * Binds the fragment_home layout, whose root is a ScrollView, to eighteen typed child references.
 * inflate creates the tree and delegates to bind, which resolves the ids one at a time in
 * alphabetical order. The private constructor is called only after every id has been found; a
 * single missing id aborts with an exception that names it. Five groups each pair a RecyclerView
 * with a LinearLayout and a TextView under a shared prefix. The remaining three are a ViewPager2,
 * a hero_indicators LinearLayout beside it and a standalone genre_rows_container LinearLayout.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.evdaro.iptv.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private root. getRoot returns it typed as ScrollView, the class that bind casts the inflated
   * root to.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView continueWatchingRecycler;

  @NonNull
  public final LinearLayout continueWatchingSection;

  @NonNull
  public final TextView continueWatchingSeeAll;

  /**
   * For the genre rows the binding holds only this container, with no RecyclerView or TextView of
   * its own. Anything placed inside it has to be added from outside this class.
   */
  @NonNull
  public final LinearLayout genreRowsContainer;

  @NonNull
  public final LinearLayout heroIndicators;

  /**
   * findChildViewById is generic, so the declared type of the receiving local in bind decides the
   * cast. A view of another class under hero_viewpager would throw ClassCastException at that
   * assignment, not return null.
   */
  @NonNull
  public final ViewPager2 heroViewpager;

  @NonNull
  public final RecyclerView liveNowRecycler;

  @NonNull
  public final LinearLayout liveNowSection;

  @NonNull
  public final TextView liveNowTvGuide;

  @NonNull
  public final RecyclerView popularSeriesRecycler;

  @NonNull
  public final LinearLayout popularSeriesSection;

  @NonNull
  public final TextView popularSeriesSeeAll;

  @NonNull
  public final RecyclerView recommendedRecycler;

  @NonNull
  public final LinearLayout recommendedSection;

  @NonNull
  public final TextView recommendedSeeAll;

  @NonNull
  public final RecyclerView trendingMoviesRecycler;

  @NonNull
  public final LinearLayout trendingMoviesSection;

  @NonNull
  public final TextView trendingMoviesSeeAll;

  /**
   * Parameters follow the alphabetical id order used in bind, and each argument is stored
   * unchanged. The constructor is private, so a binding can only come from bind, where every
   * argument has already been checked for null.
   */
  private FragmentHomeBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView continueWatchingRecycler,
      @NonNull LinearLayout continueWatchingSection,
      @NonNull TextView continueWatchingSeeAll, @NonNull LinearLayout genreRowsContainer,
      @NonNull LinearLayout heroIndicators, @NonNull ViewPager2 heroViewpager,
      @NonNull RecyclerView liveNowRecycler, @NonNull LinearLayout liveNowSection,
      @NonNull TextView liveNowTvGuide, @NonNull RecyclerView popularSeriesRecycler,
      @NonNull LinearLayout popularSeriesSection, @NonNull TextView popularSeriesSeeAll,
      @NonNull RecyclerView recommendedRecycler, @NonNull LinearLayout recommendedSection,
      @NonNull TextView recommendedSeeAll, @NonNull RecyclerView trendingMoviesRecycler,
      @NonNull LinearLayout trendingMoviesSection, @NonNull TextView trendingMoviesSeeAll) {
    this.rootView = rootView;
    this.continueWatchingRecycler = continueWatchingRecycler;
    this.continueWatchingSection = continueWatchingSection;
    this.continueWatchingSeeAll = continueWatchingSeeAll;
    this.genreRowsContainer = genreRowsContainer;
    this.heroIndicators = heroIndicators;
    this.heroViewpager = heroViewpager;
    this.liveNowRecycler = liveNowRecycler;
    this.liveNowSection = liveNowSection;
    this.liveNowTvGuide = liveNowTvGuide;
    this.popularSeriesRecycler = popularSeriesRecycler;
    this.popularSeriesSection = popularSeriesSection;
    this.popularSeriesSeeAll = popularSeriesSeeAll;
    this.recommendedRecycler = recommendedRecycler;
    this.recommendedSection = recommendedSection;
    this.recommendedSeeAll = recommendedSeeAll;
    this.trendingMoviesRecycler = trendingMoviesRecycler;
    this.trendingMoviesSection = trendingMoviesSection;
    this.trendingMoviesSeeAll = trendingMoviesSeeAll;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent: the root is not attached, and its layout_ attributes
   * get no parent to turn them into layout parameters.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   * The tree is attached before bind validates it.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // Every lookup must succeed for the return at the end of the block to run. For example, if
    // hero_viewpager is absent, the first five lookups succeed and break fires with id equal to
    // R.id.hero_viewpager. The twelve ids after it are never looked up.
    missingId: {
      id = R.id.continue_watching_recycler;
      RecyclerView continueWatchingRecycler = ViewBindings.findChildViewById(rootView, id);
      if (continueWatchingRecycler == null) {
        break missingId;
      }

      id = R.id.continue_watching_section;
      LinearLayout continueWatchingSection = ViewBindings.findChildViewById(rootView, id);
      if (continueWatchingSection == null) {
        break missingId;
      }

      id = R.id.continue_watching_see_all;
      TextView continueWatchingSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (continueWatchingSeeAll == null) {
        break missingId;
      }

      id = R.id.genre_rows_container;
      LinearLayout genreRowsContainer = ViewBindings.findChildViewById(rootView, id);
      if (genreRowsContainer == null) {
        break missingId;
      }

      id = R.id.hero_indicators;
      LinearLayout heroIndicators = ViewBindings.findChildViewById(rootView, id);
      if (heroIndicators == null) {
        break missingId;
      }

      id = R.id.hero_viewpager;
      ViewPager2 heroViewpager = ViewBindings.findChildViewById(rootView, id);
      if (heroViewpager == null) {
        break missingId;
      }

      id = R.id.live_now_recycler;
      RecyclerView liveNowRecycler = ViewBindings.findChildViewById(rootView, id);
      if (liveNowRecycler == null) {
        break missingId;
      }

      id = R.id.live_now_section;
      LinearLayout liveNowSection = ViewBindings.findChildViewById(rootView, id);
      if (liveNowSection == null) {
        break missingId;
      }

      id = R.id.live_now_tv_guide;
      TextView liveNowTvGuide = ViewBindings.findChildViewById(rootView, id);
      if (liveNowTvGuide == null) {
        break missingId;
      }

      id = R.id.popular_series_recycler;
      RecyclerView popularSeriesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (popularSeriesRecycler == null) {
        break missingId;
      }

      id = R.id.popular_series_section;
      LinearLayout popularSeriesSection = ViewBindings.findChildViewById(rootView, id);
      if (popularSeriesSection == null) {
        break missingId;
      }

      id = R.id.popular_series_see_all;
      TextView popularSeriesSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (popularSeriesSeeAll == null) {
        break missingId;
      }

      id = R.id.recommended_recycler;
      RecyclerView recommendedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (recommendedRecycler == null) {
        break missingId;
      }

      id = R.id.recommended_section;
      LinearLayout recommendedSection = ViewBindings.findChildViewById(rootView, id);
      if (recommendedSection == null) {
        break missingId;
      }

      id = R.id.recommended_see_all;
      TextView recommendedSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (recommendedSeeAll == null) {
        break missingId;
      }

      id = R.id.trending_movies_recycler;
      RecyclerView trendingMoviesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (trendingMoviesRecycler == null) {
        break missingId;
      }

      id = R.id.trending_movies_section;
      LinearLayout trendingMoviesSection = ViewBindings.findChildViewById(rootView, id);
      if (trendingMoviesSection == null) {
        break missingId;
      }

      id = R.id.trending_movies_see_all;
      TextView trendingMoviesSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (trendingMoviesSeeAll == null) {
        break missingId;
      }

      // The ScrollView cast is made only after all eighteen children are found. A missing child is
      // therefore reported before a wrong root type would be.
      return new FragmentHomeBinding((ScrollView) rootView, continueWatchingRecycler,
          continueWatchingSection, continueWatchingSeeAll, genreRowsContainer, heroIndicators,
          heroViewpager, liveNowRecycler, liveNowSection, liveNowTvGuide, popularSeriesRecycler,
          popularSeriesSection, popularSeriesSeeAll, recommendedRecycler, recommendedSection,
          recommendedSeeAll, trendingMoviesRecycler, trendingMoviesSection, trendingMoviesSeeAll);
    }
    // getResourceName yields the full package:type/entry form, e.g.
    // "com.evdaro.iptv:id/hero_viewpager", which becomes the message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view is reported as a NullPointerException, and no partly built binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
