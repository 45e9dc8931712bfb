/*
 * Wraps an inflated profile form layout and gives typed, non-null access to its name, email, phone
 * and date-of-birth inputs, their labels and error texts, the two restricted-offers radio buttons,
 * an icon and the save button. Both inflate overloads inflate the layout and hand its root to
 * bind, which is also the entry point when a caller already holds the root view. bind looks up
 * every child by id in a fixed order and builds an instance only when all are found; otherwise it
 * throws, naming the first id it could not find. Instances are immutable once built.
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
 * Every instance comes from bind through the private constructor, so holding one means that all 22
 * child views were found under the root and had the expected types.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The scroll container at the top of the hierarchy; it stays private and callers reach it
   * through getRoot, while the children are exposed as public final fields.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field below is assigned exactly once in the constructor, from the matching lookup
   * in bind, and is never reassigned.
   */
  @NonNull
  public final TextView birthday;

  @NonNull
  public final EditText dobDay;

  @NonNull
  public final TextView dobError;

  @NonNull
  public final EditText dobMonth;

  @NonNull
  public final EditText dobYear;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView emailError;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final TextView firstNameError;

  @NonNull
  public final TextView firstNameLabel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final TextView lastNameError;

  @NonNull
  public final TextView lastNameLabel;

  @NonNull
  public final EditText phone;

  @NonNull
  public final TextView phoneError;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final AmpmRadioButton restrictedOffersNo;

  @NonNull
  public final TextView restrictedOffersTitle;

  @NonNull
  public final AmpmRadioButton restrictedOffersYes;

  @NonNull
  public final AmpmButton save;

  /**
   * Private so that no instance can skip the lookups in bind; the arguments arrive in the same
   * order as the fields are declared.
   */
  private FragmentProfileBinding(@NonNull NestedScrollView rootView, @NonNull TextView birthday,
      @NonNull EditText dobDay, @NonNull TextView dobError, @NonNull EditText dobMonth,
      @NonNull EditText dobYear, @NonNull EditText email, @NonNull TextView emailError,
      @NonNull TextView emailLabel, @NonNull EditText firstName, @NonNull TextView firstNameError,
      @NonNull TextView firstNameLabel, @NonNull ImageView icon, @NonNull EditText lastName,
      @NonNull TextView lastNameError, @NonNull TextView lastNameLabel, @NonNull EditText phone,
      @NonNull TextView phoneError, @NonNull TextView phoneLabel,
      @NonNull AmpmRadioButton restrictedOffersNo, @NonNull TextView restrictedOffersTitle,
      @NonNull AmpmRadioButton restrictedOffersYes, @NonNull AmpmButton save) {
    this.rootView = rootView;
    this.birthday = birthday;
    this.dobDay = dobDay;
    this.dobError = dobError;
    this.dobMonth = dobMonth;
    this.dobYear = dobYear;
    this.email = email;
    this.emailError = emailError;
    this.emailLabel = emailLabel;
    this.firstName = firstName;
    this.firstNameError = firstNameError;
    this.firstNameLabel = firstNameLabel;
    this.icon = icon;
    this.lastName = lastName;
    this.lastNameError = lastNameError;
    this.lastNameLabel = lastNameLabel;
    this.phone = phone;
    this.phoneError = phoneError;
    this.phoneLabel = phoneLabel;
    this.restrictedOffersNo = restrictedOffersNo;
    this.restrictedOffersTitle = restrictedOffersTitle;
    this.restrictedOffersYes = restrictedOffersYes;
    this.save = save;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attach, so the returned root has no
   * parent and no layout params derived from one.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true with a null parent fails with a NullPointerException at addView,
   * before any lookups run.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // always false here so that inflate returns the layout root rather than the parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Attaching happens after inflation, so the root is already a child of parent when bind runs
    // and the lookups are unaffected.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works for any view whose children carry these ids; a root that is not a NestedScrollView
   * passes the lookups and then fails with a ClassCastException at the cast before the constructor
   * call.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that returned null.
    int id;
    // A break leaves this block and drops to the exception below; falling off its end never
    // happens, because the last statement inside is a return.
    missingId: {
      // The id is stored before each lookup, which is what lets the error report name the exact
      // missing view. Lookups stop at the first null, so if both email and phone are absent only
      // email is reported.
      id = R.id.birthday;
      // ViewBindings.findChildViewById searches the children of the root, never the root itself; a
      // view with this id but another type fails at this assignment with a ClassCastException, not
      // with the missing-view error.
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.dob_day;
      EditText dobDay = ViewBindings.findChildViewById(rootView, id);
      if (dobDay == null) {
        break missingId;
      }

      id = R.id.dob_error;
      TextView dobError = ViewBindings.findChildViewById(rootView, id);
      if (dobError == null) {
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

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_error;
      TextView emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_error;
      TextView firstNameError = ViewBindings.findChildViewById(rootView, id);
      if (firstNameError == null) {
        break missingId;
      }

      id = R.id.first_name_label;
      TextView firstNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLabel == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.last_name_error;
      TextView lastNameError = ViewBindings.findChildViewById(rootView, id);
      if (lastNameError == null) {
        break missingId;
      }

      id = R.id.last_name_label;
      TextView lastNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLabel == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_error;
      TextView phoneError = ViewBindings.findChildViewById(rootView, id);
      if (phoneError == null) {
        break missingId;
      }

      id = R.id.phone_label;
      TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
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

      id = R.id.save;
      AmpmButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned non-null views, so every @NonNull constructor
      // argument holds.
      return new FragmentProfileBinding((NestedScrollView) rootView, birthday, dobDay, dobError,
          dobMonth, dobYear, email, emailError, emailLabel, firstName, firstNameError,
          firstNameLabel, icon, lastName, lastNameError, lastNameLabel, phone, phoneError,
          phoneLabel, restrictedOffersNo, restrictedOffersTitle, restrictedOffersYes, save);
    }
    // Only reached by a break, so id is the first missing one in lookup order; getResourceName
    // turns it into the package:type/entry form, for example ending in id/dob_month when that
    // field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException with the resource name appended, not as
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
