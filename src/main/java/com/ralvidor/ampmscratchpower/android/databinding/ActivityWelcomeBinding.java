/*
 * Holds typed references to the sign-in, sign-up, Google and Facebook buttons and the or_text
 * label of the activity_welcome layout, under its ConstraintLayout root. inflate produces the view
 * tree and bind resolves the five children by id in a fixed order, building the binding only when
 * every one is found. The first missing child stops the lookups and is named in a
 * NullPointerException.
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
import com.ralvidor.ampmscratchpower.android.views.AmpmIconButton;

/**
 * Typed references for R.layout.activity_welcome. Every child is required.
 */
public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView orText;

  @NonNull
  public final AmpmButton signIn;

  @NonNull
  public final AmpmIconButton signInFacebook;

  @NonNull
  public final AmpmIconButton signInGoogle;

  @NonNull
  public final AmpmButton signUp;

  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView orText, @NonNull AmpmButton signIn, @NonNull AmpmIconButton signInFacebook, @NonNull AmpmIconButton signInGoogle, @NonNull AmpmButton signUp) {
    this.rootView = rootView;
    this.orText = orText;
    this.signIn = signIn;
    this.signInFacebook = signInFacebook;
    this.signInGoogle = signInGoogle;
    this.signUp = signUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root for bind; passing parent still lets its layout
    // params apply.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup, so on break it holds the id that failed: with or_text and
    // sign_in found but sign_in_facebook missing, the error names sign_in_facebook and the last
    // two are never searched.
    missingId: {
      id = R.id.or_text;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.sign_in;
      AmpmButton signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.sign_in_facebook;
      AmpmIconButton signInFacebook = ViewBindings.findChildViewById(rootView, id);
      if (signInFacebook == null) {
        break missingId;
      }

      id = R.id.sign_in_google;
      AmpmIconButton signInGoogle = ViewBindings.findChildViewById(rootView, id);
      if (signInGoogle == null) {
        break missingId;
      }

      id = R.id.sign_up;
      AmpmButton signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      // The cast requires the passed root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, orText, signIn, signInFacebook, signInGoogle, signUp);
    }
    // getResourceName gives the package:id/name form, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
