/*
 * Binds the R.layout.activity_get_started layout, exposing login and register AmpmButtons, a logo
 * image and a text view as final fields. The inflate overloads delegate to bind, which finds the
 * four children in order and constructs the binding only if all exist; otherwise it throws a
 * NullPointerException naming the first missing resource. The root is a ConstraintLayout, returned
 * by getRoot.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

public final class ActivityGetStartedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AmpmButton btnLogin;

  @NonNull
  public final AmpmButton btnRegister;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView txtStartSaving;

  private ActivityGetStartedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AmpmButton btnLogin, @NonNull AmpmButton btnRegister, @NonNull ImageView imgLogo,
      @NonNull TextView txtStartSaving) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.imgLogo = imgLogo;
    this.txtStartSaving = txtStartSaving;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetStartedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the manual addView below does, so attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_get_started, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetStartedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.btn_login;
      AmpmButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      AmpmButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.txt_start_saving;
      TextView txtStartSaving = ViewBindings.findChildViewById(rootView, id);
      if (txtStartSaving == null) {
        break missingId;
      }

      // Only reached when all four lookups succeeded; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new ActivityGetStartedBinding((ConstraintLayout) rootView, btnLogin, btnRegister,
          imgLogo, txtStartSaving);
    }
    // For example, if btn_login is present but btn_register is not, the break leaves id at
    // R.id.btn_register and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
