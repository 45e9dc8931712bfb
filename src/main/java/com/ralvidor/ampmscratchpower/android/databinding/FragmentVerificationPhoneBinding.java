/*
 * Binds the views of the fragment_verification_phone layout to typed final fields. Both inflate
 * overloads inflate the layout detached, add it to a parent only when asked, and pass the root to
 * bind. bind checks thirteen required ids in a fixed order and throws a NullPointerException
 * naming the first missing one. When all are present, it casts the root to NestedScrollView and
 * constructs the binding.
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

/**
 * A view binding class for the layout resource {@code fragment_verification_phone.xml}.
 *
 * <p>The {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * and {@link #bind(View)} methods can be used to construct instances of this class.
 */
public final class FragmentVerificationPhoneBinding implements ViewBinding {
  /**
   * Layout root, reachable only through getRoot and typed by the cast in bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The public view fields are final and never null once constructed, since construction happens
   * only after every lookup in bind has succeeded.
   */
  @NonNull
  public final AmpmButton changeNumberButton;

  @NonNull
  public final ImageView closeImgview;

  @NonNull
  public final AmpmButton confirmButton;

  @NonNull
  public final EditText mobile;

  @NonNull
  public final TextView mobileError;

  @NonNull
  public final EditText otpCode;

  @NonNull
  public final TextView otpCodeError;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final TextView promptExpire;

  @NonNull
  public final TextView resendOtp;

  @NonNull
  public final AmpmButton sendCodeButton;

  @NonNull
  public final TextView title;

  /**
   * Held as a plain View, so only View methods apply to it without a cast.
   */
  @NonNull
  public final View underlineHack;

  /**
   * Only bind calls this, after confirming every view is present; the argument order in that call
   * must line up with these parameters.
   */
  private FragmentVerificationPhoneBinding(@NonNull NestedScrollView rootView,
      @NonNull AmpmButton changeNumberButton, @NonNull ImageView closeImgview,
      @NonNull AmpmButton confirmButton, @NonNull EditText mobile, @NonNull TextView mobileError,
      @NonNull EditText otpCode, @NonNull TextView otpCodeError, @NonNull TextView prompt,
      @NonNull TextView promptExpire, @NonNull TextView resendOtp,
      @NonNull AmpmButton sendCodeButton, @NonNull TextView title, @NonNull View underlineHack) {
    this.rootView = rootView;
    this.changeNumberButton = changeNumberButton;
    this.closeImgview = closeImgview;
    this.confirmButton = confirmButton;
    this.mobile = mobile;
    this.mobileError = mobileError;
    this.otpCode = otpCode;
    this.otpCodeError = otpCodeError;
    this.prompt = prompt;
    this.promptExpire = promptExpire;
    this.resendOtp = resendOtp;
    this.sendCodeButton = sendCodeButton;
    this.title = title;
    this.underlineHack = underlineHack;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static FragmentVerificationPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller receives a detached root and must place it
    // in a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   *
   * @param inflater The LayoutInflater used to inflate the layout.
   * @param parent The parent used for the root's LayoutParams and, if requested, attached to.
   * @param attachToParent Whether the inflated root should be added to the parent.
   */
  @NonNull
  public static FragmentVerificationPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root, not the parent; a
    // given parent still provides layout params.
    View root = inflater.inflate(R.layout.fragment_verification_phone, parent, false);
    // A null parent combined with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerificationPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // A break leaves this block with id set to the failed lookup and falls through to the throw;
    // completing every check returns from inside.
    missingId: {
      // Each id is assigned just before its lookup, so the reported id is the first missing one in
      // this order.
      id = R.id.change_number_button;
      // The lookup result is cast to the declared type, so a view of a different class under this
      // id raises a ClassCastException instead of a break.
      AmpmButton changeNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (changeNumberButton == null) {
        break missingId;
      }

      id = R.id.close_imgview;
      ImageView closeImgview = ViewBindings.findChildViewById(rootView, id);
      if (closeImgview == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      AmpmButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.mobile;
      EditText mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.mobile_error;
      TextView mobileError = ViewBindings.findChildViewById(rootView, id);
      if (mobileError == null) {
        break missingId;
      }

      id = R.id.otp_code;
      EditText otpCode = ViewBindings.findChildViewById(rootView, id);
      if (otpCode == null) {
        break missingId;
      }

      id = R.id.otp_code_error;
      TextView otpCodeError = ViewBindings.findChildViewById(rootView, id);
      if (otpCodeError == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.prompt_expire;
      TextView promptExpire = ViewBindings.findChildViewById(rootView, id);
      if (promptExpire == null) {
        break missingId;
      }

      id = R.id.resend_otp;
      TextView resendOtp = ViewBindings.findChildViewById(rootView, id);
      if (resendOtp == null) {
        break missingId;
      }

      id = R.id.send_code_button;
      AmpmButton sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.underline_hack;
      View underlineHack = ViewBindings.findChildViewById(rootView, id);
      if (underlineHack == null) {
        break missingId;
      }

      // Runs only when all thirteen lookups found a view; the cast throws a ClassCastException if
      // the layout root is another view type.
      return new FragmentVerificationPhoneBinding((NestedScrollView) rootView, changeNumberButton,
          closeImgview, confirmButton, mobile, mobileError, otpCode, otpCodeError, prompt,
          promptExpire, resendOtp, sendCodeButton, title, underlineHack);
    }
    // Turns the numeric id into its package:type/entry resource name so the exception message
    // names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
