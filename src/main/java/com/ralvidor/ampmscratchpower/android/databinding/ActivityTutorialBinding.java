/*
 * Holds typed references to the title, carousel and bottom note of the activity_tutorial layout,
 * under its LinearLayout root. inflate builds the view tree and hands it to bind, which looks up
 * each child by id and constructs the binding only once all three are found.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import you.thiago.carouselview.CarouselView;

/**
 * Typed references for R.layout.activity_tutorial. Every child is required.
 */
public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomNote;

  @NonNull
  public final CarouselView carousel;

  @NonNull
  public final TextView title;

  private ActivityTutorialBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomNote, @NonNull CarouselView carousel, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomNote = bottomNote;
    this.carousel = carousel;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    // Attaching happens here, after a detached inflate, so the returned root is the layout's own
    // view; a true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup, so breaking out of this block leaves id naming
    // the first missing child, and children after it are not looked up. With bottom_note present
    // but carousel absent, the message names carousel.
    missingId: {
      id = R.id.bottom_note;
      TextView bottomNote = ViewBindings.findChildViewById(rootView, id);
      if (bottomNote == null) {
        break missingId;
      }

      id = R.id.carousel;
      CarouselView carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new ActivityTutorialBinding((LinearLayout) rootView, bottomNote, carousel, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
