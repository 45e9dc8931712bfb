/*
 * Binds the fragment_verification_success layout: a NestedScrollView root holding an ok button, a
 * prompt and a title. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up the three children in order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

public final class FragmentVerificationSuccessBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AmpmButton okButton;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final TextView title;

  private FragmentVerificationSuccessBinding(@NonNull NestedScrollView rootView,
      @NonNull AmpmButton okButton, @NonNull TextView prompt, @NonNull TextView title) {
    // The caller only reaches this through bind, after all three lookups have succeeded, so every
    // field is non-null.
    this.rootView = rootView;
    this.okButton = okButton;
    this.prompt = prompt;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerificationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerificationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_verification_success, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerificationSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.ok_button;
      AmpmButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only here, after the children are confirmed. A wrong
      // root type therefore shows as ClassCastException, and only when no child is missing.
      return new FragmentVerificationSuccessBinding((NestedScrollView) rootView, okButton, prompt,
          title);
    }
    // id still holds the lookup that failed, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
