/*
 * Binds the activity_altid_journey layout to its ConstraintLayout root, a toolbar
 * ConstraintLayout, a back ImageView and a label TextView. Unlike the other children, container is
 * not looked up. bind hands the root in twice, so container and getRoot() return the same object,
 * and any change made through one shows through the other.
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

public final class ActivityAltidJourneyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ampmToolbar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final TextView toolbarLabel;

  private ActivityAltidJourneyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ampmToolbar, @NonNull ConstraintLayout container,
      @NonNull ImageView toolbarBack, @NonNull TextView toolbarLabel) {
    this.rootView = rootView;
    this.ampmToolbar = ampmToolbar;
    this.container = container;
    this.toolbarBack = toolbarBack;
    this.toolbarLabel = toolbarLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAltidJourneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAltidJourneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters; attaching is left to the step below, so a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_altid_journey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAltidJourneyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ampm_toolbar;
      ConstraintLayout ampmToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ampmToolbar == null) {
        break missingId;
      }

      // The root layout itself is the container
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The container step cannot fail, so the only ids that can reach the throw are ampm_toolbar,
      // toolbar_back and toolbar_label, checked in that order.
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

      // The same cast happens on the container step above, so a root that is not a
      // ConstraintLayout throws ClassCastException there, before toolbar_back is searched.
      return new ActivityAltidJourneyBinding((ConstraintLayout) rootView, ampmToolbar, container,
          toolbarBack, toolbarLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
