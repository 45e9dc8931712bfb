/*
 * Binds the views of the R.layout.activity_game_won_multiple layout to typed fields, so callers
 * reach the background and close images, the two AmpmButton actions, a text view and a
 * RecyclerView without repeated lookups. Both inflate overloads end in bind, which resolves every
 * child by id and only then calls the private constructor, so an instance exists only when all six
 * children were found. A missing child stops construction with a NullPointerException naming its
 * resource. The root must be a NestedScrollView, which getRoot returns.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

public final class ActivityGameWonMultipleBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView close;

  @NonNull
  public final AmpmButton findStore;

  @NonNull
  public final TextView itemsAdded;

  /**
   * Only located here; no adapter or layout manager is set on it by this class.
   */
  @NonNull
  public final RecyclerView rewardsView;

  @NonNull
  public final AmpmButton viewRewards;

  private ActivityGameWonMultipleBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView background, @NonNull ImageView close, @NonNull AmpmButton findStore,
      @NonNull TextView itemsAdded, @NonNull RecyclerView rewardsView,
      @NonNull AmpmButton viewRewards) {
    this.rootView = rootView;
    this.background = background;
    this.close = close;
    this.findStore = findStore;
    this.itemsAdded = itemsAdded;
    this.rewardsView = rewardsView;
    this.viewRewards = viewRewards;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameWonMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameWonMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only to build layout params; attaching is
    // done by hand below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_game_won_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so the returned fields point at the same views now
    // in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityGameWonMultipleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.find_store;
      AmpmButton findStore = ViewBindings.findChildViewById(rootView, id);
      if (findStore == null) {
        break missingId;
      }

      id = R.id.items_added;
      TextView itemsAdded = ViewBindings.findChildViewById(rootView, id);
      if (itemsAdded == null) {
        break missingId;
      }

      id = R.id.rewards_view;
      RecyclerView rewardsView = ViewBindings.findChildViewById(rootView, id);
      if (rewardsView == null) {
        break missingId;
      }

      id = R.id.view_rewards;
      AmpmButton viewRewards = ViewBindings.findChildViewById(rootView, id);
      if (viewRewards == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // bound root is not a NestedScrollView.
      return new ActivityGameWonMultipleBinding((NestedScrollView) rootView, background, close,
          findStore, itemsAdded, rewardsView, viewRewards);
    }
    // id still holds the last id tried; for example, if background and close were found but
    // find_store was not, id is R.id.find_store and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
