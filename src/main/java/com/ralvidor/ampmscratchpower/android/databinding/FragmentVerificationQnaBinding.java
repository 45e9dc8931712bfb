/*
 * Binds the views of the fragment_verification_qna layout to typed final fields, so callers reach
 * them without doing their own id lookups. Both inflate overloads end in bind. bind finds each
 * required child by id in a fixed order and calls the private constructor only when all 24 are
 * present. If any is missing it throws a NullPointerException naming the first missing id, so a
 * partly filled binding is never returned. getRoot hands back the NestedScrollView that holds all
 * of these views.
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
import com.ralvidor.ampmscratchpower.android.views.AmpmRadioButton;

public final class FragmentVerificationQnaBinding implements ViewBinding {
  /**
   * The top view of the layout. It is the same object bind received, cast to NestedScrollView, and
   * getRoot returns it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AmpmButton confirmButton;

  @NonNull
  public final TextView prompt;

  /**
   * Questions 1, 2 and 3 share one shape: a question TextView, five radio options suffixed A to E,
   * and an error TextView. That gives 21 of the 24 child fields; confirmButton, prompt and title
   * make up the rest.
   */
  @NonNull
  public final TextView question1;

  @NonNull
  public final AmpmRadioButton question1AnswerA;

  @NonNull
  public final AmpmRadioButton question1AnswerB;

  @NonNull
  public final AmpmRadioButton question1AnswerC;

  @NonNull
  public final AmpmRadioButton question1AnswerD;

  @NonNull
  public final AmpmRadioButton question1AnswerE;

  /**
   * Filled by bind like every other field, so it is non-null even when nothing is shown in it.
   */
  @NonNull
  public final TextView question1Error;

  @NonNull
  public final TextView question2;

  @NonNull
  public final AmpmRadioButton question2AnswerA;

  @NonNull
  public final AmpmRadioButton question2AnswerB;

  @NonNull
  public final AmpmRadioButton question2AnswerC;

  @NonNull
  public final AmpmRadioButton question2AnswerD;

  @NonNull
  public final AmpmRadioButton question2AnswerE;

  @NonNull
  public final TextView question2Error;

  @NonNull
  public final TextView question3;

  @NonNull
  public final AmpmRadioButton question3AnswerA;

  @NonNull
  public final AmpmRadioButton question3AnswerB;

  @NonNull
  public final AmpmRadioButton question3AnswerC;

  @NonNull
  public final AmpmRadioButton question3AnswerD;

  @NonNull
  public final AmpmRadioButton question3AnswerE;

  @NonNull
  public final TextView question3Error;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so bind is the only way to get an instance. Every instance
   * therefore holds all 24 views, each already found and non-null.
   */
  private FragmentVerificationQnaBinding(@NonNull NestedScrollView rootView,
      @NonNull AmpmButton confirmButton, @NonNull TextView prompt, @NonNull TextView question1,
      @NonNull AmpmRadioButton question1AnswerA, @NonNull AmpmRadioButton question1AnswerB,
      @NonNull AmpmRadioButton question1AnswerC, @NonNull AmpmRadioButton question1AnswerD,
      @NonNull AmpmRadioButton question1AnswerE, @NonNull TextView question1Error,
      @NonNull TextView question2, @NonNull AmpmRadioButton question2AnswerA,
      @NonNull AmpmRadioButton question2AnswerB, @NonNull AmpmRadioButton question2AnswerC,
      @NonNull AmpmRadioButton question2AnswerD, @NonNull AmpmRadioButton question2AnswerE,
      @NonNull TextView question2Error, @NonNull TextView question3,
      @NonNull AmpmRadioButton question3AnswerA, @NonNull AmpmRadioButton question3AnswerB,
      @NonNull AmpmRadioButton question3AnswerC, @NonNull AmpmRadioButton question3AnswerD,
      @NonNull AmpmRadioButton question3AnswerE, @NonNull TextView question3Error,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.prompt = prompt;
    this.question1 = question1;
    this.question1AnswerA = question1AnswerA;
    this.question1AnswerB = question1AnswerB;
    this.question1AnswerC = question1AnswerC;
    this.question1AnswerD = question1AnswerD;
    this.question1AnswerE = question1AnswerE;
    this.question1Error = question1Error;
    this.question2 = question2;
    this.question2AnswerA = question2AnswerA;
    this.question2AnswerB = question2AnswerB;
    this.question2AnswerC = question2AnswerC;
    this.question2AnswerD = question2AnswerD;
    this.question2AnswerE = question2AnswerE;
    this.question2Error = question2Error;
    this.question3 = question3;
    this.question3AnswerA = question3AnswerA;
    this.question3AnswerB = question3AnswerB;
    this.question3AnswerC = question3AnswerC;
    this.question3AnswerD = question3AnswerD;
    this.question3AnswerE = question3AnswerE;
    this.question3Error = question3Error;
    this.title = title;
  }

  /**
   * The return type is narrowed from View to NestedScrollView, so callers get the scroll container
   * without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerificationQnaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere; the caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerificationQnaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to inflate but attaching is left off. This lets the inflater build
    // layout params for the parent while still returning the layout's own root, which is the view
    // bind must receive rather than the parent.
    View root = inflater.inflate(R.layout.fragment_verification_qna, parent, false);
    // With attachToParent true, addView is called on parent directly. In that case the caller must
    // supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths share bind, so a layout missing a required view fails the same way
    // however the binding is created.
    return bind(root);
  }

  @NonNull
  public static FragmentVerificationQnaBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Every step sets id before its lookup, so when a lookup returns null, breaking out of this
    // labelled block leaves id holding the view that was not found. Lookups run in the order
    // shown. For example, if both confirm_button and title are missing, the first step breaks and
    // confirm_button is the id reported.
    missingId: {
      id = R.id.confirm_button;
      AmpmButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.question_1;
      TextView question1 = ViewBindings.findChildViewById(rootView, id);
      if (question1 == null) {
        break missingId;
      }

      id = R.id.question_1_answer_a;
      AmpmRadioButton question1AnswerA = ViewBindings.findChildViewById(rootView, id);
      if (question1AnswerA == null) {
        break missingId;
      }

      id = R.id.question_1_answer_b;
      AmpmRadioButton question1AnswerB = ViewBindings.findChildViewById(rootView, id);
      if (question1AnswerB == null) {
        break missingId;
      }

      id = R.id.question_1_answer_c;
      AmpmRadioButton question1AnswerC = ViewBindings.findChildViewById(rootView, id);
      if (question1AnswerC == null) {
        break missingId;
      }

      id = R.id.question_1_answer_d;
      AmpmRadioButton question1AnswerD = ViewBindings.findChildViewById(rootView, id);
      if (question1AnswerD == null) {
        break missingId;
      }

      id = R.id.question_1_answer_e;
      AmpmRadioButton question1AnswerE = ViewBindings.findChildViewById(rootView, id);
      if (question1AnswerE == null) {
        break missingId;
      }

      id = R.id.question_1_error;
      TextView question1Error = ViewBindings.findChildViewById(rootView, id);
      if (question1Error == null) {
        break missingId;
      }

      id = R.id.question_2;
      TextView question2 = ViewBindings.findChildViewById(rootView, id);
      if (question2 == null) {
        break missingId;
      }

      id = R.id.question_2_answer_a;
      AmpmRadioButton question2AnswerA = ViewBindings.findChildViewById(rootView, id);
      if (question2AnswerA == null) {
        break missingId;
      }

      id = R.id.question_2_answer_b;
      AmpmRadioButton question2AnswerB = ViewBindings.findChildViewById(rootView, id);
      if (question2AnswerB == null) {
        break missingId;
      }

      id = R.id.question_2_answer_c;
      AmpmRadioButton question2AnswerC = ViewBindings.findChildViewById(rootView, id);
      if (question2AnswerC == null) {
        break missingId;
      }

      id = R.id.question_2_answer_d;
      AmpmRadioButton question2AnswerD = ViewBindings.findChildViewById(rootView, id);
      if (question2AnswerD == null) {
        break missingId;
      }

      id = R.id.question_2_answer_e;
      AmpmRadioButton question2AnswerE = ViewBindings.findChildViewById(rootView, id);
      if (question2AnswerE == null) {
        break missingId;
      }

      id = R.id.question_2_error;
      TextView question2Error = ViewBindings.findChildViewById(rootView, id);
      if (question2Error == null) {
        break missingId;
      }

      id = R.id.question_3;
      TextView question3 = ViewBindings.findChildViewById(rootView, id);
      if (question3 == null) {
        break missingId;
      }

      id = R.id.question_3_answer_a;
      AmpmRadioButton question3AnswerA = ViewBindings.findChildViewById(rootView, id);
      if (question3AnswerA == null) {
        break missingId;
      }

      id = R.id.question_3_answer_b;
      AmpmRadioButton question3AnswerB = ViewBindings.findChildViewById(rootView, id);
      if (question3AnswerB == null) {
        break missingId;
      }

      id = R.id.question_3_answer_c;
      AmpmRadioButton question3AnswerC = ViewBindings.findChildViewById(rootView, id);
      if (question3AnswerC == null) {
        break missingId;
      }

      id = R.id.question_3_answer_d;
      AmpmRadioButton question3AnswerD = ViewBindings.findChildViewById(rootView, id);
      if (question3AnswerD == null) {
        break missingId;
      }

      id = R.id.question_3_answer_e;
      AmpmRadioButton question3AnswerE = ViewBindings.findChildViewById(rootView, id);
      if (question3AnswerE == null) {
        break missingId;
      }

      id = R.id.question_3_error;
      TextView question3Error = ViewBindings.findChildViewById(rootView, id);
      if (question3Error == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast of the root happens only after all 24 lookups succeed. A missing child is
      // therefore reported before a wrong root type, which would throw ClassCastException here
      // instead.
      return new FragmentVerificationQnaBinding((NestedScrollView) rootView, confirmButton, prompt,
          question1, question1AnswerA, question1AnswerB, question1AnswerC, question1AnswerD,
          question1AnswerE, question1Error, question2, question2AnswerA, question2AnswerB,
          question2AnswerC, question2AnswerD, question2AnswerE, question2Error, question3,
          question3AnswerA, question3AnswerB, question3AnswerC, question3AnswerD, question3AnswerE,
          question3Error, title);
    }
    // getResourceName turns the int id into its readable resource name in package:type/entry form,
    // so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported. Further missing views show up one at a time, as each
    // earlier one is added to the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
