/*
 * Binds the fragment_movies layout so its twelve required views become final typed fields: two
 * recyclers, two search EditTexts and eight TextViews for counts, empty state, filters and
 * sorting. The inflate methods inflate the layout and route the root through bind. bind looks up
 * each view in a fixed order and fails fast on the first missing ID, and only a fully resolved set
 * reaches the private constructor.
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

public final class FragmentMoviesBinding implements ViewBinding {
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

  @NonNull
  public final TextView filterGenre;

  @NonNull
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
   * Eight of the twelve view arguments are TextViews, so reordering them here or at the call in
   * bind compiles cleanly but binds the wrong widget to a field.
   */
  private FragmentMoviesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView categoryRecycler, @NonNull TextView channelCountText,
      @NonNull RecyclerView channelsRecycler, @NonNull TextView emptyText,
      @NonNull TextView filterGenre, @NonNull TextView filterYear,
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
  public static FragmentMoviesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the returned view is always the layout
    // root, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_movies, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoviesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID first and then breaks out of the labeled block on null. This leaves
    // id naming the first missing view when control falls through to the throw.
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

      id = R.id.filter_genre;
      TextView filterGenre = ViewBindings.findChildViewById(rootView, id);
      if (filterGenre == null) {
        break missingId;
      }

      id = R.id.filter_year;
      TextView filterYear = ViewBindings.findChildViewById(rootView, id);
      if (filterYear == null) {
        break missingId;
      }

      id = R.id.search_category;
      // Both search fields must be EditText views in the layout. If a view has this ID but a
      // different type, the assignment throws ClassCastException rather than taking the
      // missing-view path.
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

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new FragmentMoviesBinding((LinearLayout) rootView, categoryRecycler, channelCountText,
          channelsRecycler, emptyText, filterGenre, filterYear, searchCategory, searchInput, sortAz,
          sortDirection, sortRating, sortRecent);
    }
    // Example: if sort_direction is absent, the first nine lookups succeed and the tenth breaks
    // out. The message names sort_direction, and sort_rating and sort_recent are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
