/*
 * Exposes the splash screen's image, progress bar, percent label and status label as typed fields
 * over a FrameLayout root. The inflate overloads load the splash layout and pass its root to bind.
 * bind checks the four views in a fixed order and, on the first one absent, throws with that
 * view's resource name. All four fields are non-null once construction succeeds.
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

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the return type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView splashImage;

  @NonNull
  public final TextView splashPercent;

  @NonNull
  public final ProgressBar splashProgress;

  @NonNull
  public final TextView splashStatus;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView splashImage,
      @NonNull TextView splashPercent, @NonNull ProgressBar splashProgress,
      @NonNull TextView splashStatus) {
    this.rootView = rootView;
    this.splashImage = splashImage;
    this.splashPercent = splashPercent;
    this.splashProgress = splashProgress;
    this.splashStatus = splashStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the splash layout's own root for bind. A true attachToParent
    // needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id still set to the lookup that failed. Control cannot
    // reach the end of the block without a break, because the block ends in a return.
    missingId: {
      id = R.id.splash_image;
      ImageView splashImage = ViewBindings.findChildViewById(rootView, id);
      if (splashImage == null) {
        break missingId;
      }

      id = R.id.splash_percent;
      TextView splashPercent = ViewBindings.findChildViewById(rootView, id);
      if (splashPercent == null) {
        break missingId;
      }

      id = R.id.splash_progress;
      ProgressBar splashProgress = ViewBindings.findChildViewById(rootView, id);
      if (splashProgress == null) {
        break missingId;
      }

      id = R.id.splash_status;
      TextView splashStatus = ViewBindings.findChildViewById(rootView, id);
      if (splashStatus == null) {
        break missingId;
      }

      return new ActivitySplashBinding((FrameLayout) rootView, splashImage, splashPercent,
          splashProgress, splashStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
