/*
 * Binds the custom toast layout, a LinearLayout root holding one TextView with id toast_text that
 * callers fill in; bind looks the child up, and a missing child ends in an exception naming its
 * resource id.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

public final class ToastCustomBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView toastText;

  private ToastCustomBinding(LinearLayout rootView, TextView toastText) {
    this.rootView = rootView;
    this.toastText = toastText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ToastCustomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToastCustomBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.toast_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToastCustomBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.toast_text;
      // findChildViewById searches below rootView; the result type is inferred from the
      // assignment, so a view of another type throws ClassCastException here instead of returning
      // null.
      TextView toastText = ViewBindings.findChildViewById(rootView, id);
      if (toastText == null) {
        break missingId;
      }

      return new ToastCustomBinding((LinearLayout) rootView, toastText);
    }
    // id still holds the id tried last, here toast_text, so the message names the view that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
