/*
 * Binds the viewing statistics layout, rooted in a ScrollView, to eight typed child views: five
 * TextViews, one ImageView and two LinearLayout containers. inflate creates the tree and passes
 * its root to bind. bind looks up each id in alphabetical order and, once all eight are found,
 * builds the binding through the private constructor. None are optional, and the first missing id
 * ends binding with a NullPointerException that names it.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class FragmentViewingStatsBinding implements ViewBinding {
  /**
   * Typed as ScrollView, matching the cast in bind, and returned unchanged by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView statsCompletedCount;

  /**
   * Only the LinearLayout container is bound. Anything added inside it later is not tracked by
   * this binding, and the same holds for statsTopCategories.
   */
  @NonNull
  public final LinearLayout statsDailyChart;

  @NonNull
  public final TextView statsMonthlyTime;

  /**
   * An ImageView. Nothing in this binding loads an image into it, so it shows whatever the layout
   * or later code sets.
   */
  @NonNull
  public final ImageView statsMostWatchedLogo;

  @NonNull
  public final TextView statsMostWatchedName;

  @NonNull
  public final TextView statsMostWatchedTime;

  @NonNull
  public final LinearLayout statsTopCategories;

  @NonNull
  public final TextView statsWeeklyTime;

  /**
   * Private. bind calls it only after all eight lookups returned non-null, so no field is ever
   * null.
   */
  private FragmentViewingStatsBinding(@NonNull ScrollView rootView,
      @NonNull TextView statsCompletedCount, @NonNull LinearLayout statsDailyChart,
      @NonNull TextView statsMonthlyTime, @NonNull ImageView statsMostWatchedLogo,
      @NonNull TextView statsMostWatchedName, @NonNull TextView statsMostWatchedTime,
      @NonNull LinearLayout statsTopCategories, @NonNull TextView statsWeeklyTime) {
    this.rootView = rootView;
    this.statsCompletedCount = statsCompletedCount;
    this.statsDailyChart = statsDailyChart;
    this.statsMonthlyTime = statsMonthlyTime;
    this.statsMostWatchedLogo = statsMostWatchedLogo;
    this.statsMostWatchedName = statsMostWatchedName;
    this.statsMostWatchedTime = statsMostWatchedTime;
    this.statsTopCategories = statsTopCategories;
    this.statsWeeklyTime = statsWeeklyTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewingStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds an unattached instance with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewingStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself for bind. A given
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_viewing_stats, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewingStatsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name.
    int id;
    // Each required lookup that returns null breaks out here with id naming it. For example, a
    // missing stats_monthly_time stops binding on the third lookup, and stats_most_watched_logo is
    // never searched.
    missingId: {
      id = R.id.stats_completed_count;
      TextView statsCompletedCount = ViewBindings.findChildViewById(rootView, id);
      if (statsCompletedCount == null) {
        break missingId;
      }

      id = R.id.stats_daily_chart;
      LinearLayout statsDailyChart = ViewBindings.findChildViewById(rootView, id);
      if (statsDailyChart == null) {
        break missingId;
      }

      id = R.id.stats_monthly_time;
      TextView statsMonthlyTime = ViewBindings.findChildViewById(rootView, id);
      if (statsMonthlyTime == null) {
        break missingId;
      }

      id = R.id.stats_most_watched_logo;
      ImageView statsMostWatchedLogo = ViewBindings.findChildViewById(rootView, id);
      if (statsMostWatchedLogo == null) {
        break missingId;
      }

      id = R.id.stats_most_watched_name;
      TextView statsMostWatchedName = ViewBindings.findChildViewById(rootView, id);
      if (statsMostWatchedName == null) {
        break missingId;
      }

      id = R.id.stats_most_watched_time;
      TextView statsMostWatchedTime = ViewBindings.findChildViewById(rootView, id);
      if (statsMostWatchedTime == null) {
        break missingId;
      }

      id = R.id.stats_top_categories;
      LinearLayout statsTopCategories = ViewBindings.findChildViewById(rootView, id);
      if (statsTopCategories == null) {
        break missingId;
      }

      id = R.id.stats_weekly_time;
      TextView statsWeeklyTime = ViewBindings.findChildViewById(rootView, id);
      if (statsWeeklyTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView. It runs only after every child
      // was found.
      return new FragmentViewingStatsBinding((ScrollView) rootView, statsCompletedCount,
          statsDailyChart, statsMonthlyTime, statsMostWatchedLogo, statsMostWatchedName,
          statsMostWatchedTime, statsTopCategories, statsWeeklyTime);
    }
    // Only reached through a break, so id is the first missing view's id, shown by its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
