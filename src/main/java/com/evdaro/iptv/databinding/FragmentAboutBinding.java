/*
 * Binds the about screen: an app icon, version text, two email text views and a website text view
 * under a ScrollView root. bind checks the five views in a fixed order inside a labelled block,
 * setting id before each lookup. It throws a NullPointerException naming the first ID not found.
 * The inflate overloads load the layout, optionally attach it to a parent, and then call bind.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView aboutAppIcon;

  @NonNull
  public final TextView aboutEmail;

  @NonNull
  public final TextView aboutSupportEmail;

  @NonNull
  public final TextView aboutVersion;

  @NonNull
  public final TextView aboutWebsite;

  /**
   * Private, so instances come only from bind, which has already confirmed every view is present.
   */
  private FragmentAboutBinding(@NonNull ScrollView rootView, @NonNull ImageView aboutAppIcon,
      @NonNull TextView aboutEmail, @NonNull TextView aboutSupportEmail,
      @NonNull TextView aboutVersion, @NonNull TextView aboutWebsite) {
    this.rootView = rootView;
    this.aboutAppIcon = aboutAppIcon;
    this.aboutEmail = aboutEmail;
    this.aboutSupportEmail = aboutSupportEmail;
    this.aboutVersion = aboutVersion;
    this.aboutWebsite = aboutWebsite;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the about layout's own root, which bind expects.
    // Attaching is done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.about_app_icon;
      ImageView aboutAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppIcon == null) {
        break missingId;
      }

      id = R.id.about_email;
      TextView aboutEmail = ViewBindings.findChildViewById(rootView, id);
      if (aboutEmail == null) {
        break missingId;
      }

      // Looked up after about_email. If both are missing, the error names about_email, because the
      // first failure ends the search.
      id = R.id.about_support_email;
      TextView aboutSupportEmail = ViewBindings.findChildViewById(rootView, id);
      if (aboutSupportEmail == null) {
        break missingId;
      }

      id = R.id.about_version;
      TextView aboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersion == null) {
        break missingId;
      }

      id = R.id.about_website;
      TextView aboutWebsite = ViewBindings.findChildViewById(rootView, id);
      if (aboutWebsite == null) {
        break missingId;
      }

      // A root other than a ScrollView makes this cast throw ClassCastException.
      return new FragmentAboutBinding((ScrollView) rootView, aboutAppIcon, aboutEmail,
          aboutSupportEmail, aboutVersion, aboutWebsite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
