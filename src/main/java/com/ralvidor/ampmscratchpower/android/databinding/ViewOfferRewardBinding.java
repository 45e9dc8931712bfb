/*
 * Holds typed references to the thirteen child views of the view_offer_reward layout, under its
 * ConstraintLayout root: the image and its overlays, the new, flash and expiry labels, the
 * subtitles, the placeholder text and the reward and stack badges. Both inflate methods end in
 * bind, which looks up every child by id and builds the binding only when all are present, so no
 * public field is ever null. bind can also wrap a view inflated elsewhere.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

/**
 * Typed references for R.layout.view_offer_reward. Every child is required.
 */
public final class ViewOfferRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ellipsis;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView labelExpires;

  @NonNull
  public final TextView labelFlash;

  @NonNull
  public final TextView labelNew;

  @NonNull
  public final TextView notAtStoreOverlay;

  @NonNull
  public final ImageView overlayRedeemed;

  @NonNull
  public final TextView placeholderText;

  /**
   * Typed as LinearLayout, so the view with this id must be one; any other type fails at its
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout rewardBadge;

  @NonNull
  public final TextView rewardBadgeText;

  @NonNull
  public final TextView stackBadge;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView subtitlePink;

  private ViewOfferRewardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ellipsis, @NonNull ImageView image, @NonNull TextView labelExpires, @NonNull TextView labelFlash, @NonNull TextView labelNew, @NonNull TextView notAtStoreOverlay, @NonNull ImageView overlayRedeemed, @NonNull TextView placeholderText, @NonNull LinearLayout rewardBadge, @NonNull TextView rewardBadgeText, @NonNull TextView stackBadge, @NonNull TextView subtitle, @NonNull TextView subtitlePink) {
    this.rootView = rootView;
    this.ellipsis = ellipsis;
    this.image = image;
    this.labelExpires = labelExpires;
    this.labelFlash = labelFlash;
    this.labelNew = labelNew;
    this.notAtStoreOverlay = notAtStoreOverlay;
    this.overlayRedeemed = overlayRedeemed;
    this.placeholderText = placeholderText;
    this.rewardBadge = rewardBadge;
    this.rewardBadgeText = rewardBadgeText;
    this.stackBadge = stackBadge;
    this.subtitle = subtitle;
    this.subtitlePink = subtitlePink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent, so no container supplies layout params for the root.
   */
  @NonNull
  public static ViewOfferRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOfferRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root for bind; the parent, when
    // given, supplies layout params for it.
    View root = inflater.inflate(R.layout.view_offer_reward, parent, false);
    // Attaching by hand afterwards has the same result as attaching during inflation; a null
    // parent with true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOfferRewardBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup and breaks on null, so the failure path knows which view
    // was missing. Lookups run in the order listed and stop at the first gap: if label_flash and
    // stack_badge are both absent, only label_flash is reported.
    missingId: {
      id = R.id.ellipsis;
      ImageView ellipsis = ViewBindings.findChildViewById(rootView, id);
      if (ellipsis == null) {
        break missingId;
      }

      // R.id values are app-wide, so ids such as image, subtitle and stack_badge can exist in
      // other layouts too; the lookup stays under rootView, so only this layout's views match.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label_expires;
      TextView labelExpires = ViewBindings.findChildViewById(rootView, id);
      if (labelExpires == null) {
        break missingId;
      }

      id = R.id.label_flash;
      TextView labelFlash = ViewBindings.findChildViewById(rootView, id);
      if (labelFlash == null) {
        break missingId;
      }

      id = R.id.label_new;
      TextView labelNew = ViewBindings.findChildViewById(rootView, id);
      if (labelNew == null) {
        break missingId;
      }

      id = R.id.not_at_store_overlay;
      TextView notAtStoreOverlay = ViewBindings.findChildViewById(rootView, id);
      if (notAtStoreOverlay == null) {
        break missingId;
      }

      id = R.id.overlay_redeemed;
      ImageView overlayRedeemed = ViewBindings.findChildViewById(rootView, id);
      if (overlayRedeemed == null) {
        break missingId;
      }

      id = R.id.placeholder_text;
      TextView placeholderText = ViewBindings.findChildViewById(rootView, id);
      if (placeholderText == null) {
        break missingId;
      }

      id = R.id.reward_badge;
      LinearLayout rewardBadge = ViewBindings.findChildViewById(rootView, id);
      if (rewardBadge == null) {
        break missingId;
      }

      id = R.id.reward_badge_text;
      TextView rewardBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (rewardBadgeText == null) {
        break missingId;
      }

      id = R.id.stack_badge;
      TextView stackBadge = ViewBindings.findChildViewById(rootView, id);
      if (stackBadge == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.subtitle_pink;
      TextView subtitlePink = ViewBindings.findChildViewById(rootView, id);
      if (subtitlePink == null) {
        break missingId;
      }

      // All thirteen lookups succeeded here; the cast throws ClassCastException if rootView is not
      // a ConstraintLayout.
      return new ViewOfferRewardBinding((ConstraintLayout) rootView, ellipsis, image, labelExpires, labelFlash, labelNew, notAtStoreOverlay, overlayRedeemed, placeholderText, rewardBadge, rewardBadgeText, stackBadge, subtitle, subtitlePink);
    }
    // Only the break path reaches this line, with id still set to the failed lookup;
    // getResourceName gives its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
