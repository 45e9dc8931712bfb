/*
 * Binds the view_ampm_button layout, a LinearLayout root holding an icon ImageView and two
 * TextViews, main_text and sub_text. bind checks the three children in that fixed order and stops
 * at the first one missing. Only after all are found does it cast the root and build the binding;
 * inflate just produces the view tree for bind.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

public final class ViewAmpmButtonBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView icon;

  public final TextView mainText;

  public final TextView subText;

  private ViewAmpmButtonBinding(LinearLayout rootView, ImageView icon, TextView mainText,
      TextView subText) {
    this.rootView = rootView;
    this.icon = icon;
    this.mainText = mainText;
    this.subText = subText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewAmpmButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewAmpmButtonBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ampm_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewAmpmButtonBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.main_text;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      // Example: with icon and main_text present but sub_text absent, the first two checks pass,
      // id becomes R.id.sub_text, and the break sends it to the error path.
      id = R.id.sub_text;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      // This line is reached only when all three lookups returned non-null, so every public field
      // is set.
      return new ViewAmpmButtonBinding((LinearLayout) rootView, icon, mainText, subText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
