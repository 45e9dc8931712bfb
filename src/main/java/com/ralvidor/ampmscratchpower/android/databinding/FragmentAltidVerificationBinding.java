/*
 * Binds fragment_altid_verification, whose root is a ScrollView holding two AmpmButton views, an
 * ImageView, the EditText otpCode, several TextViews and a View named underlineHack. bind looks up
 * nine children in order and takes the root itself as scrollView. It constructs the binding only
 * when all nine children are found. Both inflate overloads pass the freshly inflated root to bind.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

/**
 * rootView and scrollView refer to the same ScrollView object, so a change made through one is
 * visible through the other.
 */
public final class FragmentAltidVerificationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AmpmButton changeNumberButton;

  @NonNull
  public final AmpmButton confirmButton;

  @NonNull
  public final ImageView imgVerification;

  @NonNull
  public final EditText otpCode;

  @NonNull
  public final TextView otpCodeError;

  @NonNull
  public final TextView resendOtp;

  /**
   * The same instance that getRoot() returns, not a separate child view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView successSubheader;

  /**
   * Typed as plain View, so any widget class under this id is accepted.
   */
  @NonNull
  public final View underlineHack;

  @NonNull
  public final TextView verificationHeader;

  /**
   * Several same-typed parameters sit in a row, so bind must pass the eleven arguments in exactly
   * this order. The compiler cannot catch a swap among them.
   */
  private FragmentAltidVerificationBinding(@NonNull ScrollView rootView,
      @NonNull AmpmButton changeNumberButton, @NonNull AmpmButton confirmButton,
      @NonNull ImageView imgVerification, @NonNull EditText otpCode,
      @NonNull TextView otpCodeError, @NonNull TextView resendOtp, @NonNull ScrollView scrollView,
      @NonNull TextView successSubheader, @NonNull View underlineHack,
      @NonNull TextView verificationHeader) {
    this.rootView = rootView;
    this.changeNumberButton = changeNumberButton;
    this.confirmButton = confirmButton;
    this.imgVerification = imgVerification;
    this.otpCode = otpCode;
    this.otpCodeError = otpCodeError;
    this.resendOtp = resendOtp;
    this.scrollView = scrollView;
    this.successSubheader = successSubheader;
    this.underlineHack = underlineHack;
    this.verificationHeader = verificationHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAltidVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAltidVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so root is the ScrollView that bind casts, not parent.
    View root = inflater.inflate(R.layout.fragment_altid_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAltidVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.change_number_button;
      AmpmButton changeNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      AmpmButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.img_verification;
      ImageView imgVerification = ViewBindings.findChildViewById(rootView, id);
      if (imgVerification == null) {
        break missingId;
      }

      id = R.id.otp_code;
      // The view under otp_code must be an EditText or a subclass of it, or assignment throws
      // ClassCastException.
      EditText otpCode = ViewBindings.findChildViewById(rootView, id);
      if (otpCode == null) {
        break missingId;
      }

      id = R.id.otp_code_error;
      TextView otpCodeError = ViewBindings.findChildViewById(rootView, id);
      if (otpCodeError == null) {
        break missingId;
      }

      id = R.id.resend_otp;
      TextView resendOtp = ViewBindings.findChildViewById(rootView, id);
      if (resendOtp == null) {
        break missingId;
      }

      // The root is taken by cast rather than by findChildViewById, because that lookup searches
      // only beneath the root and would not match the root itself. id is not updated here, so a
      // failing cast throws ClassCastException instead of the missing-view exception.
      ScrollView scrollView = (ScrollView) rootView;

      // id is reassigned after the root cast, so a failure from this point on still names the
      // correct view.
      id = R.id.success_subheader;
      TextView successSubheader = ViewBindings.findChildViewById(rootView, id);
      if (successSubheader == null) {
        break missingId;
      }

      id = R.id.underline_hack;
      View underlineHack = ViewBindings.findChildViewById(rootView, id);
      if (underlineHack == null) {
        break missingId;
      }

      id = R.id.verification_header;
      TextView verificationHeader = ViewBindings.findChildViewById(rootView, id);
      if (verificationHeader == null) {
        break missingId;
      }

      // The same cast already succeeded when scrollView was assigned, so it cannot fail here.
      return new FragmentAltidVerificationBinding((ScrollView) rootView, changeNumberButton,
          confirmButton, imgVerification, otpCode, otpCodeError, resendOtp, scrollView,
          successSubheader, underlineHack, verificationHeader);
    }
    // Example: if otp_code is present but otp_code_error is absent, id is R.id.otp_code_error, and
    // the message names that view even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
