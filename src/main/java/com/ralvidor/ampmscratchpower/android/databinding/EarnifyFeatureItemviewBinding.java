/*
 * Inflates or wraps the earnify_feature_itemview layout and keeps typed references to its five
 * child views, so callers read fields instead of searching the tree. Both inflate overloads end in
 * bind. bind looks up each child under the root and casts the root to FrameLayout, then builds one
 * immutable instance. A missing child stops the lookup and raises an exception that names it.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

/**
 * Each instance is tied to one view tree. Every field is final and is set once in the private
 * constructor, so only bind creates instances.
 */
public final class EarnifyFeatureItemviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon2Feature;

  @NonNull
  public final ImageView iconFeature;

  @NonNull
  public final LinearLayout roundedLinearLayout;

  @NonNull
  public final TextView textFeature;

  @NonNull
  public final TextView textFeatureDescription;

  /**
   * Private so that every instance passes through bind's null checks, which is what backs the
   * NonNull annotations on the fields.
   */
  private EarnifyFeatureItemviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView icon2Feature, @NonNull ImageView iconFeature,
      @NonNull LinearLayout roundedLinearLayout, @NonNull TextView textFeature,
      @NonNull TextView textFeatureDescription) {
    this.rootView = rootView;
    this.icon2Feature = icon2Feature;
    this.iconFeature = iconFeature;
    this.roundedLinearLayout = roundedLinearLayout;
    this.textFeature = textFeature;
    this.textFeatureDescription = textFeatureDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to resolve the root's layout_* attributes against,
   * so use the three-argument form when the item goes into a container.
   */
  @NonNull
  public static EarnifyFeatureItemviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarnifyFeatureItemviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true LayoutInflater returns the parent
    // rather than the new view, and bind would then search the wrong tree. The parent still
    // supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.earnify_feature_itemview, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarnifyFeatureItemviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.icon2Feature;
      // The generic result is cast to ImageView on assignment, so a view with this id but another
      // class throws ClassCastException rather than being treated as missing.
      ImageView icon2Feature = ViewBindings.findChildViewById(rootView, id);
      if (icon2Feature == null) {
        break missingId;
      }

      id = R.id.iconFeature;
      ImageView iconFeature = ViewBindings.findChildViewById(rootView, id);
      if (iconFeature == null) {
        break missingId;
      }

      id = R.id.roundedLinearLayout;
      LinearLayout roundedLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundedLinearLayout == null) {
        break missingId;
      }

      id = R.id.textFeature;
      TextView textFeature = ViewBindings.findChildViewById(rootView, id);
      if (textFeature == null) {
        break missingId;
      }

      id = R.id.textFeatureDescription;
      TextView textFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (textFeatureDescription == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a FrameLayout, for example when
      // bind is handed one of the child views.
      return new EarnifyFeatureItemviewBinding((FrameLayout) rootView, icon2Feature, iconFeature,
          roundedLinearLayout, textFeature, textFeatureDescription);
    }
    // Example: if icon2Feature exists but iconFeature does not, id still holds R.id.iconFeature,
    // and the message ends with the resource name ending in ":id/iconFeature".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
