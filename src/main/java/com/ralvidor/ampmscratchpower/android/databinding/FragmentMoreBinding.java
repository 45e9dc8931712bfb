/*
 * Gives typed access to the rows of the more screen: six LinearLayout entries and a sign-out
 * button under a ScrollView root. bind looks them up in the listed order and builds the object
 * only when all seven exist; otherwise it throws naming the first missing id. Both inflate
 * overloads end in bind.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout about;

  @NonNull
  public final LinearLayout account;

  @NonNull
  public final LinearLayout ccpa;

  @NonNull
  public final LinearLayout contact;

  @NonNull
  public final LinearLayout faq;

  @NonNull
  public final LinearLayout rules;

  /**
   * Typed as the app's own button class, so the layout must declare that class for the sign_out
   * id. Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AmpmButton signOut;

  private FragmentMoreBinding(@NonNull ScrollView rootView, @NonNull LinearLayout about,
      @NonNull LinearLayout account, @NonNull LinearLayout ccpa, @NonNull LinearLayout contact,
      @NonNull LinearLayout faq, @NonNull LinearLayout rules, @NonNull AmpmButton signOut) {
    this.rootView = rootView;
    this.about = about;
    this.account = account;
    this.ccpa = ccpa;
    this.contact = contact;
    this.faq = faq;
    this.rules = rules;
    this.signOut = signOut;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root afterwards, so bind gets the new ScrollView rather than
    // the parent. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView. It is cast at the end, only after all seven lookups pass.
   */
  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.about;
      LinearLayout about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.account;
      LinearLayout account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.ccpa;
      LinearLayout ccpa = ViewBindings.findChildViewById(rootView, id);
      if (ccpa == null) {
        break missingId;
      }

      id = R.id.contact;
      LinearLayout contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.faq;
      LinearLayout faq = ViewBindings.findChildViewById(rootView, id);
      if (faq == null) {
        break missingId;
      }

      id = R.id.rules;
      LinearLayout rules = ViewBindings.findChildViewById(rootView, id);
      if (rules == null) {
        break missingId;
      }

      id = R.id.sign_out;
      AmpmButton signOut = ViewBindings.findChildViewById(rootView, id);
      if (signOut == null) {
        break missingId;
      }

      // Argument order follows the constructor: six rows of the same type, then the button.
      // Swapping two row arguments would still compile but would bind the wrong rows.
      return new FragmentMoreBinding((ScrollView) rootView, about, account, ccpa, contact, faq,
          rules, signOut);
    }
    // id still holds the value that failed. For example, it is R.id.ccpa when about and account
    // were found but ccpa was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
