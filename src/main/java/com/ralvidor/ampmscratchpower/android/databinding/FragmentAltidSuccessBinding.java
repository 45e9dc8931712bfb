/*
 * Binds fragment_altid_success, a ConstraintLayout root with one AmpmButton, one ImageView and two
 * TextViews. The two inflate overloads share one path that ends in bind. bind can also be called
 * on a tree that is already inflated. It validates every child and throws on the first one that is
 * absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

/**
 * getRoot returns ConstraintLayout rather than View, so callers get the concrete root type without
 * casting.
 */
public final class FragmentAltidSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AmpmButton btnAltidSuccessOk;

  @NonNull
  public final ImageView imgSuccess;

  @NonNull
  public final TextView successHeader;

  @NonNull
  public final TextView successSubheader;

  /**
   * Called only from bind, after every lookup has succeeded.
   */
  private FragmentAltidSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull AmpmButton btnAltidSuccessOk, @NonNull ImageView imgSuccess,
      @NonNull TextView successHeader, @NonNull TextView successSubheader) {
    this.rootView = rootView;
    this.btnAltidSuccessOk = btnAltidSuccessOk;
    this.imgSuccess = imgSuccess;
    this.successHeader = successHeader;
    this.successSubheader = successSubheader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The result has a detached root, and without a parent the inflater does not apply the root's
   * layout_width and layout_height.
   */
  @NonNull
  public static FragmentAltidSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAltidSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The ids checked in bind must all exist in this layout, or every inflate call throws.
    View root = inflater.inflate(R.layout.fragment_altid_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root whether or not it was added to parent, because the
    // attachment above does not change root.
    return bind(root);
  }

  @NonNull
  public static FragmentAltidSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.btn_altid_success_ok;
      // findChildViewById returns null when rootView is not a ViewGroup, so binding a single leaf
      // view fails here on the first id.
      AmpmButton btnAltidSuccessOk = ViewBindings.findChildViewById(rootView, id);
      if (btnAltidSuccessOk == null) {
        break missingId;
      }

      id = R.id.img_success;
      ImageView imgSuccess = ViewBindings.findChildViewById(rootView, id);
      if (imgSuccess == null) {
        break missingId;
      }

      id = R.id.success_header;
      TextView successHeader = ViewBindings.findChildViewById(rootView, id);
      if (successHeader == null) {
        break missingId;
      }

      id = R.id.success_subheader;
      TextView successSubheader = ViewBindings.findChildViewById(rootView, id);
      if (successSubheader == null) {
        break missingId;
      }

      // The root of the passed tree must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new FragmentAltidSuccessBinding((ConstraintLayout) rootView, btnAltidSuccessOk,
          imgSuccess, successHeader, successSubheader);
    }
    // getResourceName throws Resources.NotFoundException if id is unknown to rootView's resources,
    // and that exception would replace the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
