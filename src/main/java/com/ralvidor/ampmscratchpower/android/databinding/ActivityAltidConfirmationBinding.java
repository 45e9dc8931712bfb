/*
 * Binds the activity_altid_confirmation layout to seven typed references: the ConstraintLayout
 * root, a toolbar ConstraintLayout with back, logo and more ImageViews and a label TextView, and a
 * FrameLayout container. bind checks the six child ids one after another and stops at the first
 * that is absent, so an instance always carries all six views. The inflate overloads differ only
 * in how the root is created and attached before bind runs.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

public final class ActivityAltidConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ampmToolbar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final TextView toolbarLabel;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final ImageView toolbarMore;

  private ActivityAltidConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ampmToolbar, @NonNull FrameLayout container,
      @NonNull ImageView toolbarBack, @NonNull TextView toolbarLabel,
      @NonNull ImageView toolbarLogo, @NonNull ImageView toolbarMore) {
    this.rootView = rootView;
    this.ampmToolbar = ampmToolbar;
    this.container = container;
    this.toolbarBack = toolbarBack;
    this.toolbarLabel = toolbarLabel;
    this.toolbarLogo = toolbarLogo;
    this.toolbarMore = toolbarMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAltidConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAltidConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent supply layout parameters, while the explicit addView
    // below does the only attach. A null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_altid_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAltidConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup starts from rootView, so the back, label, logo and more views are found even if
    // they sit inside ampm_toolbar rather than directly under the root.
    missingId: {
      id = R.id.ampm_toolbar;
      ConstraintLayout ampmToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ampmToolbar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      ImageView toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_label;
      TextView toolbarLabel = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLabel == null) {
        break missingId;
      }

      id = R.id.toolbar_logo;
      ImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbar_more;
      ImageView toolbarMore = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMore == null) {
        break missingId;
      }

      return new ActivityAltidConfirmationBinding((ConstraintLayout) rootView, ampmToolbar,
          container, toolbarBack, toolbarLabel, toolbarLogo, toolbarMore);
    }
    // Lookups stop at the first miss, so with toolbar_back and toolbar_more both absent the
    // message names only toolbar_back, the value id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
