/*
 * Maps the item_epg_program layout onto four fields inside a FrameLayout root: a title, a time
 * label, a reminder icon and a progress bar. The two inflate overloads differ only in whether a
 * parent is supplied, and both end in bind. bind checks the ids one by one and returns an instance
 * only when all are found. Otherwise it throws a NullPointerException with the missing resource
 * name.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class ItemEpgProgramBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar epgProgramProgress;

  @NonNull
  public final ImageView epgProgramReminder;

  @NonNull
  public final TextView epgProgramTime;

  @NonNull
  public final TextView epgProgramTitle;

  /**
   * Private, so every instance comes through bind and holds four non-null views.
   */
  private ItemEpgProgramBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar epgProgramProgress, @NonNull ImageView epgProgramReminder,
      @NonNull TextView epgProgramTime, @NonNull TextView epgProgramTitle) {
    this.rootView = rootView;
    this.epgProgramProgress = epgProgramProgress;
    this.epgProgramReminder = epgProgramReminder;
    this.epgProgramTime = epgProgramTime;
    this.epgProgramTitle = epgProgramTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpgProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpgProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_epg_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns a binding over the inflated tree. It adds no listeners and holds nothing beyond the
    // found views.
    return bind(root);
  }

  @NonNull
  public static ItemEpgProgramBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup leave with a single break and share one error
    // path, instead of repeating the throw four times.
    missingId: {
      id = R.id.epg_program_progress;
      ProgressBar epgProgramProgress = ViewBindings.findChildViewById(rootView, id);
      if (epgProgramProgress == null) {
        break missingId;
      }

      id = R.id.epg_program_reminder;
      ImageView epgProgramReminder = ViewBindings.findChildViewById(rootView, id);
      if (epgProgramReminder == null) {
        break missingId;
      }

      id = R.id.epg_program_time;
      TextView epgProgramTime = ViewBindings.findChildViewById(rootView, id);
      if (epgProgramTime == null) {
        break missingId;
      }

      id = R.id.epg_program_title;
      TextView epgProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (epgProgramTitle == null) {
        break missingId;
      }

      return new ItemEpgProgramBinding((FrameLayout) rootView, epgProgramProgress, epgProgramReminder,
          epgProgramTime, epgProgramTitle);
    }
    // For example, if epg_program_time is absent, id still holds R.id.epg_program_time here and
    // the message ends in id/epg_program_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
