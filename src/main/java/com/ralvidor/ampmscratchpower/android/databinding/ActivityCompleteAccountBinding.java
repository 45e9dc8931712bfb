/*
 * Binds the activity_complete_account layout, whose root is a NestedScrollView, to fourteen typed
 * child views. These are text labels, three EditText fields for day, month and year, a promo-code
 * EditText with its error TextView, two AmpmRadioButton choices, a cancel ImageView and an
 * AmpmButton. bind looks each id up in a fixed order and builds the instance only when all
 * fourteen are present. Both inflate overloads end in the same bind, so the rules below hold
 * however the binding is made.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;
import com.ralvidor.ampmscratchpower.android.views.AmpmRadioButton;

public final class ActivityCompleteAccountBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView birthday;

  @NonNull
  public final ImageView cancelLastStep;

  @NonNull
  public final EditText dobDay;

  @NonNull
  public final EditText dobMonth;

  @NonNull
  public final EditText dobYear;

  @NonNull
  public final TextView lblPromoCode;

  @NonNull
  public final TextView message;

  @NonNull
  public final EditText promoCode;

  @NonNull
  public final TextView promoCodeError;

  @NonNull
  public final AmpmRadioButton restrictedOffersNo;

  @NonNull
  public final TextView restrictedOffersTitle;

  @NonNull
  public final AmpmRadioButton restrictedOffersYes;

  @NonNull
  public final AmpmButton submit;

  @NonNull
  public final TextView title;

  /**
   * The constructor only stores references; it is private and called from bind alone, after every
   * argument has been checked for null.
   */
  private ActivityCompleteAccountBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView birthday, @NonNull ImageView cancelLastStep, @NonNull EditText dobDay,
      @NonNull EditText dobMonth, @NonNull EditText dobYear, @NonNull TextView lblPromoCode,
      @NonNull TextView message, @NonNull EditText promoCode, @NonNull TextView promoCodeError,
      @NonNull AmpmRadioButton restrictedOffersNo, @NonNull TextView restrictedOffersTitle,
      @NonNull AmpmRadioButton restrictedOffersYes, @NonNull AmpmButton submit,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.birthday = birthday;
    this.cancelLastStep = cancelLastStep;
    this.dobDay = dobDay;
    this.dobMonth = dobMonth;
    this.dobYear = dobYear;
    this.lblPromoCode = lblPromoCode;
    this.message = message;
    this.promoCode = promoCode;
    this.promoCodeError = promoCodeError;
    this.restrictedOffersNo = restrictedOffersNo;
    this.restrictedOffersTitle = restrictedOffersTitle;
    this.restrictedOffersYes = restrictedOffersYes;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. The attach is done once, below, and
    // throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_complete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompleteAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup, so when a lookup fails and the block is left, id is
      // the one that failed and the throw reports that one.
      id = R.id.birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.cancel_last_step;
      ImageView cancelLastStep = ViewBindings.findChildViewById(rootView, id);
      if (cancelLastStep == null) {
        break missingId;
      }

      // The day, month and year fields are three separate EditTexts with their own ids; the
      // binding holds no combined date, so reading them together is left to the caller.
      id = R.id.dob_day;
      EditText dobDay = ViewBindings.findChildViewById(rootView, id);
      if (dobDay == null) {
        break missingId;
      }

      id = R.id.dob_month;
      EditText dobMonth = ViewBindings.findChildViewById(rootView, id);
      if (dobMonth == null) {
        break missingId;
      }

      id = R.id.dob_year;
      EditText dobYear = ViewBindings.findChildViewById(rootView, id);
      if (dobYear == null) {
        break missingId;
      }

      id = R.id.lbl_promo_code;
      TextView lblPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (lblPromoCode == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.promo_code;
      EditText promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = R.id.promo_code_error;
      TextView promoCodeError = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeError == null) {
        break missingId;
      }

      // The generic lookup casts at this assignment, so a view with this id that is not an
      // AmpmRadioButton throws ClassCastException instead of the missing-view exception.
      id = R.id.restricted_offers_no;
      AmpmRadioButton restrictedOffersNo = ViewBindings.findChildViewById(rootView, id);
      if (restrictedOffersNo == null) {
        break missingId;
      }

      id = R.id.restricted_offers_title;
      TextView restrictedOffersTitle = ViewBindings.findChildViewById(rootView, id);
      if (restrictedOffersTitle == null) {
        break missingId;
      }

      id = R.id.restricted_offers_yes;
      AmpmRadioButton restrictedOffersYes = ViewBindings.findChildViewById(rootView, id);
      if (restrictedOffersYes == null) {
        break missingId;
      }

      id = R.id.submit;
      AmpmButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView without a check, so bind on any other kind of view
      // throws ClassCastException here even after all fourteen children were found.
      return new ActivityCompleteAccountBinding((NestedScrollView) rootView, birthday, cancelLastStep,
          dobDay, dobMonth, dobYear, lblPromoCode, message, promoCode, promoCodeError,
          restrictedOffersNo, restrictedOffersTitle, restrictedOffersYes, submit, title);
    }
    // With both promo_code and title absent, promo_code is checked first, so the message ends in
    // "id/promo_code" and title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
