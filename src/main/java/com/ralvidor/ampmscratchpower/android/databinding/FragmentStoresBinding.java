/*
 * Wraps an inflated stores screen whose root is a ConstraintLayout, exposing a scrolling bottom
 * sheet, a list of stores, a progress bar and two buttons. inflate creates the layout and passes
 * the root to bind, which looks up the five children by id in a fixed order, casts the root, and
 * either returns an instance or throws naming the first id it could not find.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

public final class FragmentStoresBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A scroll container found by id below the root, not the root itself; getRoot returns the
   * ConstraintLayout instead.
   */
  @NonNull
  public final NestedScrollView bottomSheet;

  @NonNull
  public final AmpmButton myLocation;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AmpmButton searchMaps;

  @NonNull
  public final RecyclerView storesView;

  private FragmentStoresBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView bottomSheet, @NonNull AmpmButton myLocation,
      @NonNull ProgressBar progressBar, @NonNull AmpmButton searchMaps,
      @NonNull RecyclerView storesView) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.myLocation = myLocation;
    this.progressBar = progressBar;
    this.searchMaps = searchMaps;
    this.storesView = storesView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoresBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout root; a null parent with
    // attachToParent true fails at addView below.
    View root = inflater.inflate(R.layout.fragment_stores, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoresBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so that the message can name the view that was missing
    // after a break.
    int id;
    missingId: {
      id = R.id.bottom_sheet;
      NestedScrollView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.my_location;
      AmpmButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      // The same R.id.progress_bar is also looked up in FragmentScanBinding; each search is
      // limited to its own root's descendants, so the two screens do not mix up their views.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_maps;
      AmpmButton searchMaps = ViewBindings.findChildViewById(rootView, id);
      if (searchMaps == null) {
        break missingId;
      }

      id = R.id.stores_view;
      RecyclerView storesView = ViewBindings.findChildViewById(rootView, id);
      if (storesView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root that is not a ConstraintLayout fails
      // at this cast.
      return new FragmentStoresBinding((ConstraintLayout) rootView, bottomSheet, myLocation,
          progressBar, searchMaps, storesView);
    }
    // Reached only via a break; getResourceName turns the stored id into its package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
