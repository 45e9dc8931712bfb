/*
 * Binds the view_ampm_button_radio layout, whose LinearLayout root holds a single TextView
 * main_text; bind finds it or throws naming its id, and both inflate overloads end in bind.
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

public final class ViewAmpmButtonRadioBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView mainText;

  private ViewAmpmButtonRadioBinding(LinearLayout rootView, TextView mainText) {
    this.rootView = rootView;
    this.mainText = mainText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewAmpmButtonRadioBinding inflate(LayoutInflater inflater) {
    // Detached inflation with no parent: the caller must add the root to a container, and the root
    // gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  public static ViewAmpmButtonRadioBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ampm_button_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewAmpmButtonRadioBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.main_text;
      // The TextView type comes from the assignment target; a view with this id but another type
      // throws ClassCastException rather than taking the break.
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      return new ViewAmpmButtonRadioBinding((LinearLayout) rootView, mainText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
