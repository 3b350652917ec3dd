/*
 * Binds the item_player_category layout to typed fields for a name and a count text. It also
 * exposes the LinearLayout root under a second field. bind looks up the two text views by id,
 * fails on the first missing one, and casts the root for both the root field and categoryItemRoot.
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

public final class ItemPlayerCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryCount;

  @NonNull
  public final LinearLayout categoryItemRoot;

  @NonNull
  public final TextView categoryName;

  private ItemPlayerCategoryBinding(@NonNull LinearLayout rootView,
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
  public static ItemPlayerCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the following addView, so a null parent is only allowed when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.item_player_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerCategoryBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // Only category_count and category_name can fail. If category_count is absent, the exception
    // names it, and category_name is not searched.
    missingId: {
      id = R.id.category_count;
      TextView categoryCount = ViewBindings.findChildViewById(rootView, id);
      if (categoryCount == null) {
        break missingId;
      }

      // categoryItemRoot is the root itself rather than a child lookup. It can never trigger the
      // missing-view path, and it is the same object getRoot returns.
      LinearLayout categoryItemRoot = (LinearLayout) rootView;

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      return new ItemPlayerCategoryBinding((LinearLayout) rootView, categoryCount,
          categoryItemRoot, categoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
