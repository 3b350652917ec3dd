/*
 * Binds one category row layout, whose LinearLayout root holds two required TextViews. bind looks
 * both up by id and also exposes the root a second time as categoryItemRoot. The private
 * constructor then stores all three. inflate creates the row and delegates to bind.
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

public final class ItemCategoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryCount;

  /**
   * The same object as getRoot(). It is never looked up by id, so it can never cause a
   * missing-view error.
   */
  @NonNull
  public final LinearLayout categoryItemRoot;

  @NonNull
  public final TextView categoryName;

  private ItemCategoryRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView categoryCount, @NonNull LinearLayout categoryItemRoot,
      @NonNull TextView categoryName) {
    this.rootView = rootView;
    this.categoryCount = categoryCount;
    this.categoryItemRoot = categoryItemRoot;
    this.categoryName = categoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is the row root. A parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_category_row, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name.
    int id;
    // A missing category_count exits before the root is cast. A missing category_name exits after
    // the cast has already succeeded.
    missingId: {
      id = R.id.category_count;
      TextView categoryCount = ViewBindings.findChildViewById(rootView, id);
      if (categoryCount == null) {
        break missingId;
      }

      // A cast of the root itself, not a child lookup. It throws ClassCastException if the root is
      // not a LinearLayout, before category_name is looked up.
      LinearLayout categoryItemRoot = (LinearLayout) rootView;

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      return new ItemCategoryRowBinding((LinearLayout) rootView, categoryCount, categoryItemRoot,
          categoryName);
    }
    // id holds category_count or category_name here, whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
