/*
 * Wraps the main activity layout's views in typed fields so they need no repeated lookups. Either
 * inflate overload loads the layout and hands its root to bind, which looks up each view by ID
 * under that root. The fragment container must exist, while the bottom navigation, divider and
 * navigation rail may each be null. Those nullable fields tell a caller which of these views the
 * inflated layout contains.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigationrail.NavigationRailView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the inflated layout has no bottom navigation view, so any use must test it first.
   */
  @Nullable
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout fragmentContainer;

  @Nullable
  public final View navDivider;

  @Nullable
  public final NavigationRailView navRail;

  private ActivityMainBinding(@NonNull View rootView,
      @Nullable BottomNavigationView bottomNavigation, @NonNull FrameLayout fragmentContainer,
      @Nullable View navDivider, @Nullable NavigationRailView navRail) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.fragmentContainer = fragmentContainer;
    this.navDivider = navDivider;
    this.navRail = navRail;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // and bind needs that root; a given parent still supplies layout params. Attaching happens by
    // hand afterwards, so passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Only the fragment container is required; the navigation views depend on the layout variant.
    BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, R.id.bottom_navigation);

    int id = R.id.fragment_container;
    FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
    // A missing container throws with the resource name of the ID, so a broken layout fails at
    // bind time rather than at first use.
    if (fragmentContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    View navDivider = ViewBindings.findChildViewById(rootView, R.id.nav_divider);
    NavigationRailView navRail = ViewBindings.findChildViewById(rootView, R.id.nav_rail);
    return new ActivityMainBinding(rootView, bottomNavigation, fragmentContainer, navDivider,
        navRail);
  }
}
