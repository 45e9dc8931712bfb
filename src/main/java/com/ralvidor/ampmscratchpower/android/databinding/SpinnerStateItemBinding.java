/*
 * Binds the collapsed spinner row, whose root is a plain TextView that doubles as text1; both
 * inflate overloads end in bind, so every instance passes the same null and type checks.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvidor.ampmscratchpower.android.R;

public final class SpinnerStateItemBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView text1;

  private SpinnerStateItemBinding(TextView rootView, TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static SpinnerStateItemBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no parent-derived layout params
    // and the caller must place it.
    return inflate(inflater, null, false);
  }

  public static SpinnerStateItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_state_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SpinnerStateItemBinding bind(View rootView) {
    // Without this check a null root would cast without error and yield a binding whose views are
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text1 = (TextView) rootView;

    return new SpinnerStateItemBinding((TextView) rootView, text1);
  }
}
