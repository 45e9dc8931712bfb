/*
 * Binds a geolocated store tile, a ConstraintLayout root with an ImageView imageView and a
 * TextView locationText. storeTile is not a separate child but the root itself, so the binding
 * exposes the same ConstraintLayout through both getRoot and storeTile. bind looks up the two
 * children in order and throws, naming the first one missing.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

public final class ViewGeolocatedStoreBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView imageView;

  public final TextView locationText;

  public final ConstraintLayout storeTile;

  private ViewGeolocatedStoreBinding(ConstraintLayout rootView, ImageView imageView,
      TextView locationText, ConstraintLayout storeTile) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.locationText = locationText;
    this.storeTile = storeTile;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewGeolocatedStoreBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewGeolocatedStoreBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_geolocated_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewGeolocatedStoreBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      // There is no lookup for storeTile: it is the root cast again, so it cannot be missing, and
      // changes made through it act on the whole tile.
      ConstraintLayout storeTile = (ConstraintLayout) rootView;

      return new ViewGeolocatedStoreBinding((ConstraintLayout) rootView, imageView, locationText,
          storeTile);
    }
    // Only imageView or locationText can reach this line, since those are the only ids assigned in
    // the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
