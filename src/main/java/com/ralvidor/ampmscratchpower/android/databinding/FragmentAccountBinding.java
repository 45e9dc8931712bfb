/*
 * Binds the fragment_account layout, a LinearLayout root with three LinearLayout rows and one
 * separator View. bind looks up the four children in order and builds the binding only when all
 * four are present. Both inflate overloads route through bind.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

/**
 * Exposes the rows as public final fields, so a caller can attach listeners to them or change
 * their visibility directly.
 */
public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout changePassword;

  /**
   * Typed as plain View, so a widget of any class under this id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View changePasswordSeparator;

  @NonNull
  public final LinearLayout editProfile;

  @NonNull
  public final LinearLayout preferences;

  private FragmentAccountBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout changePassword, @NonNull View changePasswordSeparator,
      @NonNull LinearLayout editProfile, @NonNull LinearLayout preferences) {
    this.rootView = rootView;
    this.changePassword = changePassword;
    this.changePasswordSeparator = changePasswordSeparator;
    this.editProfile = editProfile;
    this.preferences = preferences;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Gives a detached root whose own layout_* attributes are not resolved, because there is no
   * parent.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned View is the LinearLayout root that bind
    // expects.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.change_password;
      LinearLayout changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.change_password_separator;
      // Unlike the other lookups, this one cannot throw ClassCastException, because the target
      // type is View itself.
      View changePasswordSeparator = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordSeparator == null) {
        break missingId;
      }

      id = R.id.edit_profile;
      LinearLayout editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.preferences;
      LinearLayout preferences = ViewBindings.findChildViewById(rootView, id);
      if (preferences == null) {
        break missingId;
      }

      // Casting rootView requires the root of the passed tree to be a LinearLayout, or a
      // ClassCastException is thrown.
      return new FragmentAccountBinding((LinearLayout) rootView, changePassword,
          changePasswordSeparator, editProfile, preferences);
    }
    // Only the first missing id is reported. If both edit_profile and preferences are absent, the
    // message names edit_profile, because the block is left before preferences is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
