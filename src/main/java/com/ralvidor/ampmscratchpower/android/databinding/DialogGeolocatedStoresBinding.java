/*
 * Binds the dialog_geolocated_stores layout, giving typed access to its list, its fast scroller
 * and its title under a RelativeLayout root. Callers inflate or bind once and then use the fields.
 * When a view is absent, bind throws an exception naming the first missing view rather than
 * returning a partial object.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;

public final class DialogGeolocatedStoresBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerFastScroller scroller;

  @NonNull
  public final TextView title;

  private DialogGeolocatedStoresBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerFastScroller scroller,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.scroller = scroller;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGeolocatedStoresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGeolocatedStoresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the root itself, not the parent. parent only
    // lends layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_geolocated_stores, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGeolocatedStoresBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order recyclerView, scroller, title, and id is set before each one. After
    // a break, id names the first missing view: for example, R.id.scroller when the scroller is
    // absent, even if title is missing too.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroller;
      RecyclerFastScroller scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new DialogGeolocatedStoresBinding((RelativeLayout) rootView, recyclerView, scroller,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
