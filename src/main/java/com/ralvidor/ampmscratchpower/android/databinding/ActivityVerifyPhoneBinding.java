/*
 * Binds the activity_verify_phone layout. inflate builds the view tree and forwards its root to
 * bind, which finds seven required children by ID and passes them with the root to the private
 * constructor. Any missing child aborts binding with a NullPointerException naming its ID, and
 * getRoot returns the NestedScrollView root.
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

public final class ActivityVerifyPhoneBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView birthday;

  /**
   * code is the only EditText in this layout; resend and subtitle are plain TextViews.
   */
  @NonNull
  public final EditText code;

  @NonNull
  public final TextView resend;

  @NonNull
  public final AmpmButton submit;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ActivityVerifyPhoneBinding(@NonNull NestedScrollView rootView, @NonNull ImageView back,
      @NonNull TextView birthday, @NonNull EditText code, @NonNull TextView resend,
      @NonNull AmpmButton submit, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.birthday = birthday;
    this.code = code;
    this.resend = resend;
    this.submit = submit;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned view is the layout's root; a non-null parent
    // then only provides layout parameters, and attachToParent true with a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.activity_verify_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyPhoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so an early break leaves it holding the missing view's ID;
    // the lookups run back, birthday, code, resend, submit, subtitle, title, and only the first
    // absent one is reported.
    missingId: {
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

      id = R.id.code;
      EditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.resend;
      TextView resend = ViewBindings.findChildViewById(rootView, id);
      if (resend == null) {
        break missingId;
      }

      id = R.id.submit;
      AmpmButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast fails with ClassCastException if
      // the root is not a NestedScrollView.
      return new ActivityVerifyPhoneBinding((NestedScrollView) rootView, back, birthday, code,
          resend, submit, subtitle, title);
    }
    // For instance, a missing resend view leaves id as R.id.resend, whose resource name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
