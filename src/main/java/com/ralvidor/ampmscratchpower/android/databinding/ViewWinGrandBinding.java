/*
 * Holds typed references to the description, image and stack badge of the view_win_grand layout,
 * under a LinearLayout root. The inflate methods create the tree and pass it to bind, which finds
 * the three children by id in that order and throws NullPointerException naming the first missing
 * one, so a returned binding has no null fields.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

/**
 * Typed references for R.layout.view_win_grand. Every child is required.
 */
public final class ViewWinGrandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView stackBadge;

  private ViewWinGrandBinding(@NonNull LinearLayout rootView, @NonNull TextView description, @NonNull ImageView image, @NonNull TextView stackBadge) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.stackBadge = stackBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWinGrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWinGrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, not the parent; bind expects
    // that root.
    View root = inflater.inflate(R.layout.view_win_grand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWinGrandBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so the break leaves it naming the view not found.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // R.id.image is one app-wide constant shared with other layouts; the search is limited to
      // rootView, so this layout's image is the one found.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.stack_badge;
      TextView stackBadge = ViewBindings.findChildViewById(rootView, id);
      if (stackBadge == null) {
        break missingId;
      }

      return new ViewWinGrandBinding((LinearLayout) rootView, description, image, stackBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
