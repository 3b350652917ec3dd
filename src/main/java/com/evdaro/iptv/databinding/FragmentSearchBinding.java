/*
 * Binds the fragment_search layout, made of a search EditText, a voice ImageButton, history and
 * results recyclers, and history and no-results containers, to final typed fields. The inflate
 * methods inflate the layout and pass its root to bind. bind resolves the six IDs in order and
 * throws on the first missing one, so a binding only exists when every view is present.
 */
package com.evdaro.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evdaro.iptv.R;

/**
 * Every view field is final and set once by the private constructor, and only bind creates
 * instances.
 */
public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView searchHistoryRecycler;

  @NonNull
  public final LinearLayout searchHistorySection;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LinearLayout searchNoResults;

  @NonNull
  public final RecyclerView searchResultsRecycler;

  @NonNull
  public final ImageButton searchVoiceButton;

  /**
   * Two RecyclerViews and two LinearLayouts share types, so swapping history and results arguments
   * here or in bind would compile but cross-wire the lists.
   */
  private FragmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView searchHistoryRecycler,
      @NonNull LinearLayout searchHistorySection, @NonNull EditText searchInput,
      @NonNull LinearLayout searchNoResults, @NonNull RecyclerView searchResultsRecycler,
      @NonNull ImageButton searchVoiceButton) {
    this.rootView = rootView;
    this.searchHistoryRecycler = searchHistoryRecycler;
    this.searchHistorySection = searchHistorySection;
    this.searchInput = searchInput;
    this.searchNoResults = searchNoResults;
    this.searchResultsRecycler = searchResultsRecycler;
    this.searchVoiceButton = searchVoiceButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. Attaching is left to the branch below, so the
    // returned view is the layout root.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out on a null result leaves it pointing at the
    // missing view for the error message.
    missingId: {
      id = R.id.search_history_recycler;
      RecyclerView searchHistoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.search_history_section;
      LinearLayout searchHistorySection = ViewBindings.findChildViewById(rootView, id);
      if (searchHistorySection == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_no_results;
      LinearLayout searchNoResults = ViewBindings.findChildViewById(rootView, id);
      if (searchNoResults == null) {
        break missingId;
      }

      id = R.id.search_results_recycler;
      RecyclerView searchResultsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsRecycler == null) {
        break missingId;
      }

      id = R.id.search_voice_button;
      // A view with this ID that is not an ImageButton throws ClassCastException here rather than
      // being reported as missing.
      ImageButton searchVoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (searchVoiceButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentSearchBinding((LinearLayout) rootView, searchHistoryRecycler,
          searchHistorySection, searchInput, searchNoResults, searchResultsRecycler,
          searchVoiceButton);
    }
    // Example: if search_no_results is absent, the history recycler, history section and input
    // resolve, the fourth lookup breaks out, and the message names search_no_results.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
