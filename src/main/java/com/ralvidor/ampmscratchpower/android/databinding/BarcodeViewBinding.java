/*
 * Wraps the barcode_view layout so callers reach its eight child views through typed, non-null
 * public fields instead of separate lookups. Both inflate overloads lead into bind, and bind is
 * the only place instances are built. bind looks up each child by id, stops at the first one that
 * is absent and throws. A returned object therefore always has every field set, and it holds
 * nothing but these final view references.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

public final class BarcodeViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the interface's View
   * to LinearLayout. bind casts the inflated root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView barcodeImageViewId;

  @NonNull
  public final LinearLayoutCompat layoutAddYourId;

  @NonNull
  public final LinearLayoutCompat layoutAltId;

  @NonNull
  public final TextView loyaltyAltIdTextViewId;

  @NonNull
  public final TextView loyaltyIdTextViewId;

  @NonNull
  public final TextView scanViewAddYourLoyalty;

  @NonNull
  public final TextView txtAddYourId;

  @NonNull
  public final View underlineHack;

  /**
   * Private so that bind is the sole creator, and bind passes only views it has already checked
   * against null.
   */
  private BarcodeViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView barcodeImageViewId,
      @NonNull LinearLayoutCompat layoutAddYourId, @NonNull LinearLayoutCompat layoutAltId,
      @NonNull TextView loyaltyAltIdTextViewId, @NonNull TextView loyaltyIdTextViewId,
      @NonNull TextView scanViewAddYourLoyalty, @NonNull TextView txtAddYourId,
      @NonNull View underlineHack) {
    this.rootView = rootView;
    this.barcodeImageViewId = barcodeImageViewId;
    this.layoutAddYourId = layoutAddYourId;
    this.layoutAltId = layoutAltId;
    this.loyaltyAltIdTextViewId = loyaltyAltIdTextViewId;
    this.loyaltyIdTextViewId = loyaltyIdTextViewId;
    this.scanViewAddYourLoyalty = scanViewAddYourLoyalty;
    this.txtAddYourId = txtAddYourId;
    this.underlineHack = underlineHack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout parameters from a container and stays
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, because inflating with attach set would
    // return the parent instead of the new root, and bind needs the root. The parent still
    // supplies layout parameters for the root. When attachToParent is true, parent must be
    // non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.barcode_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup, so a break leaves id naming the first child
    // that was not found, and later children go unchecked. For example, if layout_alt_id is
    // absent, the message ends with its resource name in the package:id/layout_alt_id form.
    missingId: {
      id = R.id.barcode_image_view_id;
      ImageView barcodeImageViewId = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImageViewId == null) {
        break missingId;
      }

      id = R.id.layout_add_your_id;
      LinearLayoutCompat layoutAddYourId = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddYourId == null) {
        break missingId;
      }

      id = R.id.layout_alt_id;
      LinearLayoutCompat layoutAltId = ViewBindings.findChildViewById(rootView, id);
      if (layoutAltId == null) {
        break missingId;
      }

      id = R.id.loyalty_alt_id_text_view_id;
      TextView loyaltyAltIdTextViewId = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyAltIdTextViewId == null) {
        break missingId;
      }

      id = R.id.loyalty_id_text_view_id;
      TextView loyaltyIdTextViewId = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyIdTextViewId == null) {
        break missingId;
      }

      id = R.id.scan_view_add_your_loyalty;
      TextView scanViewAddYourLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (scanViewAddYourLoyalty == null) {
        break missingId;
      }

      id = R.id.txt_add_your_id;
      TextView txtAddYourId = ViewBindings.findChildViewById(rootView, id);
      if (txtAddYourId == null) {
        break missingId;
      }

      id = R.id.underline_hack;
      View underlineHack = ViewBindings.findChildViewById(rootView, id);
      if (underlineHack == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new BarcodeViewBinding((LinearLayout) rootView, barcodeImageViewId, layoutAddYourId,
          layoutAltId, loyaltyAltIdTextViewId, loyaltyIdTextViewId, scanViewAddYourLoyalty,
          txtAddYourId, underlineHack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
