/*
 * Binds the R.layout.activity_home layout: a toolbar ConstraintLayout with back, label, logo and
 * more children, a BottomNavigationView with a separator view, and the root ConstraintLayout. bind
 * looks up seven children by id in order and passes them with the root to the private constructor;
 * the first one missing makes it throw a NullPointerException naming that resource. Unlike the
 * other fields, container is not looked up: it is the root itself, so container and getRoot()
 * return the same object.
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
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ampmToolbar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final BottomNavigationView navView;

  /**
   * Typed as plain View, so the layout may use any view class under this id without breaking the
   * binding.
   */
  @NonNull
  public final View navViewSeparator;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final TextView toolbarLabel;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final ImageView toolbarMore;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ampmToolbar, @NonNull ConstraintLayout container,
      @NonNull BottomNavigationView navView, @NonNull View navViewSeparator,
      @NonNull ImageView toolbarBack, @NonNull TextView toolbarLabel,
      @NonNull ImageView toolbarLogo, @NonNull ImageView toolbarMore) {
    this.rootView = rootView;
    this.ampmToolbar = ampmToolbar;
    this.container = container;
    this.navView = navView;
    this.navViewSeparator = navViewSeparator;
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
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the branch below; that branch calls addView on parent, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attach happens before binding, so the fields refer to the views already placed in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.ampm_toolbar;
      ConstraintLayout ampmToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ampmToolbar == null) {
        break missingId;
      }

      // No lookup or null check here: the root is cast directly, so this step can never take the
      // missing-view path, and a root that is not a ConstraintLayout fails with ClassCastException
      // before the later ids are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.nav_view_separator;
      View navViewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (navViewSeparator == null) {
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

      // Root is passed twice, as rootView and as container, so both fields hold one object.
      return new ActivityHomeBinding((ConstraintLayout) rootView, ampmToolbar, container, navView,
          navViewSeparator, toolbarBack, toolbarLabel, toolbarLogo, toolbarMore);
    }
    // id is the first lookup that failed; for example, if the toolbar and nav_view exist but
    // nav_view_separator does not, id is R.id.nav_view_separator. It can never be the container,
    // which is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
