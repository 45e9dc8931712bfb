/*
 * Binds the preferences screen, whose root is a LinearLayout, to twelve typed fields. Most
 * settings appear as a row layout plus a separate SwitchButton, each looked up under its own id.
 * The age verification row has an icon and text instead of a switch, and the notifications row has
 * no child field here. bind checks all twelve ids in order and either builds the object or throws
 * naming the first missing one; the inflate overloads inflate the layout and then call bind.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.suke.widget.SwitchButton;

public final class FragmentPreferencesBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the passed root to LinearLayout, so the layout's root
   * element must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ageVerification;

  @NonNull
  public final ImageView ageVerifiedIcon;

  @NonNull
  public final TextView ageVerifiedText;

  @NonNull
  public final LinearLayout appAnimations;

  /**
   * The row and the switch are separate views with separate ids. Finding the row does not satisfy
   * the switch lookup, so the layout must contain both.
   */
  @NonNull
  public final SwitchButton appAnimationsSwitch;

  @NonNull
  public final LinearLayout geofenceNotifications;

  @NonNull
  public final SwitchButton geofenceNotificationsSwitch;

  /**
   * A row with no paired switch or text field in this binding; only the row itself can be reached.
   */
  @NonNull
  public final LinearLayout notifications;

  @NonNull
  public final LinearLayout sound;

  @NonNull
  public final SwitchButton soundSwitch;

  @NonNull
  public final LinearLayout winLoseAnimations;

  @NonNull
  public final SwitchButton winLoseAnimationsSwitch;

  /**
   * Private; bind supplies every argument. Several neighbouring parameters share a type, such as a
   * row followed by its switch, so the order must match the call exactly.
   */
  private FragmentPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ageVerification, @NonNull ImageView ageVerifiedIcon,
      @NonNull TextView ageVerifiedText, @NonNull LinearLayout appAnimations,
      @NonNull SwitchButton appAnimationsSwitch,
      @NonNull LinearLayout geofenceNotifications,
      @NonNull SwitchButton geofenceNotificationsSwitch,
      @NonNull LinearLayout notifications, @NonNull LinearLayout sound,
      @NonNull SwitchButton soundSwitch, @NonNull LinearLayout winLoseAnimations,
      @NonNull SwitchButton winLoseAnimationsSwitch) {
    this.rootView = rootView;
    this.ageVerification = ageVerification;
    this.ageVerifiedIcon = ageVerifiedIcon;
    this.ageVerifiedText = ageVerifiedText;
    this.appAnimations = appAnimations;
    this.appAnimationsSwitch = appAnimationsSwitch;
    this.geofenceNotifications = geofenceNotifications;
    this.geofenceNotificationsSwitch = geofenceNotificationsSwitch;
    this.notifications = notifications;
    this.sound = sound;
    this.soundSwitch = soundSwitch;
    this.winLoseAnimations = winLoseAnimations;
    this.winLoseAnimationsSwitch = winLoseAnimationsSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the layout parameters on the XML root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the inflater's return value as the new LinearLayout instead of the
    // parent. The manual addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any existing view tree that contains these ids, not only one from inflate, as long as
   * its root is a LinearLayout.
   */
  @NonNull
  public static FragmentPreferencesBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.age_verification;
      LinearLayout ageVerification = ViewBindings.findChildViewById(rootView, id);
      if (ageVerification == null) {
        break missingId;
      }

      id = R.id.age_verified_icon;
      ImageView ageVerifiedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ageVerifiedIcon == null) {
        break missingId;
      }

      id = R.id.age_verified_text;
      TextView ageVerifiedText = ViewBindings.findChildViewById(rootView, id);
      if (ageVerifiedText == null) {
        break missingId;
      }

      id = R.id.app_animations;
      LinearLayout appAnimations = ViewBindings.findChildViewById(rootView, id);
      if (appAnimations == null) {
        break missingId;
      }

      // For example, if app_animations exists but app_animations_switch does not, the break
      // happens here with id set to the switch's id. The seven ids after it are never checked.
      id = R.id.app_animations_switch;
      SwitchButton appAnimationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (appAnimationsSwitch == null) {
        break missingId;
      }

      id = R.id.geofence_notifications;
      LinearLayout geofenceNotifications = ViewBindings.findChildViewById(rootView, id);
      if (geofenceNotifications == null) {
        break missingId;
      }

      id = R.id.geofence_notifications_switch;
      SwitchButton geofenceNotificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (geofenceNotificationsSwitch == null) {
        break missingId;
      }

      id = R.id.notifications;
      LinearLayout notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.sound;
      LinearLayout sound = ViewBindings.findChildViewById(rootView, id);
      if (sound == null) {
        break missingId;
      }

      id = R.id.sound_switch;
      SwitchButton soundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (soundSwitch == null) {
        break missingId;
      }

      id = R.id.win_lose_animations;
      LinearLayout winLoseAnimations = ViewBindings.findChildViewById(rootView, id);
      if (winLoseAnimations == null) {
        break missingId;
      }

      id = R.id.win_lose_animations_switch;
      SwitchButton winLoseAnimationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (winLoseAnimationsSwitch == null) {
        break missingId;
      }

      return new FragmentPreferencesBinding((LinearLayout) rootView, ageVerification,
          ageVerifiedIcon, ageVerifiedText, appAnimations, appAnimationsSwitch,
          geofenceNotifications, geofenceNotificationsSwitch, notifications, sound, soundSwitch,
          winLoseAnimations, winLoseAnimationsSwitch);
    }
    // getResourceName converts the failing int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on failure, so callers never hold a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
