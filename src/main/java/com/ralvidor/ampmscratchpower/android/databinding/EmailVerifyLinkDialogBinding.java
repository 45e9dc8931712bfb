/*
 * Wraps the email_verify_link_dialog layout, which has a ConstraintLayout root, and keeps typed
 * references to its header, its subheader and an AmpmButton. inflate creates the view tree and
 * hands it to bind. bind checks the three children in a fixed order and either returns a complete
 * binding or throws, naming the first absent child.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

/**
 * Holds no state beyond the root and three view references. Nothing here sets text or listeners;
 * that is left to the caller.
 */
public final class EmailVerifyLinkDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final AmpmButton okButtonVerifyEmailSent;

  @NonNull
  public final TextView subheaderTextView;

  private EmailVerifyLinkDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerTextView, @NonNull AmpmButton okButtonVerifyEmailSent,
      @NonNull TextView subheaderTextView) {
    this.rootView = rootView;
    this.headerTextView = headerTextView;
    this.okButtonVerifyEmailSent = okButtonVerifyEmailSent;
    this.subheaderTextView = subheaderTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The returned root is not attached anywhere, so the caller must add getRoot() to a window or
   * container itself.
   */
  @NonNull
  public static EmailVerifyLinkDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailVerifyLinkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for LayoutParams. Attachment happens below, so the value returned here
    // stays the inflated root.
    View root = inflater.inflate(R.layout.email_verify_link_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailVerifyLinkDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.ok_button_verify_email_sent;
      // Assigned as AmpmButton, so the view with this id must be that class or a subclass, or a
      // ClassCastException is thrown.
      AmpmButton okButtonVerifyEmailSent = ViewBindings.findChildViewById(rootView, id);
      if (okButtonVerifyEmailSent == null) {
        break missingId;
      }

      id = R.id.subheaderTextView;
      TextView subheaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (subheaderTextView == null) {
        break missingId;
      }

      // Reaching this line means all three lookups succeeded, so the constructor never receives a
      // null.
      return new EmailVerifyLinkDialogBinding((ConstraintLayout) rootView, headerTextView,
          okButtonVerifyEmailSent, subheaderTextView);
    }
    // Example: with the header present and ok_button_verify_email_sent absent, id is
    // R.id.ok_button_verify_email_sent, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
