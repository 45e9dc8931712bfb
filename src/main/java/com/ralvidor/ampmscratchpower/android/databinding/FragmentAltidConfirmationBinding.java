/*
 * Binds fragment_altid_confirmation, a ConstraintLayout root holding two AmpmButton views, an
 * ImageView, and the message and title TextViews. inflate builds the tree without attaching it
 * through the inflater and optionally adds it to the parent. bind then collects the five children
 * in declaration order. Any absent child aborts with an exception that names it, so a returned
 * binding never holds a null field.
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

/**
 * Instances are immutable, because the private constructor is the only writer of the six fields.
 */
public final class FragmentAltidConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AmpmButton btnChangeItCancel;

  @NonNull
  public final AmpmButton btnConfirmGetstarted;

  @NonNull
  public final ImageView cancelAltIdConfirmation;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * The argument order must match the order in which bind passes the views. The two AmpmButton
   * parameters sit side by side, so swapping them would still compile but would bind the wrong
   * buttons.
   */
  private FragmentAltidConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AmpmButton btnChangeItCancel, @NonNull AmpmButton btnConfirmGetstarted,
      @NonNull ImageView cancelAltIdConfirmation, @NonNull TextView message,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnChangeItCancel = btnChangeItCancel;
    this.btnConfirmGetstarted = btnConfirmGetstarted;
    this.cancelAltIdConfirmation = cancelAltIdConfirmation;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAltidConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent is consulted only for LayoutParams, and the caller adds
   * getRoot() to a container later.
   */
  @NonNull
  public static FragmentAltidConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_altid_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAltidConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first failure decides which id the exception
      // names.
      id = R.id.btn_change_it_cancel;
      AmpmButton btnChangeItCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeItCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm_getstarted;
      AmpmButton btnConfirmGetstarted = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmGetstarted == null) {
        break missingId;
      }

      id = R.id.cancel_alt_id_confirmation;
      // A view with this id that is not an ImageView throws ClassCastException here, not the
      // missing-view exception below.
      ImageView cancelAltIdConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (cancelAltIdConfirmation == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root of the passed tree must be a ConstraintLayout, or this cast throws.
      return new FragmentAltidConfirmationBinding((ConstraintLayout) rootView, btnChangeItCancel,
          btnConfirmGetstarted, cancelAltIdConfirmation, message, title);
    }
    // Example: if message and title are both absent, id holds R.id.message when the block is left,
    // so only message is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
