/*
 * Binds a happy hour list item, a ConstraintLayout root holding ten named views: a countdown area
 * with hour and minute texts and flip images, a left area with its own text, an effective text, an
 * ellipsis image and a main image. bind resolves each child in a fixed order and assigns id before
 * every lookup. On the first missing child it jumps to a shared exit that throws with that id's
 * resource name. Only when all ten are found does it cast the root and build the binding.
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

public final class ViewHappyHourItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * countdownView and leftView are looked up as ConstraintLayout children, so in the layout they
   * must be of that type, not just present.
   */
  public final ConstraintLayout countdownView;

  public final TextView effectiveTextView;

  public final ImageView ellipsis;

  public final ImageView flipHourImage;

  public final ImageView flipMinuteImage;

  public final TextView hourText;

  public final ImageView image;

  public final TextView leftTextView;

  public final ConstraintLayout leftView;

  public final TextView minuteText;

  private ViewHappyHourItemBinding(ConstraintLayout rootView, ConstraintLayout countdownView,
      TextView effectiveTextView, ImageView ellipsis, ImageView flipHourImage,
      ImageView flipMinuteImage, TextView hourText, ImageView image, TextView leftTextView,
      ConstraintLayout leftView, TextView minuteText) {
    this.rootView = rootView;
    this.countdownView = countdownView;
    this.effectiveTextView = effectiveTextView;
    this.ellipsis = ellipsis;
    this.flipHourImage = flipHourImage;
    this.flipMinuteImage = flipMinuteImage;
    this.hourText = hourText;
    this.image = image;
    this.leftTextView = leftTextView;
    this.leftView = leftView;
    this.minuteText = minuteText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewHappyHourItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewHappyHourItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_happy_hour_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewHappyHourItemBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The check order decides the error text: if both ellipsis and minuteText are missing, the
    // message names ellipsis, since its check comes first and breaks out before minuteText is
    // tried.
    missingId: {
      id = R.id.countdownView;
      ConstraintLayout countdownView = ViewBindings.findChildViewById(rootView, id);
      if (countdownView == null) {
        break missingId;
      }

      id = R.id.effectiveTextView;
      TextView effectiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (effectiveTextView == null) {
        break missingId;
      }

      id = R.id.ellipsis;
      ImageView ellipsis = ViewBindings.findChildViewById(rootView, id);
      if (ellipsis == null) {
        break missingId;
      }

      id = R.id.flip_hour_image;
      ImageView flipHourImage = ViewBindings.findChildViewById(rootView, id);
      if (flipHourImage == null) {
        break missingId;
      }

      id = R.id.flip_minute_image;
      ImageView flipMinuteImage = ViewBindings.findChildViewById(rootView, id);
      if (flipMinuteImage == null) {
        break missingId;
      }

      id = R.id.hourText;
      TextView hourText = ViewBindings.findChildViewById(rootView, id);
      if (hourText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.leftTextView;
      TextView leftTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftTextView == null) {
        break missingId;
      }

      id = R.id.leftView;
      // findChildViewById returns null for a missing id, but a view of the wrong type fails the
      // cast at this assignment, so a type change in the layout shows up as ClassCastException.
      ConstraintLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.minuteText;
      TextView minuteText = ViewBindings.findChildViewById(rootView, id);
      if (minuteText == null) {
        break missingId;
      }

      // All ten references are non-null here. The constructor takes them by position, so the
      // argument order must match its parameter list, which has same-typed neighbours such as
      // flipHourImage and flipMinuteImage.
      return new ViewHappyHourItemBinding((ConstraintLayout) rootView, countdownView,
          effectiveTextView, ellipsis, flipHourImage, flipMinuteImage, hourText, image,
          leftTextView, leftView, minuteText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
