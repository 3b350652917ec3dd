/*
 * Gives typed access to the views of one item_epg_row, all under a LinearLayout root. These are a
 * channel logo, a name and a number, plus a HorizontalScrollView and a LinearLayout for the
 * programs. inflate creates the tree and bind finds the five children by id. The resulting object
 * holds them for the caller to fill.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class ItemEpgRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView epgChannelLogo;

  @NonNull
  public final TextView epgChannelName;

  @NonNull
  public final TextView epgChannelNumber;

  /**
   * Found by id, not by type. If the layout gives this id to a view that is not a LinearLayout,
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout epgProgramsRow;

  @NonNull
  public final HorizontalScrollView epgProgramsScroll;

  private ItemEpgRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView epgChannelLogo,
      @NonNull TextView epgChannelName, @NonNull TextView epgChannelNumber,
      @NonNull LinearLayout epgProgramsRow,
      @NonNull HorizontalScrollView epgProgramsScroll) {
    this.rootView = rootView;
    this.epgChannelLogo = epgChannelLogo;
    this.epgChannelName = epgChannelName;
    this.epgChannelNumber = epgChannelNumber;
    this.epgProgramsRow = epgProgramsRow;
    this.epgProgramsScroll = epgProgramsScroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpgRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpgRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, the inflater applies the root's layout params from it. Attaching is
    // left to the next step so the return value stays the row root.
    View root = inflater.inflate(R.layout.item_epg_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpgRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Checked in the order logo, name, number, programs row, programs scroll. A failure at any
    // step skips the rest.
    missingId: {
      id = R.id.epg_channel_logo;
      ImageView epgChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (epgChannelLogo == null) {
        break missingId;
      }

      id = R.id.epg_channel_name;
      TextView epgChannelName = ViewBindings.findChildViewById(rootView, id);
      if (epgChannelName == null) {
        break missingId;
      }

      id = R.id.epg_channel_number;
      TextView epgChannelNumber = ViewBindings.findChildViewById(rootView, id);
      if (epgChannelNumber == null) {
        break missingId;
      }

      id = R.id.epg_programs_row;
      LinearLayout epgProgramsRow = ViewBindings.findChildViewById(rootView, id);
      if (epgProgramsRow == null) {
        break missingId;
      }

      id = R.id.epg_programs_scroll;
      HorizontalScrollView epgProgramsScroll = ViewBindings.findChildViewById(rootView, id);
      if (epgProgramsScroll == null) {
        break missingId;
      }

      // The root is cast only after all five views exist. A root of another class throws
      // ClassCastException, not the missing-view error.
      return new ItemEpgRowBinding((LinearLayout) rootView, epgChannelLogo, epgChannelName,
          epgChannelNumber, epgProgramsRow, epgProgramsScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
