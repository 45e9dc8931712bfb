/*
 * Wraps an inflated rewards screen whose root is a pull-to-refresh container, exposing a heading,
 * a tooltip with its icon, and four sections, each a LinearLayout paired with a RecyclerView. The
 * inflate overloads inflate the layout and pass the root to bind, which looks up each child by id,
 * casts the root itself, and either builds an instance or throws naming the first id it could not
 * find.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

/**
 * Instances exist only after bind has found all eleven child views and cast the root, so every
 * field is non-null.
 */
public final class FragmentRewardsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout bonusDealsLayout;

  @NonNull
  public final RecyclerView bonusDealsView;

  @NonNull
  public final LinearLayout clubsLayout;

  @NonNull
  public final RecyclerView clubsView;

  @NonNull
  public final LinearLayout grandPrizesLayout;

  @NonNull
  public final RecyclerView grandPrizesView;

  @NonNull
  public final TextView heading;

  @NonNull
  public final LinearLayout scratcherPrizesLayout;

  @NonNull
  public final RecyclerView scratcherPrizesView;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by an
   * id lookup; getRoot and this field can be used interchangeably.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tooltip;

  @NonNull
  public final ImageView tooltipIcon;

  private FragmentRewardsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout bonusDealsLayout, @NonNull RecyclerView bonusDealsView,
      @NonNull LinearLayout clubsLayout, @NonNull RecyclerView clubsView,
      @NonNull LinearLayout grandPrizesLayout, @NonNull RecyclerView grandPrizesView,
      @NonNull TextView heading, @NonNull LinearLayout scratcherPrizesLayout,
      @NonNull RecyclerView scratcherPrizesView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tooltip, @NonNull ImageView tooltipIcon) {
    this.rootView = rootView;
    this.bonusDealsLayout = bonusDealsLayout;
    this.bonusDealsView = bonusDealsView;
    this.clubsLayout = clubsLayout;
    this.clubsView = clubsView;
    this.grandPrizesLayout = grandPrizesLayout;
    this.grandPrizesView = grandPrizesView;
    this.heading = heading;
    this.scratcherPrizesLayout = scratcherPrizesLayout;
    this.scratcherPrizesView = scratcherPrizesView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tooltip = tooltip;
    this.tooltipIcon = tooltipIcon;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false at inflation so the call returns the layout root; the parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_rewards, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with a ClassCastException if the root is not a SwipeRefreshLayout, and with a
   * NullPointerException naming the id if any child is missing.
   */
  @NonNull
  public static FragmentRewardsBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that the id of the failed lookup is still readable after
    // the break.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null; the id is set before each one so the
      // error names the right view.
      id = R.id.bonus_deals_layout;
      LinearLayout bonusDealsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bonusDealsLayout == null) {
        break missingId;
      }

      id = R.id.bonus_deals_view;
      RecyclerView bonusDealsView = ViewBindings.findChildViewById(rootView, id);
      if (bonusDealsView == null) {
        break missingId;
      }

      id = R.id.clubs_layout;
      LinearLayout clubsLayout = ViewBindings.findChildViewById(rootView, id);
      if (clubsLayout == null) {
        break missingId;
      }

      id = R.id.clubs_view;
      RecyclerView clubsView = ViewBindings.findChildViewById(rootView, id);
      if (clubsView == null) {
        break missingId;
      }

      id = R.id.grand_prizes_layout;
      LinearLayout grandPrizesLayout = ViewBindings.findChildViewById(rootView, id);
      if (grandPrizesLayout == null) {
        break missingId;
      }

      id = R.id.grand_prizes_view;
      RecyclerView grandPrizesView = ViewBindings.findChildViewById(rootView, id);
      if (grandPrizesView == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.scratcher_prizes_layout;
      LinearLayout scratcherPrizesLayout = ViewBindings.findChildViewById(rootView, id);
      if (scratcherPrizesLayout == null) {
        break missingId;
      }

      id = R.id.scratcher_prizes_view;
      RecyclerView scratcherPrizesView = ViewBindings.findChildViewById(rootView, id);
      if (scratcherPrizesView == null) {
        break missingId;
      }

      // The root is not searched by ViewBindings.findChildViewById, which looks only at
      // descendants, so it is taken by a cast instead; no id is assigned because this step cannot
      // produce a missing view.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tooltip;
      TextView tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      id = R.id.tooltip_icon;
      ImageView tooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tooltipIcon == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; the root is passed twice, once as rootView and
      // once as swipeRefreshLayout.
      return new FragmentRewardsBinding((SwipeRefreshLayout) rootView, bonusDealsLayout,
          bonusDealsView, clubsLayout, clubsView, grandPrizesLayout, grandPrizesView, heading,
          scratcherPrizesLayout, scratcherPrizesView, swipeRefreshLayout, tooltip, tooltipIcon);
    }
    // Reached only by a break; getResourceName converts the stored id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
