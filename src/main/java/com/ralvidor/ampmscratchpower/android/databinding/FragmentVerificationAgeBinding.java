/*
 * Binds the views of the fragment_verification_age layout to typed, final fields, so callers reach
 * each view without their own lookups. Callers use either inflate overload or bind. Both inflate
 * overloads build the layout from its resource, optionally add it to a parent, and then hand the
 * root to bind. bind looks up each required child id under the root in a fixed order. It throws a
 * NullPointerException naming the first id it cannot find, and otherwise casts the root to
 * NestedScrollView and builds the binding.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;
import com.ralvidor.ampmscratchpower.android.views.ClearableAutoCompleteTextView;

/**
 * A view binding class for the layout resource {@code fragment_verification_age.xml}.
 *
 * <p>The {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * and {@link #bind(View)} methods can be used to construct instances of this class.
 */
public final class FragmentVerificationAgeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; it is typed NestedScrollView
   * because bind casts the root to that type before construction.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every public view field below is non-null once an instance exists, because bind only
   * constructs after all of its lookups succeed; the fields are final, so they keep pointing at
   * the same views for the binding's life.
   */
  @NonNull
  public final TextView addressError;

  @NonNull
  public final TextView attempts;

  @NonNull
  public final ClearableAutoCompleteTextView autocompleteAddress;

  @NonNull
  public final CardView autocompleteAddressCardview;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View autocompleteAddressHr;

  @NonNull
  public final LinearLayoutCompat autocompleteAddressLinearlayout;

  @NonNull
  public final TextView birthday;

  @NonNull
  public final EditText city;

  @NonNull
  public final TextView cityError;

  @NonNull
  public final ImageView closeImgview;

  @NonNull
  public final EditText dobDay;

  @NonNull
  public final TextView dobError;

  @NonNull
  public final EditText dobMonth;

  @NonNull
  public final EditText dobYear;

  @NonNull
  public final RecyclerView dropdownListView;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final TextView firstNameError;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final TextView lastNameError;

  @NonNull
  public final EditText mobile;

  @NonNull
  public final AmpmButton next;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final Spinner state;

  @NonNull
  public final TextView stateError;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText zip;

  @NonNull
  public final TextView zipError;

  /**
   * Private so that bind is the only caller, which guarantees no argument is null; the parameter
   * order here must match the argument order in bind's call.
   */
  private FragmentVerificationAgeBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView addressError, @NonNull TextView attempts,
      @NonNull ClearableAutoCompleteTextView autocompleteAddress,
      @NonNull CardView autocompleteAddressCardview, @NonNull View autocompleteAddressHr,
      @NonNull LinearLayoutCompat autocompleteAddressLinearlayout, @NonNull TextView birthday,
      @NonNull EditText city, @NonNull TextView cityError, @NonNull ImageView closeImgview,
      @NonNull EditText dobDay, @NonNull TextView dobError, @NonNull EditText dobMonth,
      @NonNull EditText dobYear, @NonNull RecyclerView dropdownListView,
      @NonNull EditText firstName, @NonNull TextView firstNameError, @NonNull EditText lastName,
      @NonNull TextView lastNameError, @NonNull EditText mobile, @NonNull AmpmButton next,
      @NonNull TextView prompt, @NonNull Spinner state, @NonNull TextView stateError,
      @NonNull TextView terms, @NonNull TextView title, @NonNull EditText zip,
      @NonNull TextView zipError) {
    this.rootView = rootView;
    this.addressError = addressError;
    this.attempts = attempts;
    this.autocompleteAddress = autocompleteAddress;
    this.autocompleteAddressCardview = autocompleteAddressCardview;
    this.autocompleteAddressHr = autocompleteAddressHr;
    this.autocompleteAddressLinearlayout = autocompleteAddressLinearlayout;
    this.birthday = birthday;
    this.city = city;
    this.cityError = cityError;
    this.closeImgview = closeImgview;
    this.dobDay = dobDay;
    this.dobError = dobError;
    this.dobMonth = dobMonth;
    this.dobYear = dobYear;
    this.dropdownListView = dropdownListView;
    this.firstName = firstName;
    this.firstNameError = firstNameError;
    this.lastName = lastName;
    this.lastNameError = lastNameError;
    this.mobile = mobile;
    this.next = next;
    this.prompt = prompt;
    this.state = state;
    this.stateError = stateError;
    this.terms = terms;
    this.title = title;
    this.zip = zip;
    this.zipError = zipError;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to NestedScrollView, so callers can use
   * scroll-view methods without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static FragmentVerificationAgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the returned root is detached and the caller must add
    // it to a container itself.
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
  public static FragmentVerificationAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // rather than the parent; the parent, when given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_verification_age, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the freshly inflated root, so a layout lacking a required id fails here,
    // right at inflation.
    return bind(root);
  }

  /**
   * Walks the required ids one by one inside a labeled block; any failed lookup breaks out to the
   * throw below, and a full pass returns the new binding from inside the block.
   */
  @NonNull
  public static FragmentVerificationAgeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // A break from this block skips the return and lands on the throw, with id still holding the
    // lookup that failed.
    missingId: {
      // id is reassigned before every lookup, so on a break it names exactly the view that was not
      // found. Because checks run in this order, if both city and zip were absent the error would
      // report city, whose check comes first.
      id = R.id.address_error;
      TextView addressError = ViewBindings.findChildViewById(rootView, id);
      if (addressError == null) {
        break missingId;
      }

      id = R.id.attempts;
      TextView attempts = ViewBindings.findChildViewById(rootView, id);
      if (attempts == null) {
        break missingId;
      }

      id = R.id.autocomplete_address;
      // The generic lookup result is cast to the declared local type, so a view of some other
      // class carrying this id fails with a ClassCastException rather than returning null.
      ClearableAutoCompleteTextView autocompleteAddress = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteAddress == null) {
        break missingId;
      }

      id = R.id.autocomplete_address_cardview;
      CardView autocompleteAddressCardview = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteAddressCardview == null) {
        break missingId;
      }

      id = R.id.autocomplete_address_hr;
      View autocompleteAddressHr = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteAddressHr == null) {
        break missingId;
      }

      id = R.id.autocomplete_address_linearlayout;
      LinearLayoutCompat autocompleteAddressLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteAddressLinearlayout == null) {
        break missingId;
      }

      id = R.id.birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.city_error;
      TextView cityError = ViewBindings.findChildViewById(rootView, id);
      if (cityError == null) {
        break missingId;
      }

      id = R.id.close_imgview;
      ImageView closeImgview = ViewBindings.findChildViewById(rootView, id);
      if (closeImgview == null) {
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

      id = R.id.dropdownListView;
      RecyclerView dropdownListView = ViewBindings.findChildViewById(rootView, id);
      if (dropdownListView == null) {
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

      id = R.id.mobile;
      EditText mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.next;
      AmpmButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.state;
      Spinner state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.state_error;
      TextView stateError = ViewBindings.findChildViewById(rootView, id);
      if (stateError == null) {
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

      id = R.id.zip;
      EditText zip = ViewBindings.findChildViewById(rootView, id);
      if (zip == null) {
        break missingId;
      }

      id = R.id.zip_error;
      TextView zipError = ViewBindings.findChildViewById(rootView, id);
      if (zipError == null) {
        break missingId;
      }

      // Reached only after all 28 lookups succeeded; the cast throws a ClassCastException if the
      // layout's root is not a NestedScrollView.
      return new FragmentVerificationAgeBinding((NestedScrollView) rootView, addressError, attempts,
          autocompleteAddress, autocompleteAddressCardview, autocompleteAddressHr,
          autocompleteAddressLinearlayout, birthday, city, cityError, closeImgview, dobDay,
          dobError, dobMonth, dobYear, dropdownListView, firstName, firstNameError, lastName,
          lastNameError, mobile, next, prompt, state, stateError, terms, title, zip, zipError);
    }
    // Converts the numeric id into its readable resource name in package:type/entry form, so the
    // message names the missing view, for example ending in id/zip_error.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the rule that a binding never holds a null
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
