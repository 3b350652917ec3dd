/*
 * Holds typed references to the views of the series list layout, so callers find each view once
 * instead of calling findViewById again. Either inflate overload builds the layout and hands its
 * root to bind. bind looks up each child id in a fixed alphabetical order and, on success, passes
 * every view to the private constructor. Ten children are required. The two filter views may be
 * absent, and then their fields stay null. A missing required view ends binding with a
 * NullPointerException that names its id.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class FragmentSeriesBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. It is typed as LinearLayout because bind casts the given
   * root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView categoryRecycler;

  @NonNull
  public final TextView channelCountText;

  @NonNull
  public final RecyclerView channelsRecycler;

  @NonNull
  public final TextView emptyText;

  /**
   * Null whenever the bound layout has no filter_genre view, so callers must check it before use.
   * filterYear below follows the same rule.
   */
  @Nullable
  public final TextView filterGenre;

  @Nullable
  public final TextView filterYear;

  @NonNull
  public final EditText searchCategory;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView sortAz;

  @NonNull
  public final TextView sortDirection;

  @NonNull
  public final TextView sortRating;

  @NonNull
  public final TextView sortRecent;

  /**
   * Only bind calls this constructor, and it does so after every required lookup returned
   * non-null. So every built instance has all non-nullable fields set.
   */
  private FragmentSeriesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView categoryRecycler, @NonNull TextView channelCountText,
      @NonNull RecyclerView channelsRecycler, @NonNull TextView emptyText,
      @Nullable TextView filterGenre, @Nullable TextView filterYear,
      @NonNull EditText searchCategory, @NonNull EditText searchInput, @NonNull TextView sortAz,
      @NonNull TextView sortDirection, @NonNull TextView sortRating, @NonNull TextView sortRecent) {
    this.rootView = rootView;
    this.categoryRecycler = categoryRecycler;
    this.channelCountText = channelCountText;
    this.channelsRecycler = channelsRecycler;
    this.emptyText = emptyText;
    this.filterGenre = filterGenre;
    this.filterYear = filterYear;
    this.searchCategory = searchCategory;
    this.searchInput = searchInput;
    this.sortAz = sortAz;
    this.sortDirection = sortDirection;
    this.sortRating = sortRating;
    this.sortRecent = sortRecent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself, which bind
    // needs, rather than the parent. When a parent is given, it still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_series, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeriesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name.
    int id;
    // Any failed required lookup breaks out of this labeled block with id still holding the
    // missing view's id. Only full success reaches the return inside it. Because lookups run in
    // the order written, the first missing one is reported. For example, if both search_input and
    // sort_az are absent, search_input is named.
    missingId: {
      id = R.id.category_recycler;
      RecyclerView categoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecycler == null) {
        break missingId;
      }

      id = R.id.channel_count_text;
      TextView channelCountText = ViewBindings.findChildViewById(rootView, id);
      if (channelCountText == null) {
        break missingId;
      }

      id = R.id.channels_recycler;
      RecyclerView channelsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (channelsRecycler == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The filter views are optional in this layout.
      id = R.id.filter_genre;
      // No null check follows, so a missing filter_genre leaves the field null instead of failing
      // the bind.
      TextView filterGenre = ViewBindings.findChildViewById(rootView, id);

      id = R.id.filter_year;
      TextView filterYear = ViewBindings.findChildViewById(rootView, id);

      id = R.id.search_category;
      EditText searchCategory = ViewBindings.findChildViewById(rootView, id);
      if (searchCategory == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.sort_az;
      TextView sortAz = ViewBindings.findChildViewById(rootView, id);
      if (sortAz == null) {
        break missingId;
      }

      id = R.id.sort_direction;
      TextView sortDirection = ViewBindings.findChildViewById(rootView, id);
      if (sortDirection == null) {
        break missingId;
      }

      id = R.id.sort_rating;
      TextView sortRating = ViewBindings.findChildViewById(rootView, id);
      if (sortRating == null) {
        break missingId;
      }

      id = R.id.sort_recent;
      TextView sortRecent = ViewBindings.findChildViewById(rootView, id);
      if (sortRecent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. It runs only after
      // all ten required lookups succeed.
      return new FragmentSeriesBinding((LinearLayout) rootView, categoryRecycler, channelCountText,
          channelsRecycler, emptyText, filterGenre, filterYear, searchCategory, searchInput, sortAz,
          sortDirection, sortRating, sortRecent);
    }
    // Reached only through a break, so id names the missing view. getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
