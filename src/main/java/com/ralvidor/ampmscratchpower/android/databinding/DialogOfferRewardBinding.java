/*
 * Binds the dialog_offer_reward layout, a ConstraintLayout with two overlay text views, an image
 * and a progress bar. inflate builds the tree, and bind checks each child by id in field order,
 * throwing on the first absent one. Only after all checks pass does the private constructor store
 * the four references and the root.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

public final class DialogOfferRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView overlayCode;

  @NonNull
  public final TextView overlayDates;

  @NonNull
  public final ImageView popUpImage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so every instance comes from bind with all four children already checked against
   * null.
   */
  private DialogOfferRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView overlayCode, @NonNull TextView overlayDates, @NonNull ImageView popUpImage,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.overlayCode = overlayCode;
    this.overlayDates = overlayDates;
    this.popUpImage = popUpImage;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOfferRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOfferRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value as the new root instead of the parent. parent, when
    // given, only lends layout parameters, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_offer_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOfferRewardBinding bind(@NonNull View rootView) {
    int id;
    // If progress_bar is missing but the others exist, the three earlier checks pass and id ends
    // as R.id.progress_bar. The message then reports that view's resource name.
    missingId: {
      id = R.id.overlay_code;
      TextView overlayCode = ViewBindings.findChildViewById(rootView, id);
      if (overlayCode == null) {
        break missingId;
      }

      id = R.id.overlay_dates;
      TextView overlayDates = ViewBindings.findChildViewById(rootView, id);
      if (overlayDates == null) {
        break missingId;
      }

      id = R.id.pop_up_image;
      ImageView popUpImage = ViewBindings.findChildViewById(rootView, id);
      if (popUpImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new DialogOfferRewardBinding((ConstraintLayout) rootView, overlayCode, overlayDates,
          popUpImage, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
