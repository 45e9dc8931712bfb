/*
 * Binds dialog_scratch_all_confirm, a LinearLayout with a message view and yes and no AmpmButtons.
 * Its fields match DialogStoresSearchConfirmBinding, but it inflates its own layout resource, so
 * the two are not interchangeable.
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

public final class DialogScratchAllConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final AmpmButton no;

  @NonNull
  public final AmpmButton yes;

  private DialogScratchAllConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView message, @NonNull AmpmButton no, @NonNull AmpmButton yes) {
    this.rootView = rootView;
    this.message = message;
    this.no = no;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScratchAllConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScratchAllConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the return value as the new root for bind. A non-null parent only
    // lends layout parameters, and it is required when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_scratch_all_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScratchAllConfirmBinding bind(@NonNull View rootView) {
    int id;
    // message, no and yes are checked in that order, with id set before each lookup. A break
    // leaves id on the first missing view, and the message reports that view's resource name.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.no;
      AmpmButton no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.yes;
      AmpmButton yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // Reached only when all three views exist. The cast fails for a non-LinearLayout root.
      return new DialogScratchAllConfirmBinding((LinearLayout) rootView, message, no, yes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
