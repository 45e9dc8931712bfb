/*
 * Binds the dialog_location layout, a LinearLayout root with a text view and negative and positive
 * AmpmButtons. bind resolves all three by id and only then constructs the object, so callers can
 * use either button without null checks.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

public final class DialogLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AmpmButton buttonNegative;

  @NonNull
  public final AmpmButton buttonPositive;

  @NonNull
  public final TextView popupText;

  private DialogLocationBinding(@NonNull LinearLayout rootView, @NonNull AmpmButton buttonNegative,
      @NonNull AmpmButton buttonPositive, @NonNull TextView popupText) {
    this.rootView = rootView;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.popupText = popupText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout's own root, which bind requires. Any
    // parent only supplies layout parameters, and it must be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationBinding bind(@NonNull View rootView) {
    int id;
    // The order is buttonNegative, buttonPositive, popupText. id is updated before each lookup, so
    // on a break the thrown NullPointerException names whichever of these was the first found
    // missing.
    missingId: {
      id = R.id.button_negative;
      AmpmButton buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_positive;
      AmpmButton buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.popup_text;
      TextView popupText = ViewBindings.findChildViewById(rootView, id);
      if (popupText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast fails with ClassCastException for a
      // non-LinearLayout root.
      return new DialogLocationBinding((LinearLayout) rootView, buttonNegative, buttonPositive,
          popupText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
