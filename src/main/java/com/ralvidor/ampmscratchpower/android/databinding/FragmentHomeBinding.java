/*
 * Gives typed access to the thirteen children of the home screen layout, whose root is a
 * NestedScrollView. The inflate overloads build the tree and hand its root to bind. bind looks up
 * each child by id in a fixed order and throws with the first missing id's resource name instead
 * of returning a partial object. The invite friend section is the one child exposed as a nested
 * binding object rather than a view; bind builds it by passing the found view to that binding's
 * own bind method.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

import me.relex.circleindicator.CircleIndicator3;

import you.thiago.carouselview.CarouselView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CarouselView announcements;

  @NonNull
  public final AmpmButton checkInButton;

  /**
   * Holds a binding for the included section, not the section's View. Its root and children are
   * reached through that binding.
   */
  @NonNull
  public final ViewInviteFriendSectionBinding inviteFriendView;

  @NonNull
  public final AmpmButton playButton;

  @NonNull
  public final ConstraintLayout playCheckInLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout punchCardLayout;

  /**
   * The page indicator and the pager are bound as two independent fields, and nothing here
   * connects them.
   */
  @NonNull
  public final CircleIndicator3 punchPageIndicator;

  @NonNull
  public final ViewPager2 punchPageView;

  @NonNull
  public final TextView scan;

  @NonNull
  public final TextView scratchersEarned;

  @NonNull
  public final TextView spend;

  @NonNull
  public final ImageView tooltipIcon;

  /**
   * Private. Only bind calls it, after every lookup, including the nested binding, has succeeded.
   */
  private FragmentHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull CarouselView announcements, @NonNull AmpmButton checkInButton,
      @NonNull ViewInviteFriendSectionBinding inviteFriendView, @NonNull AmpmButton playButton,
      @NonNull ConstraintLayout playCheckInLayout, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout punchCardLayout, @NonNull CircleIndicator3 punchPageIndicator,
      @NonNull ViewPager2 punchPageView, @NonNull TextView scan, @NonNull TextView scratchersEarned,
      @NonNull TextView spend, @NonNull ImageView tooltipIcon) {
    this.rootView = rootView;
    this.announcements = announcements;
    this.checkInButton = checkInButton;
    this.inviteFriendView = inviteFriendView;
    this.playButton = playButton;
    this.playCheckInLayout = playCheckInLayout;
    this.progressBar = progressBar;
    this.punchCardLayout = punchCardLayout;
    this.punchPageIndicator = punchPageIndicator;
    this.punchPageView = punchPageView;
    this.scan = scan;
    this.scratchersEarned = scratchersEarned;
    this.spend = spend;
    this.tooltipIcon = tooltipIcon;
  }

  /**
   * Returns the root that bind has already cast to NestedScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout parameters on the XML root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root, which bind requires. parent
    // is still used to build layout parameters, and it must be non-null when attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.announcements;
      CarouselView announcements = ViewBindings.findChildViewById(rootView, id);
      if (announcements == null) {
        break missingId;
      }

      id = R.id.check_in_button;
      AmpmButton checkInButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInButton == null) {
        break missingId;
      }

      id = R.id.invite_friend_view;
      // Looked up as a plain View, because the included layout is wrapped by its own binding below
      // rather than cast to a widget type.
      View inviteFriendView = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendView == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before the later ids below are
      // checked.
      ViewInviteFriendSectionBinding binding_inviteFriendView = ViewInviteFriendSectionBinding.bind(inviteFriendView);

      id = R.id.play_button;
      AmpmButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_check_in_layout;
      ConstraintLayout playCheckInLayout = ViewBindings.findChildViewById(rootView, id);
      if (playCheckInLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.punch_card_layout;
      LinearLayout punchCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (punchCardLayout == null) {
        break missingId;
      }

      id = R.id.punch_page_indicator;
      CircleIndicator3 punchPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (punchPageIndicator == null) {
        break missingId;
      }

      id = R.id.punch_page_view;
      ViewPager2 punchPageView = ViewBindings.findChildViewById(rootView, id);
      if (punchPageView == null) {
        break missingId;
      }

      id = R.id.scan;
      TextView scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.scratchers_earned;
      TextView scratchersEarned = ViewBindings.findChildViewById(rootView, id);
      if (scratchersEarned == null) {
        break missingId;
      }

      id = R.id.spend;
      TextView spend = ViewBindings.findChildViewById(rootView, id);
      if (spend == null) {
        break missingId;
      }

      id = R.id.tooltip_icon;
      ImageView tooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tooltipIcon == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView here. If the layout's root element is another type,
      // this throws ClassCastException even though every child was found.
      return new FragmentHomeBinding((NestedScrollView) rootView, announcements, checkInButton,
          binding_inviteFriendView, playButton, playCheckInLayout, progressBar, punchCardLayout,
          punchPageIndicator, punchPageView, scan, scratchersEarned, spend, tooltipIcon);
    }
    // For example, with every view present except spend, id was last set to R.id.spend. The
    // message then carries the resource name of spend, and tooltip_icon is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
