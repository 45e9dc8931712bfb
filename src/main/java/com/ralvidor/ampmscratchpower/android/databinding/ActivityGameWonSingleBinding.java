/*
 * Binds the R.layout.activity_game_won_single layout: ten children become typed view fields, and
 * two included sub-layouts are wrapped in their own bindings, ViewWinGrandBinding and
 * ViewWinRewardBinding. Either inflate overload ends in bind, which checks ids in a fixed order
 * and builds the instance through the private constructor only after every lookup passes. The
 * first child not found aborts binding with a NullPointerException carrying its resource name, so
 * later ids are never examined. getRoot returns the NestedScrollView root.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

public final class ActivityGameWonSingleBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView animationToggle;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView close;

  @NonNull
  public final AmpmButton findStore;

  @NonNull
  public final TextView grandPrizeInfo;

  /**
   * Holds the binding for the included grand prize layout rather than a raw view; callers reach
   * into that layout through this object.
   */
  @NonNull
  public final ViewWinGrandBinding grandPrizeView;

  @NonNull
  public final TextView instantPrizeInfo;

  @NonNull
  public final TextView itemAdded;

  @NonNull
  public final AmpmButton playAgain;

  @NonNull
  public final FrameLayout prizeContentView;

  /**
   * Holds the binding for the included prize layout, built from the view found under
   * R.id.prize_view.
   */
  @NonNull
  public final ViewWinRewardBinding prizeView;

  @NonNull
  public final AmpmButton viewRewards;

  private ActivityGameWonSingleBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView animationToggle, @NonNull ImageView background, @NonNull ImageView close,
      @NonNull AmpmButton findStore, @NonNull TextView grandPrizeInfo,
      @NonNull ViewWinGrandBinding grandPrizeView, @NonNull TextView instantPrizeInfo,
      @NonNull TextView itemAdded, @NonNull AmpmButton playAgain,
      @NonNull FrameLayout prizeContentView, @NonNull ViewWinRewardBinding prizeView,
      @NonNull AmpmButton viewRewards) {
    this.rootView = rootView;
    this.animationToggle = animationToggle;
    this.background = background;
    this.close = close;
    this.findStore = findStore;
    this.grandPrizeInfo = grandPrizeInfo;
    this.grandPrizeView = grandPrizeView;
    this.instantPrizeInfo = instantPrizeInfo;
    this.itemAdded = itemAdded;
    this.playAgain = playAgain;
    this.prizeContentView = prizeContentView;
    this.prizeView = prizeView;
    this.viewRewards = viewRewards;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameWonSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach; the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameWonSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching; parent only supplies layout params, and a true
    // attachToParent then needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_game_won_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameWonSingleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.animation_toggle;
      TextView animationToggle = ViewBindings.findChildViewById(rootView, id);
      if (animationToggle == null) {
        break missingId;
      }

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

      id = R.id.grand_prize_info;
      TextView grandPrizeInfo = ViewBindings.findChildViewById(rootView, id);
      if (grandPrizeInfo == null) {
        break missingId;
      }

      id = R.id.grand_prize_view;
      // Found as a plain View because only its presence is checked here; the typed access comes
      // from the nested binding built next.
      View grandPrizeView = ViewBindings.findChildViewById(rootView, id);
      if (grandPrizeView == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a view found under this
      // root, and the nested binding, not the raw view, is what gets stored.
      ViewWinGrandBinding binding_grandPrizeView = ViewWinGrandBinding.bind(grandPrizeView);

      id = R.id.instant_prize_info;
      TextView instantPrizeInfo = ViewBindings.findChildViewById(rootView, id);
      if (instantPrizeInfo == null) {
        break missingId;
      }

      id = R.id.item_added;
      TextView itemAdded = ViewBindings.findChildViewById(rootView, id);
      if (itemAdded == null) {
        break missingId;
      }

      id = R.id.play_again;
      AmpmButton playAgain = ViewBindings.findChildViewById(rootView, id);
      if (playAgain == null) {
        break missingId;
      }

      id = R.id.prize_content_view;
      FrameLayout prizeContentView = ViewBindings.findChildViewById(rootView, id);
      if (prizeContentView == null) {
        break missingId;
      }

      id = R.id.prize_view;
      View prizeView = ViewBindings.findChildViewById(rootView, id);
      if (prizeView == null) {
        break missingId;
      }
      // Same pattern as the grand prize view: the raw view is checked for null, then wrapped, and
      // only the wrapper reaches the constructor.
      ViewWinRewardBinding binding_prizeView = ViewWinRewardBinding.bind(prizeView);

      id = R.id.view_rewards;
      AmpmButton viewRewards = ViewBindings.findChildViewById(rootView, id);
      if (viewRewards == null) {
        break missingId;
      }

      // All twelve lookups passed at this point; the cast throws ClassCastException if the bound
      // root is not a NestedScrollView.
      return new ActivityGameWonSingleBinding((NestedScrollView) rootView, animationToggle,
          background, close, findStore, grandPrizeInfo, binding_grandPrizeView, instantPrizeInfo,
          itemAdded, playAgain, prizeContentView, binding_prizeView, viewRewards);
    }
    // id is the first one that failed; for example, if grand_prize_view is absent, id is
    // R.id.grand_prize_view here and no nested binding was built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
