/*
 * Binds the place_prediction_item layout, whose LinearLayoutCompat root holds a pin ImageView and
 * an address TextView. inflate passes the inflated root to bind. bind looks up the two children by
 * id and takes the root itself as placePredictionViewItem. If a child is missing, bind throws a
 * NullPointerException that names the missing id.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

public final class PlacePredictionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView pinImgView;

  /**
   * Refers to the same object as rootView, since bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayoutCompat placePredictionViewItem;

  @NonNull
  public final TextView textViewAddress;

  private PlacePredictionItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView pinImgView,
      @NonNull LinearLayoutCompat placePredictionViewItem, @NonNull TextView textViewAddress) {
    this.rootView = rootView;
    this.pinImgView = pinImgView;
    this.placePredictionViewItem = placePredictionViewItem;
    this.textViewAddress = textViewAddress;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacePredictionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacePredictionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.place_prediction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacePredictionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.pin_img_view;
      ImageView pinImgView = ViewBindings.findChildViewById(rootView, id);
      if (pinImgView == null) {
        break missingId;
      }

      // No search is done here. The root itself serves as this view, so this step has no id to
      // check and cannot fail, except through the cast.
      LinearLayoutCompat placePredictionViewItem = (LinearLayoutCompat) rootView;

      id = R.id.text_view_address;
      TextView textViewAddress = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddress == null) {
        break missingId;
      }

      // The root is cast twice, once here and once above. A root that is not a LinearLayoutCompat
      // fails at the earlier cast, after the pin lookup but before the address lookup.
      return new PlacePredictionItemBinding((LinearLayoutCompat) rootView, pinImgView,
          placePredictionViewItem, textViewAddress);
    }
    // Only pin_img_view or text_view_address can be reported, since they are the only lookups
    // whose result is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
