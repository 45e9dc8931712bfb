/*
 * Binds the dialog_home_info layout, a ConstraintLayout holding four number views, five text
 * views, a rules view, a title and an AmpmButton. inflate creates the view tree and hands its root
 * to bind. bind resolves all twelve children by id before the private constructor stores them, so
 * every public field is non-null once an instance exists. All fields are final and are never
 * reassigned after construction.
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

public final class DialogHomeInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView number1;

  @NonNull
  public final TextView number2;

  @NonNull
  public final TextView number3;

  @NonNull
  public final TextView number4;

  @NonNull
  public final AmpmButton okButton;

  @NonNull
  public final TextView rules;

  @NonNull
  public final TextView text1;

  /**
   * Holds the view with id text_1_1, which is a separate view from text1 despite the similar field
   * name.
   */
  @NonNull
  public final TextView text11;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView title;

  /**
   * The arguments are positional and most share the TextView type, so swapping two of them in bind
   * would still compile but would bind the wrong views.
   */
  private DialogHomeInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView number1,
      @NonNull TextView number2, @NonNull TextView number3, @NonNull TextView number4,
      @NonNull AmpmButton okButton, @NonNull TextView rules, @NonNull TextView text1,
      @NonNull TextView text11, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView title) {
    this.rootView = rootView;
    this.number1 = number1;
    this.number2 = number2;
    this.number3 = number3;
    this.number4 = number4;
    this.okButton = okButton;
    this.rules = rules;
    this.text1 = text1;
    this.text11 = text11;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that bind receives the new root rather than the parent,
    // which inflate would return if attach were true. parent still provides layout parameters, and
    // it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_home_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeInfoBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order, from number_1 through title. The first null lookup breaks out
    // with id still holding that view's id, so only one missing view is reported per failure. For
    // example, with text_2 and title both absent, the message names text_2.
    missingId: {
      id = R.id.number_1;
      TextView number1 = ViewBindings.findChildViewById(rootView, id);
      if (number1 == null) {
        break missingId;
      }

      id = R.id.number_2;
      TextView number2 = ViewBindings.findChildViewById(rootView, id);
      if (number2 == null) {
        break missingId;
      }

      id = R.id.number_3;
      TextView number3 = ViewBindings.findChildViewById(rootView, id);
      if (number3 == null) {
        break missingId;
      }

      id = R.id.number_4;
      TextView number4 = ViewBindings.findChildViewById(rootView, id);
      if (number4 == null) {
        break missingId;
      }

      id = R.id.ok_button;
      AmpmButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.rules;
      TextView rules = ViewBindings.findChildViewById(rootView, id);
      if (rules == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_1_1;
      TextView text11 = ViewBindings.findChildViewById(rootView, id);
      if (text11 == null) {
        break missingId;
      }

      id = R.id.text_2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text_4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      // R.id.title is also looked up by DialogGeolocatedStoresBinding. Each lookup is scoped to
      // its own rootView, so the shared id does not mix views between the two layouts.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new DialogHomeInfoBinding((ConstraintLayout) rootView, number1, number2, number3,
          number4, okButton, rules, text1, text11, text2, text3, text4, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
