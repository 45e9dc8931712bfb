/*
 * Holds typed references to the store details of the view_store layout: number, address, phone,
 * distance, the amenities label and list, and the map icon, under a ConstraintLayout root. The
 * inflate methods build the tree and pass it to bind, which resolves all seven children by id and
 * throws NullPointerException naming the first missing one. amenitiesView is a RecyclerView handed
 * over as found; this class sets nothing on any view.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

/**
 * Typed references for R.layout.view_store. Every child is required.
 */
public final class ViewStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView amenities;

  @NonNull
  public final RecyclerView amenitiesView;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView mapIcon;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView phone;

  private ViewStoreBinding(@NonNull ConstraintLayout rootView, @NonNull TextView address, @NonNull TextView amenities, @NonNull RecyclerView amenitiesView, @NonNull TextView distance, @NonNull ImageView mapIcon, @NonNull TextView number, @NonNull TextView phone) {
    this.rootView = rootView;
    this.address = address;
    this.amenities = amenities;
    this.amenitiesView = amenitiesView;
    this.distance = distance;
    this.mapIcon = mapIcon;
    this.number = number;
    this.phone = phone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation makes the call return the layout root itself, which bind requires.
    View root = inflater.inflate(R.layout.view_store, parent, false);
    // true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStoreBinding bind(@NonNull View rootView) {
    int id;
    // The id recorded before each lookup survives the break, so the error path reports the first
    // child not found: a layout lacking amenities_view and phone reports amenities_view, and phone
    // is never searched.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.amenities;
      TextView amenities = ViewBindings.findChildViewById(rootView, id);
      if (amenities == null) {
        break missingId;
      }

      id = R.id.amenities_view;
      RecyclerView amenitiesView = ViewBindings.findChildViewById(rootView, id);
      if (amenitiesView == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.map_icon;
      ImageView mapIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapIcon == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null; the cast throws ClassCastException
      // for a root that is not a ConstraintLayout.
      return new ViewStoreBinding((ConstraintLayout) rootView, address, amenities, amenitiesView, distance, mapIcon, number, phone);
    }
    // Resolves the numeric id to its package:id/name form so the message shows which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
