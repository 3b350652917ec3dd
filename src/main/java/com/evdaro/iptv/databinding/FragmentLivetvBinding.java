/*
 * Binds the fragment_livetv layout, a LinearLayout root, to six typed children: two RecyclerViews,
 * two TextViews and two EditTexts. inflate inflates the layout and passes the root to bind. bind
 * resolves each id in turn and only then calls the private constructor, so every field of a
 * returned binding is non-null. A missing id ends bind with an exception instead of a binding.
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

public final class FragmentLivetvBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot with the LinearLayout type that bind casts it to.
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

  @NonNull
  public final EditText searchCategory;

  @NonNull
  public final EditText searchInput;

  private FragmentLivetvBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView categoryRecycler, @NonNull TextView channelCountText,
      @NonNull RecyclerView channelsRecycler, @NonNull TextView emptyText,
      @NonNull EditText searchCategory, @NonNull EditText searchInput) {
    this.rootView = rootView;
    this.categoryRecycler = categoryRecycler;
    this.channelCountText = channelCountText;
    this.channelsRecycler = channelsRecycler;
    this.emptyText = emptyText;
    this.searchCategory = searchCategory;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivetvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout parameters. Attaching is done separately with
   * addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentLivetvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_livetv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivetvBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // The block ends in a return, so control leaves it only through break. That is why the
    // statements after the block can throw unconditionally.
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

      // Each local's declared type, such as EditText for search_input, is checked when the generic
      // lookup result is assigned. A view of another class under one of these ids therefore throws
      // ClassCastException before this line is reached.
      return new FragmentLivetvBinding((LinearLayout) rootView, categoryRecycler, channelCountText,
          channelsRecycler, emptyText, searchCategory, searchInput);
    }
    // The message names the first id that failed, e.g. "com.evdaro.iptv:id/empty_text"; later ids
    // are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
