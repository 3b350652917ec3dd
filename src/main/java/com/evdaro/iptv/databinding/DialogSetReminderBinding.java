/*
 * Wraps the reminder dialog layout, whose root is a ScrollView. It exposes cancel and save
 * controls, channel, date and time text views and an editable note field. The inflate overloads
 * load the layout and pass its root to bind, which resolves the six views in a fixed order. The
 * first view not found stops the lookup and raises a NullPointerException carrying its resource
 * name; otherwise every field is set.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class DialogSetReminderBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView reminderChannel;

  @NonNull
  public final TextView reminderDate;

  /**
   * The only field typed as EditText; the channel, date and time are plain TextView fields.
   */
  @NonNull
  public final EditText reminderNote;

  @NonNull
  public final TextView reminderTime;

  private DialogSetReminderBinding(@NonNull ScrollView rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnSave, @NonNull TextView reminderChannel, @NonNull TextView reminderDate,
      @NonNull EditText reminderNote, @NonNull TextView reminderTime) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.reminderChannel = reminderChannel;
    this.reminderDate = reminderDate;
    this.reminderNote = reminderNote;
    this.reminderTime = reminderTime;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the dialog's own root for bind. A true attachToParent requires
    // a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_set_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetReminderBinding bind(@NonNull View rootView) {
    // Example: if reminder_date is missing, btn_cancel, btn_save and reminder_channel are found
    // first. id then holds R.id.reminder_date, and that is the name in the exception.
    int id;
    missingId: {
      // Uses the same btn_cancel ID as the PIN dialog, but each binding looks it up only under its
      // own root.
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.reminder_channel;
      TextView reminderChannel = ViewBindings.findChildViewById(rootView, id);
      if (reminderChannel == null) {
        break missingId;
      }

      id = R.id.reminder_date;
      TextView reminderDate = ViewBindings.findChildViewById(rootView, id);
      if (reminderDate == null) {
        break missingId;
      }

      id = R.id.reminder_note;
      EditText reminderNote = ViewBindings.findChildViewById(rootView, id);
      if (reminderNote == null) {
        break missingId;
      }

      id = R.id.reminder_time;
      TextView reminderTime = ViewBindings.findChildViewById(rootView, id);
      if (reminderTime == null) {
        break missingId;
      }

      // The cast requires a ScrollView root and throws ClassCastException otherwise.
      return new DialogSetReminderBinding((ScrollView) rootView, btnCancel, btnSave,
          reminderChannel, reminderDate, reminderNote, reminderTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
