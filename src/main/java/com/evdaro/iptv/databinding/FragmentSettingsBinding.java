/*
 * Binds the settings layout, rooted in a ScrollView, to seventeen typed child views: TextViews,
 * some of them button-like, and LinearLayout rows and containers. inflate produces the view tree,
 * and bind resolves every id in a fixed alphabetical order before handing the results to the
 * private constructor. Every child here is required, so no field is null on a built instance. The
 * first missing id aborts with a NullPointerException that names it. Callers reach the tree
 * through getRoot and the public fields.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Typed as ScrollView to match the cast in bind. getRoot returns it with this type, so callers
   * need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView settingsAboutBtn;

  /**
   * A LinearLayout container rather than a TextView. Only the container itself is bound, so views
   * inside it are not reachable through this binding.
   */
  @NonNull
  public final LinearLayout settingsActivateUrl;

  @NonNull
  public final TextView settingsBufferDescription;

  @NonNull
  public final TextView settingsBufferDetails;

  @NonNull
  public final LinearLayout settingsBufferInfo;

  /**
   * Like settingsBufferInfo, settingsDecoderRow and settingsPinContainer, only the LinearLayout
   * itself is bound, not its children.
   */
  @NonNull
  public final LinearLayout settingsBufferRow;

  @NonNull
  public final TextView settingsBufferValue;

  @NonNull
  public final TextView settingsClearBtn;

  @NonNull
  public final TextView settingsDecoderDescription;

  @NonNull
  public final LinearLayout settingsDecoderRow;

  @NonNull
  public final TextView settingsDecoderValue;

  @NonNull
  public final TextView settingsMac;

  @NonNull
  public final LinearLayout settingsPinContainer;

  @NonNull
  public final TextView settingsRefreshBtn;

  @NonNull
  public final TextView settingsStatus;

  @NonNull
  public final TextView settingsSubscription;

  @NonNull
  public final TextView settingsVersion;

  /**
   * Parameter order follows the alphabetical order of the ids looked up in bind. Adding a view
   * means keeping a field, a parameter, a constructor argument and a lookup in step.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull TextView settingsAboutBtn,
      @NonNull LinearLayout settingsActivateUrl, @NonNull TextView settingsBufferDescription,
      @NonNull TextView settingsBufferDetails, @NonNull LinearLayout settingsBufferInfo,
      @NonNull LinearLayout settingsBufferRow, @NonNull TextView settingsBufferValue,
      @NonNull TextView settingsClearBtn, @NonNull TextView settingsDecoderDescription,
      @NonNull LinearLayout settingsDecoderRow, @NonNull TextView settingsDecoderValue,
      @NonNull TextView settingsMac, @NonNull LinearLayout settingsPinContainer,
      @NonNull TextView settingsRefreshBtn, @NonNull TextView settingsStatus,
      @NonNull TextView settingsSubscription, @NonNull TextView settingsVersion) {
    this.rootView = rootView;
    this.settingsAboutBtn = settingsAboutBtn;
    this.settingsActivateUrl = settingsActivateUrl;
    this.settingsBufferDescription = settingsBufferDescription;
    this.settingsBufferDetails = settingsBufferDetails;
    this.settingsBufferInfo = settingsBufferInfo;
    this.settingsBufferRow = settingsBufferRow;
    this.settingsBufferValue = settingsBufferValue;
    this.settingsClearBtn = settingsClearBtn;
    this.settingsDecoderDescription = settingsDecoderDescription;
    this.settingsDecoderRow = settingsDecoderRow;
    this.settingsDecoderValue = settingsDecoderValue;
    this.settingsMac = settingsMac;
    this.settingsPinContainer = settingsPinContainer;
    this.settingsRefreshBtn = settingsRefreshBtn;
    this.settingsStatus = settingsStatus;
    this.settingsSubscription = settingsSubscription;
    this.settingsVersion = settingsVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached instance with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflater returns the ScrollView root itself, which bind
    // casts. A given parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name.
    int id;
    // Lookups stop at the first miss. For example, if settings_mac is absent, the eleven lookups
    // before it succeed, then the block breaks with id set to R.id.settings_mac, and later ids
    // such as settings_version are never looked up.
    missingId: {
      id = R.id.settings_about_btn;
      TextView settingsAboutBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsAboutBtn == null) {
        break missingId;
      }

      id = R.id.settings_activate_url;
      LinearLayout settingsActivateUrl = ViewBindings.findChildViewById(rootView, id);
      if (settingsActivateUrl == null) {
        break missingId;
      }

      id = R.id.settings_buffer_description;
      TextView settingsBufferDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingsBufferDescription == null) {
        break missingId;
      }

      id = R.id.settings_buffer_details;
      TextView settingsBufferDetails = ViewBindings.findChildViewById(rootView, id);
      if (settingsBufferDetails == null) {
        break missingId;
      }

      id = R.id.settings_buffer_info;
      LinearLayout settingsBufferInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingsBufferInfo == null) {
        break missingId;
      }

      id = R.id.settings_buffer_row;
      LinearLayout settingsBufferRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsBufferRow == null) {
        break missingId;
      }

      id = R.id.settings_buffer_value;
      TextView settingsBufferValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsBufferValue == null) {
        break missingId;
      }

      id = R.id.settings_clear_btn;
      TextView settingsClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsClearBtn == null) {
        break missingId;
      }

      id = R.id.settings_decoder_description;
      TextView settingsDecoderDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingsDecoderDescription == null) {
        break missingId;
      }

      id = R.id.settings_decoder_row;
      LinearLayout settingsDecoderRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsDecoderRow == null) {
        break missingId;
      }

      id = R.id.settings_decoder_value;
      TextView settingsDecoderValue = ViewBindings.findChildViewById(rootView, id);
      if (settingsDecoderValue == null) {
        break missingId;
      }

      id = R.id.settings_mac;
      TextView settingsMac = ViewBindings.findChildViewById(rootView, id);
      if (settingsMac == null) {
        break missingId;
      }

      id = R.id.settings_pin_container;
      LinearLayout settingsPinContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsPinContainer == null) {
        break missingId;
      }

      id = R.id.settings_refresh_btn;
      TextView settingsRefreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsRefreshBtn == null) {
        break missingId;
      }

      id = R.id.settings_status;
      TextView settingsStatus = ViewBindings.findChildViewById(rootView, id);
      if (settingsStatus == null) {
        break missingId;
      }

      id = R.id.settings_subscription;
      TextView settingsSubscription = ViewBindings.findChildViewById(rootView, id);
      if (settingsSubscription == null) {
        break missingId;
      }

      id = R.id.settings_version;
      TextView settingsVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsVersion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView. It is reached only
      // after all seventeen lookups succeed.
      return new FragmentSettingsBinding((ScrollView) rootView, settingsAboutBtn,
          settingsActivateUrl, settingsBufferDescription, settingsBufferDetails, settingsBufferInfo,
          settingsBufferRow, settingsBufferValue, settingsClearBtn, settingsDecoderDescription,
          settingsDecoderRow, settingsDecoderValue, settingsMac, settingsPinContainer,
          settingsRefreshBtn, settingsStatus, settingsSubscription, settingsVersion);
    }
    // id always holds one of the R.id values assigned above, so the name resolves to the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
