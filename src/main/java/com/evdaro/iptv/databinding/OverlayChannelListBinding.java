/*
 * Binds the overlay_channel_list layout, rooted in a LinearLayout, to typed fields. These are two
 * RecyclerViews, each paired with an EditText search field, plus a channel count label. The
 * inflate overloads delegate to bind, which requires all five children and throws on the first it
 * cannot find. A returned binding therefore never holds a null view.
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

public final class OverlayChannelListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView categoryRecycler;

  @NonNull
  public final EditText categorySearch;

  @NonNull
  public final TextView channelCountLabel;

  @NonNull
  public final RecyclerView channelListRecycler;

  @NonNull
  public final EditText channelListSearch;

  private OverlayChannelListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView categoryRecycler, @NonNull EditText categorySearch,
      @NonNull TextView channelCountLabel, @NonNull RecyclerView channelListRecycler,
      @NonNull EditText channelListSearch) {
    this.rootView = rootView;
    this.categoryRecycler = categoryRecycler;
    this.categorySearch = categorySearch;
    this.channelCountLabel = channelCountLabel;
    this.channelListRecycler = channelListRecycler;
    this.channelListSearch = channelListSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to size the root's layout params, so the view is not added
    // twice. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.overlay_channel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayChannelListBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // The order is category recycler, category search, count label, channel recycler, channel
    // search. If channel_count_label and channel_list_search are both missing, id is
    // R.id.channel_count_label at the break and only that one is reported.
    missingId: {
      id = R.id.category_recycler;
      RecyclerView categoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecycler == null) {
        break missingId;
      }

      id = R.id.category_search;
      EditText categorySearch = ViewBindings.findChildViewById(rootView, id);
      if (categorySearch == null) {
        break missingId;
      }

      id = R.id.channel_count_label;
      TextView channelCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelCountLabel == null) {
        break missingId;
      }

      id = R.id.channel_list_recycler;
      // The returned type is inferred from the assignment. A view with this id that is not a
      // RecyclerView fails with ClassCastException, not with the missing-view message.
      RecyclerView channelListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (channelListRecycler == null) {
        break missingId;
      }

      id = R.id.channel_list_search;
      EditText channelListSearch = ViewBindings.findChildViewById(rootView, id);
      if (channelListSearch == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast, which runs only once all five lookups have
      // succeeded.
      return new OverlayChannelListBinding((LinearLayout) rootView, categoryRecycler,
          categorySearch, channelCountLabel, channelListRecycler, channelListSearch);
    }
    // The message pairs the fixed prefix with the resource name of the failed id, in
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
