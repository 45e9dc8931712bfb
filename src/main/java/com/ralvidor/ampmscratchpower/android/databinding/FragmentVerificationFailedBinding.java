package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

/**
 * A view binding class for the layout resource {@code fragment_verification_failed.xml}.
 *
 * <p>The {@link #inflate(LayoutInflater)}, {@link #inflate(LayoutInflater, ViewGroup, boolean)},
 * and {@link #bind(View)} methods can be used to construct instances of this class.
 */
public final class FragmentVerificationFailedBinding implements ViewBinding {
  /**
   * Assigned only after bind found all four children, so these fields are never null.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView closeImgview;

  @NonNull
  public final AmpmButton okButton;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final TextView title;

  private FragmentVerificationFailedBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView closeImgview, @NonNull AmpmButton okButton, @NonNull TextView prompt,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeImgview = closeImgview;
    this.okButton = okButton;
    this.prompt = prompt;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static FragmentVerificationFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   *
   * @param inflater The LayoutInflater used to inflate the layout.
   * @param parent The parent used for the root's LayoutParams and, if requested, attached to.
   * @param attachToParent Whether the inflated root should be added to the parent.
   */
  @NonNull
  public static FragmentVerificationFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the layout root for bind. The parent still supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_verification_failed, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerificationFailedBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups run in field order; if several are missing, only the first is named.
    missingId: {
      id = R.id.close_imgview;
      ImageView closeImgview = ViewBindings.findChildViewById(rootView, id);
      if (closeImgview == null) {
        break missingId;
      }

      id = R.id.ok_button;
      // Must be an AmpmButton in the layout; another view with this id fails the cast.
      AmpmButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root of fragment_verification_failed must be a NestedScrollView, or this cast throws
      // ClassCastException.
      return new FragmentVerificationFailedBinding((NestedScrollView) rootView, closeImgview,
          okButton, prompt, title);
    }
    // Only reached via a break; id names the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
