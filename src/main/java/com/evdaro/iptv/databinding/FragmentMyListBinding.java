/*
 * Binds the fragment_my_list layout: an empty-state text, a recycler, a title and four tab
 * TextViews become final fields on one object. Either inflate method inflates the layout and
 * passes the root to bind. bind checks each ID in turn and throws on the first missing one, naming
 * its resource.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class FragmentMyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mylistEmpty;

  @NonNull
  public final RecyclerView mylistRecycler;

  @NonNull
  public final TextView mylistTitle;

  @NonNull
  public final TextView tabAll;

  @NonNull
  public final TextView tabLive;

  @NonNull
  public final TextView tabMovies;

  @NonNull
  public final TextView tabSeries;

  /**
   * Takes six TextViews and one RecyclerView after the root. The TextViews are interchangeable to
   * the compiler, so their order must match the call in bind exactly.
   */
  private FragmentMyListBinding(@NonNull LinearLayout rootView, @NonNull TextView mylistEmpty,
      @NonNull RecyclerView mylistRecycler, @NonNull TextView mylistTitle, @NonNull TextView tabAll,
      @NonNull TextView tabLive, @NonNull TextView tabMovies, @NonNull TextView tabSeries) {
    this.rootView = rootView;
    this.mylistEmpty = mylistEmpty;
    this.mylistRecycler = mylistRecycler;
    this.mylistTitle = mylistTitle;
    this.tabAll = tabAll;
    this.tabLive = tabLive;
    this.tabMovies = tabMovies;
    this.tabSeries = tabSeries;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. The parent only supplies layout params, and
    // attaching is handled by the check below.
    View root = inflater.inflate(R.layout.fragment_my_list, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyListBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup exits the block with id still set to that view's ID, so the error
    // names the earliest missing view in this order.
    missingId: {
      id = R.id.mylist_empty;
      TextView mylistEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mylistEmpty == null) {
        break missingId;
      }

      id = R.id.mylist_recycler;
      RecyclerView mylistRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mylistRecycler == null) {
        break missingId;
      }

      id = R.id.mylist_title;
      TextView mylistTitle = ViewBindings.findChildViewById(rootView, id);
      if (mylistTitle == null) {
        break missingId;
      }

      id = R.id.tab_all;
      TextView tabAll = ViewBindings.findChildViewById(rootView, id);
      if (tabAll == null) {
        break missingId;
      }

      id = R.id.tab_live;
      TextView tabLive = ViewBindings.findChildViewById(rootView, id);
      if (tabLive == null) {
        break missingId;
      }

      id = R.id.tab_movies;
      TextView tabMovies = ViewBindings.findChildViewById(rootView, id);
      if (tabMovies == null) {
        break missingId;
      }

      id = R.id.tab_series;
      TextView tabSeries = ViewBindings.findChildViewById(rootView, id);
      if (tabSeries == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which must be the layout's root type for this to succeed.
      return new FragmentMyListBinding((LinearLayout) rootView, mylistEmpty, mylistRecycler,
          mylistTitle, tabAll, tabLive, tabMovies, tabSeries);
    }
    // Example: with tab_live missing, mylist_empty, mylist_recycler, mylist_title and tab_all
    // resolve, the fifth lookup breaks out, and the exception names tab_live.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
