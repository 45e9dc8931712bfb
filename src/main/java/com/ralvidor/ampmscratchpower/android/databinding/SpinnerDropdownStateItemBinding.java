/*
 * Wraps a spinner dropdown row whose root view is itself a CheckedTextView, exposing that one view
 * as both the root and text1; inflate builds the layout and passes the result to bind, which
 * checks and casts it.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.viewbinding.ViewBinding;

import com.ralvidor.ampmscratchpower.android.R;

public final class SpinnerDropdownStateItemBinding implements ViewBinding {
  private final CheckedTextView rootView;

  public final CheckedTextView text1;

  private SpinnerDropdownStateItemBinding(CheckedTextView rootView, CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  public CheckedTextView getRoot() {
    return rootView;
  }

  public static SpinnerDropdownStateItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SpinnerDropdownStateItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_dropdown_state_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SpinnerDropdownStateItemBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root itself, not a child, so a root of any other type throws ClassCastException
    // here.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new SpinnerDropdownStateItemBinding((CheckedTextView) rootView, text1);
  }
}
