/*
 * Binds the activity_app_not_available layout to nine typed child views under a ConstraintLayout
 * root: an AmpmButton, four EarnifyFeatureItemView rows, an ImageView and three TextViews for
 * title, subtitle and message. The private constructor is reached only from bind, and bind reaches
 * it only after all nine lookups have returned a view, so every public field is non-null on a live
 * instance. The inflate overloads create the root, optionally attach it, and then go through bind
 * like any direct caller.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;
import com.ralvidor.ampmscratchpower.android.views.EarnifyFeatureItemView;

public final class ActivityAppNotAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AmpmButton btnDonwloadEarnify;

  @NonNull
  public final EarnifyFeatureItemView earnifyFeatureItem1;

  @NonNull
  public final EarnifyFeatureItemView earnifyFeatureItem2;

  @NonNull
  public final EarnifyFeatureItemView earnifyFeatureItem3;

  @NonNull
  public final EarnifyFeatureItemView earnifyFeatureItem4;

  @NonNull
  public final ImageView imgEarnifyAmpm;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ActivityAppNotAvailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull AmpmButton btnDonwloadEarnify, @NonNull EarnifyFeatureItemView earnifyFeatureItem1,
      @NonNull EarnifyFeatureItemView earnifyFeatureItem2,
      @NonNull EarnifyFeatureItemView earnifyFeatureItem3,
      @NonNull EarnifyFeatureItemView earnifyFeatureItem4, @NonNull ImageView imgEarnifyAmpm,
      @NonNull TextView tvMessage, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDonwloadEarnify = btnDonwloadEarnify;
    this.earnifyFeatureItem1 = earnifyFeatureItem1;
    this.earnifyFeatureItem2 = earnifyFeatureItem2;
    this.earnifyFeatureItem3 = earnifyFeatureItem3;
    this.earnifyFeatureItem4 = earnifyFeatureItem4;
    this.imgEarnifyAmpm = imgEarnifyAmpm;
    this.tvMessage = tvMessage;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppNotAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppNotAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; it is honored by the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_app_not_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppNotAvailableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnDonwloadEarnify;
      // findChildViewById is generic, so the cast to AmpmButton happens at this assignment; a view
      // with this id of another class throws ClassCastException rather than taking the
      // missing-view path.
      AmpmButton btnDonwloadEarnify = ViewBindings.findChildViewById(rootView, id);
      if (btnDonwloadEarnify == null) {
        break missingId;
      }

      // The four feature rows share one type and are told apart only by their ids, checked in
      // order 1 to 4, so if rows 2 and 4 are both absent the message names earnifyFeatureItem2.
      id = R.id.earnifyFeatureItem1;
      EarnifyFeatureItemView earnifyFeatureItem1 = ViewBindings.findChildViewById(rootView, id);
      if (earnifyFeatureItem1 == null) {
        break missingId;
      }

      id = R.id.earnifyFeatureItem2;
      EarnifyFeatureItemView earnifyFeatureItem2 = ViewBindings.findChildViewById(rootView, id);
      if (earnifyFeatureItem2 == null) {
        break missingId;
      }

      id = R.id.earnifyFeatureItem3;
      EarnifyFeatureItemView earnifyFeatureItem3 = ViewBindings.findChildViewById(rootView, id);
      if (earnifyFeatureItem3 == null) {
        break missingId;
      }

      id = R.id.earnifyFeatureItem4;
      EarnifyFeatureItemView earnifyFeatureItem4 = ViewBindings.findChildViewById(rootView, id);
      if (earnifyFeatureItem4 == null) {
        break missingId;
      }

      id = R.id.imgEarnifyAmpm;
      ImageView imgEarnifyAmpm = ViewBindings.findChildViewById(rootView, id);
      if (imgEarnifyAmpm == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reaching this line means all nine lookups succeeded; the unchecked cast still throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityAppNotAvailableBinding((ConstraintLayout) rootView, btnDonwloadEarnify,
          earnifyFeatureItem1, earnifyFeatureItem2, earnifyFeatureItem3, earnifyFeatureItem4,
          imgEarnifyAmpm, tvMessage, tvSubtitle, tvTitle);
    }
    // getResourceName turns the last id tried into its full name, so a missing tv_message gives a
    // message ending in "id/tv_message".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
