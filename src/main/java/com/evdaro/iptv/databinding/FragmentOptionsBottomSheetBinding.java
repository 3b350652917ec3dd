/*
 * Binds the fragment_options_bottom_sheet layout, which holds six option rows as LinearLayouts
 * plus a favourite icon and a favourite label as TextViews, to final fields on one object. The
 * inflate methods inflate the layout and pass its root to bind. bind resolves the eight IDs in
 * order, throws NullPointerException naming the first one not found, and otherwise builds the
 * binding through the private constructor.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class FragmentOptionsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with ID favorite_icon must be a TextView or a subclass of it. Otherwise the lookup in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final TextView favoriteIcon;

  @NonNull
  public final TextView favoriteLabel;

  /**
   * Every option row is typed as LinearLayout, so the layout's option_* views must be
   * LinearLayouts or subclasses for bind to succeed.
   */
  @NonNull
  public final LinearLayout optionAudio;

  @NonNull
  public final LinearLayout optionFavorite;

  @NonNull
  public final LinearLayout optionHome;

  @NonNull
  public final LinearLayout optionReminder;

  @NonNull
  public final LinearLayout optionResize;

  @NonNull
  public final LinearLayout optionSettings;

  /**
   * Six arguments are LinearLayouts and two are TextViews. A misordered pair between this
   * signature and the call in bind would compile and silently swap rows.
   */
  private FragmentOptionsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView favoriteIcon, @NonNull TextView favoriteLabel,
      @NonNull LinearLayout optionAudio, @NonNull LinearLayout optionFavorite,
      @NonNull LinearLayout optionHome, @NonNull LinearLayout optionReminder,
      @NonNull LinearLayout optionResize, @NonNull LinearLayout optionSettings) {
    this.rootView = rootView;
    this.favoriteIcon = favoriteIcon;
    this.favoriteLabel = favoriteLabel;
    this.optionAudio = optionAudio;
    this.optionFavorite = optionFavorite;
    this.optionHome = optionHome;
    this.optionReminder = optionReminder;
    this.optionResize = optionResize;
    this.optionSettings = optionSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created without attachment so that it, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.fragment_options_bottom_sheet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and each stores its ID before searching. On the first null the
    // block is left and id identifies the absent view for the message below.
    missingId: {
      id = R.id.favorite_icon;
      TextView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.favorite_label;
      TextView favoriteLabel = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLabel == null) {
        break missingId;
      }

      id = R.id.option_audio;
      LinearLayout optionAudio = ViewBindings.findChildViewById(rootView, id);
      if (optionAudio == null) {
        break missingId;
      }

      id = R.id.option_favorite;
      LinearLayout optionFavorite = ViewBindings.findChildViewById(rootView, id);
      if (optionFavorite == null) {
        break missingId;
      }

      id = R.id.option_home;
      LinearLayout optionHome = ViewBindings.findChildViewById(rootView, id);
      if (optionHome == null) {
        break missingId;
      }

      id = R.id.option_reminder;
      LinearLayout optionReminder = ViewBindings.findChildViewById(rootView, id);
      if (optionReminder == null) {
        break missingId;
      }

      id = R.id.option_resize;
      LinearLayout optionResize = ViewBindings.findChildViewById(rootView, id);
      if (optionResize == null) {
        break missingId;
      }

      id = R.id.option_settings;
      LinearLayout optionSettings = ViewBindings.findChildViewById(rootView, id);
      if (optionSettings == null) {
        break missingId;
      }

      // All eight views were found at this point. The root must still be a LinearLayout, or the
      // cast throws ClassCastException.
      return new FragmentOptionsBottomSheetBinding((LinearLayout) rootView, favoriteIcon,
          favoriteLabel, optionAudio, optionFavorite, optionHome, optionReminder, optionResize,
          optionSettings);
    }
    // Example: if option_reminder is absent, the five lookups before it succeed and the sixth
    // stops the search. The message names option_reminder, and option_resize and option_settings
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
