/*
 * Binds the fragment_epg_grid layout to typed references for nine of its child views. inflate
 * builds the view tree from the layout resource and hands the root to bind. bind looks up each
 * required child by id and passes the children, together with the root, to the private
 * constructor. A binding is created only after every lookup succeeds, so each public field is
 * non-null for the life of the object. If any id is absent, bind throws instead of returning a
 * partial object.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentEpgGridBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot, which narrows
   * ViewBinding's View return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton epgBack;

  @NonNull
  public final TextView epgDate;

  @NonNull
  public final RecyclerView epgGridRecycler;

  @NonNull
  public final ImageButton epgNextDay;

  @NonNull
  public final MaterialButton epgNowButton;

  @NonNull
  public final ImageButton epgPrevDay;

  @NonNull
  public final View epgTimeIndicator;

  @NonNull
  public final LinearLayout epgTimeline;

  @NonNull
  public final HorizontalScrollView epgTimelineScroll;

  private FragmentEpgGridBinding(@NonNull LinearLayout rootView, @NonNull ImageButton epgBack,
      @NonNull TextView epgDate, @NonNull RecyclerView epgGridRecycler,
      @NonNull ImageButton epgNextDay, @NonNull MaterialButton epgNowButton,
      @NonNull ImageButton epgPrevDay, @NonNull View epgTimeIndicator,
      @NonNull LinearLayout epgTimeline, @NonNull HorizontalScrollView epgTimelineScroll) {
    this.rootView = rootView;
    this.epgBack = epgBack;
    this.epgDate = epgDate;
    this.epgGridRecycler = epgGridRecycler;
    this.epgNextDay = epgNextDay;
    this.epgNowButton = epgNowButton;
    this.epgPrevDay = epgPrevDay;
    this.epgTimeIndicator = epgTimeIndicator;
    this.epgTimeline = epgTimeline;
    this.epgTimelineScroll = epgTimelineScroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater but attachment is always done by hand, so the parent can
   * still supply the root's layout parameters. When attachToParent is true, parent must be
   * non-null because addView is called on it. The view is added before bind runs.
   */
  @NonNull
  public static FragmentEpgGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_epg_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgGridBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // Lookups run in this fixed order and stop at the first null. break skips the return and
    // leaves id holding the failed lookup's id. For example, if epg_date is missing, epg_back was
    // already found and nothing after epg_date is checked.
    missingId: {
      id = R.id.epg_back;
      ImageButton epgBack = ViewBindings.findChildViewById(rootView, id);
      if (epgBack == null) {
        break missingId;
      }

      id = R.id.epg_date;
      TextView epgDate = ViewBindings.findChildViewById(rootView, id);
      if (epgDate == null) {
        break missingId;
      }

      id = R.id.epg_grid_recycler;
      RecyclerView epgGridRecycler = ViewBindings.findChildViewById(rootView, id);
      if (epgGridRecycler == null) {
        break missingId;
      }

      id = R.id.epg_next_day;
      ImageButton epgNextDay = ViewBindings.findChildViewById(rootView, id);
      if (epgNextDay == null) {
        break missingId;
      }

      id = R.id.epg_now_button;
      MaterialButton epgNowButton = ViewBindings.findChildViewById(rootView, id);
      if (epgNowButton == null) {
        break missingId;
      }

      id = R.id.epg_prev_day;
      ImageButton epgPrevDay = ViewBindings.findChildViewById(rootView, id);
      if (epgPrevDay == null) {
        break missingId;
      }

      id = R.id.epg_time_indicator;
      View epgTimeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (epgTimeIndicator == null) {
        break missingId;
      }

      id = R.id.epg_timeline;
      LinearLayout epgTimeline = ViewBindings.findChildViewById(rootView, id);
      if (epgTimeline == null) {
        break missingId;
      }

      id = R.id.epg_timeline_scroll;
      HorizontalScrollView epgTimelineScroll = ViewBindings.findChildViewById(rootView, id);
      if (epgTimelineScroll == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast requires the layout's root to be a
      // LinearLayout; any other root class throws ClassCastException here.
      return new FragmentEpgGridBinding((LinearLayout) rootView, epgBack, epgDate, epgGridRecycler,
          epgNextDay, epgNowButton, epgPrevDay, epgTimeIndicator, epgTimeline, epgTimelineScroll);
    }
    // Resolving through the root's Resources turns the raw int id into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
