/*
 * Binds the R.layout.activity_in_app_message_popup layout: header and prize images, head, body and
 * two further text views, a NestedScrollView, a close image, cancel and call-to-action
 * AmpmButtons, and a FrameLayout container. Both inflate overloads end in bind, which resolves all
 * eleven children by id in a fixed order and builds the binding through the private constructor
 * only when every one is found. The first missing child aborts binding with a NullPointerException
 * naming its resource. getRoot returns the root ConstraintLayout.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

public final class ActivityInAppMessagePopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  /**
   * body and bodyScrollView are each found by id under the root; the binding does not check how
   * the layout nests one inside the other.
   */
  @NonNull
  public final NestedScrollView bodyScrollView;

  @NonNull
  public final AmpmButton cancelButton;

  @NonNull
  public final ImageView closeImgview;

  @NonNull
  public final AmpmButton ctaButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView head;

  @NonNull
  public final ImageView imgViewPrize;

  @NonNull
  public final ImageView popupHeaderImage;

  @NonNull
  public final TextView txtViewImportantNote;

  @NonNull
  public final TextView txtViewYouWon;

  private ActivityInAppMessagePopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView body, @NonNull NestedScrollView bodyScrollView,
      @NonNull AmpmButton cancelButton, @NonNull ImageView closeImgview,
      @NonNull AmpmButton ctaButton, @NonNull FrameLayout fragmentContainer, @NonNull TextView head,
      @NonNull ImageView imgViewPrize, @NonNull ImageView popupHeaderImage,
      @NonNull TextView txtViewImportantNote, @NonNull TextView txtViewYouWon) {
    this.rootView = rootView;
    this.body = body;
    this.bodyScrollView = bodyScrollView;
    this.cancelButton = cancelButton;
    this.closeImgview = closeImgview;
    this.ctaButton = ctaButton;
    this.fragmentContainer = fragmentContainer;
    this.head = head;
    this.imgViewPrize = imgViewPrize;
    this.popupHeaderImage = popupHeaderImage;
    this.txtViewImportantNote = txtViewImportantNote;
    this.txtViewYouWon = txtViewYouWon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppMessagePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root comes back detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppMessagePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the addView below does it, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_in_app_message_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInAppMessagePopupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      // The ids here mix camelCase and snake_case; each field takes the camelCase form, so
      // R.id.bodyScrollView keeps its spelling while R.id.cancel_button becomes cancelButton, and
      // renaming an id in the layout renames the field.
      id = R.id.bodyScrollView;
      NestedScrollView bodyScrollView = ViewBindings.findChildViewById(rootView, id);
      if (bodyScrollView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AmpmButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close_imgview;
      ImageView closeImgview = ViewBindings.findChildViewById(rootView, id);
      if (closeImgview == null) {
        break missingId;
      }

      id = R.id.cta_button;
      AmpmButton ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      // Looked up like every other child; a layout without this id fails binding even if the
      // container is never used.
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.head;
      TextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.imgViewPrize;
      ImageView imgViewPrize = ViewBindings.findChildViewById(rootView, id);
      if (imgViewPrize == null) {
        break missingId;
      }

      id = R.id.popup_header_image;
      ImageView popupHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (popupHeaderImage == null) {
        break missingId;
      }

      id = R.id.txtViewImportantNote;
      TextView txtViewImportantNote = ViewBindings.findChildViewById(rootView, id);
      if (txtViewImportantNote == null) {
        break missingId;
      }

      id = R.id.txtViewYouWon;
      TextView txtViewYouWon = ViewBindings.findChildViewById(rootView, id);
      if (txtViewYouWon == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded; the cast throws ClassCastException if the
      // bound root is not a ConstraintLayout.
      return new ActivityInAppMessagePopupBinding((ConstraintLayout) rootView, body, bodyScrollView,
          cancelButton, closeImgview, ctaButton, fragmentContainer, head, imgViewPrize,
          popupHeaderImage, txtViewImportantNote, txtViewYouWon);
    }
    // id names the first child not found; for example, with everything present except
    // popup_header_image, id is R.id.popup_header_image and the two text views after it were never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
