/*
 * Binds the series detail layout's six child views into typed fields: a back button, a backdrop
 * image, an episode list, two texts and a season TabLayout. inflate creates the layout, attaches
 * it to a parent only on request, and hands the root to bind. bind looks up every id in turn and
 * builds the binding through the private constructor. All six are required, and the first one
 * missing stops binding with a NullPointerException that names its id.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentSeriesDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. It comes from casting bind's argument, so it is the same view that was
   * inflated or passed in.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton seriesBack;

  @NonNull
  public final ImageView seriesBackdrop;

  @NonNull
  public final RecyclerView seriesEpisodeRecycler;

  @NonNull
  public final TextView seriesInfo;

  @NonNull
  public final TabLayout seriesSeasonTabs;

  @NonNull
  public final TextView seriesTitle;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private FragmentSeriesDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton seriesBack, @NonNull ImageView seriesBackdrop,
      @NonNull RecyclerView seriesEpisodeRecycler, @NonNull TextView seriesInfo,
      @NonNull TabLayout seriesSeasonTabs, @NonNull TextView seriesTitle) {
    this.rootView = rootView;
    this.seriesBack = seriesBack;
    this.seriesBackdrop = seriesBackdrop;
    this.seriesEpisodeRecycler = seriesEpisodeRecycler;
    this.seriesInfo = seriesInfo;
    this.seriesSeasonTabs = seriesSeasonTabs;
    this.seriesTitle = seriesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Form for callers with no parent: the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind needs. A
    // parent, if given, only lends layout params here.
    View root = inflater.inflate(R.layout.fragment_series_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeriesDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error path, with id
    // still holding the missing view's id.
    missingId: {
      id = R.id.series_back;
      ImageButton seriesBack = ViewBindings.findChildViewById(rootView, id);
      if (seriesBack == null) {
        break missingId;
      }

      id = R.id.series_backdrop;
      ImageView seriesBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (seriesBackdrop == null) {
        break missingId;
      }

      id = R.id.series_episode_recycler;
      RecyclerView seriesEpisodeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (seriesEpisodeRecycler == null) {
        break missingId;
      }

      id = R.id.series_info;
      TextView seriesInfo = ViewBindings.findChildViewById(rootView, id);
      if (seriesInfo == null) {
        break missingId;
      }

      id = R.id.series_season_tabs;
      // The lookup is generic, so the declared type here decides the cast. A view with this id
      // that is not a TabLayout would throw ClassCastException.
      TabLayout seriesSeasonTabs = ViewBindings.findChildViewById(rootView, id);
      if (seriesSeasonTabs == null) {
        break missingId;
      }

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FragmentSeriesDetailBinding((LinearLayout) rootView, seriesBack, seriesBackdrop,
          seriesEpisodeRecycler, seriesInfo, seriesSeasonTabs, seriesTitle);
    }
    // getResourceName gives the package:type/entry form, e.g. com.evdaro.iptv:id/series_title, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
