/*
 * Gives typed access to the views of the activity_create_account layout. inflate builds the view
 * tree from that layout and passes its root to bind. bind looks up each required child by ID and
 * hands them all to the private constructor, and it can also be called directly on a view tree
 * inflated elsewhere. The resulting object holds final references, so its set of views is fixed
 * for its lifetime. getRoot returns the NestedScrollView that callers set as content or add to a
 * hierarchy.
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

/**
 * Each public field is final and set once by the constructor, so a binding always reflects the
 * view tree it was built from; rebinding means calling bind or inflate again.
 */
public final class ActivityCreateAccountBinding implements ViewBinding {
  /**
   * Kept private and typed as NestedScrollView; callers reach it through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView alreadyRegistered;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView birthday;

  /**
   * Date of birth is entered through three separate fields, dobDay, dobMonth and dobYear, each
   * bound to its own ID.
   */
  @NonNull
  public final EditText dobDay;

  @NonNull
  public final EditText dobMonth;

  @NonNull
  public final EditText dobYear;

  @NonNull
  public final EditText emailPhone;

  @NonNull
  public final TextView emailPhoneError;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final TextView lblPromoCode;

  @NonNull
  public final EditText promoCode;

  @NonNull
  public final TextView promoCodeError;

  /**
   * restrictedOffersNo and restrictedOffersYes are AmpmRadioButton views bound individually; this
   * class neither groups them nor tracks which is checked.
   */
  @NonNull
  public final AmpmRadioButton restrictedOffersNo;

  @NonNull
  public final TextView restrictedOffersTitle;

  @NonNull
  public final AmpmRadioButton restrictedOffersYes;

  @NonNull
  public final TextView signIn;

  @NonNull
  public final AmpmButton submit;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind; it stores the references without checking them
   * because bind has already rejected every null lookup.
   */
  private ActivityCreateAccountBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView alreadyRegistered, @NonNull ImageView back, @NonNull TextView birthday,
      @NonNull EditText dobDay, @NonNull EditText dobMonth, @NonNull EditText dobYear,
      @NonNull EditText emailPhone, @NonNull TextView emailPhoneError,
      @NonNull EditText firstName, @NonNull EditText lastName, @NonNull TextView lblPromoCode,
      @NonNull EditText promoCode, @NonNull TextView promoCodeError,
      @NonNull AmpmRadioButton restrictedOffersNo, @NonNull TextView restrictedOffersTitle,
      @NonNull AmpmRadioButton restrictedOffersYes, @NonNull TextView signIn,
      @NonNull AmpmButton submit, @NonNull TextView terms, @NonNull TextView title) {
    this.rootView = rootView;
    this.alreadyRegistered = alreadyRegistered;
    this.back = back;
    this.birthday = birthday;
    this.dobDay = dobDay;
    this.dobMonth = dobMonth;
    this.dobYear = dobYear;
    this.emailPhone = emailPhone;
    this.emailPhoneError = emailPhoneError;
    this.firstName = firstName;
    this.lastName = lastName;
    this.lblPromoCode = lblPromoCode;
    this.promoCode = promoCode;
    this.promoCodeError = promoCodeError;
    this.restrictedOffersNo = restrictedOffersNo;
    this.restrictedOffersTitle = restrictedOffersTitle;
    this.restrictedOffersYes = restrictedOffersYes;
    this.signIn = signIn;
    this.submit = submit;
    this.terms = terms;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root receives no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root; parent, when
    // given, only supplies layout parameters for it.
    View root = inflater.inflate(R.layout.activity_create_account, parent, false);
    // Attachment is done by hand after inflation; parent must be non-null when attachToParent is
    // true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup the ID goes into id, so breaking out of the labelled block leaves id
    // naming the view that was not found; lookups run in field order and only the first missing
    // one is reported.
    missingId: {
      id = R.id.already_registered;
      // findChildViewById searches below rootView and yields null when no view carries this ID.
      TextView alreadyRegistered = ViewBindings.findChildViewById(rootView, id);
      if (alreadyRegistered == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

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

      id = R.id.email_phone;
      EditText emailPhone = ViewBindings.findChildViewById(rootView, id);
      if (emailPhone == null) {
        break missingId;
      }

      id = R.id.email_phone_error;
      TextView emailPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (emailPhoneError == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lbl_promo_code;
      TextView lblPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (lblPromoCode == null) {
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

      id = R.id.sign_in;
      TextView signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.submit;
      AmpmButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast throws ClassCastException if
      // rootView is not a NestedScrollView.
      return new ActivityCreateAccountBinding((NestedScrollView) rootView, alreadyRegistered, back,
          birthday, dobDay, dobMonth, dobYear, emailPhone, emailPhoneError, firstName, lastName,
          lblPromoCode, promoCode, promoCodeError, restrictedOffersNo, restrictedOffersTitle,
          restrictedOffersYes, signIn, submit, terms, title);
    }
    // For example, if dob_month is absent the block exits with id equal to R.id.dob_month, and
    // getResourceName turns that integer into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly instead of returning null means callers never get a partially bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
