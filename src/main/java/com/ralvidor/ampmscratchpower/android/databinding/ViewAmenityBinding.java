/*
 * Binds an amenity row, a LinearLayout root with an ImageView image and a TextView name that
 * callers set for each amenity shown. bind looks up both children in turn and builds the binding
 * only when both exist; otherwise it throws, naming the first id not found.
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

public final class ViewAmenityBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView image;

  public final TextView name;

  private ViewAmenityBinding(LinearLayout rootView, ImageView image, TextView name) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewAmenityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewAmenityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_amenity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewAmenityBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Reassigning id before each lookup lets the shared exit report the right view: if image is
      // found but name is not, id equals R.id.name when the break runs.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ViewAmenityBinding((LinearLayout) rootView, image, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, so a layout edit that renames or drops a child fails
    // at bind time with that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
