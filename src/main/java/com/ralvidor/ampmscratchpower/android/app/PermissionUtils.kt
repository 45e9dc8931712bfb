package com.ralvidor.ampmscratchpower.android.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import androidx.core.app.ActivityCompat
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.HomeActivity
import com.ralvidor.ampmscratchpower.android.databinding.DialogLocationBinding
import com.ralvidor.ampmscratchpower.android.helpers.TextViewHelper

/**
 * Manually check permissions.
 * Display a custom popup explaining why we need permission.
 * Wait for user to accept or dismiss the dialog.
 * Optionally, call back if the user declines.
 */
class PermissionUtils {

    companion object {

        /**
         * Checks whether fine location is granted
         */
        fun hasLocationForegroundPermission(context: Context): Boolean {
            return ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Background location is always considered granted below Android 10
         */
        fun hasLocationBackgroundPermission(context: Context): Boolean {
            // ACCESS_BACKGROUND_LOCATION is a separate runtime permission only from Android 10
            // (Q), so there is nothing to check on older versions.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                true
            }
        }

        /**
         * Returns a list of permissions that have been granted.
         */
        internal fun checkPermissions(context: Context): List<String> {
            return mutableListOf<String>().apply {
                if (hasLocationForegroundPermission(context)) {
                    add(Manifest.permission.ACCESS_FINE_LOCATION)
                }
                // Below Q this always adds background location, so the list can name it even when
                // fine location is missing.
                if (hasLocationBackgroundPermission(context)) {
                    add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
            }.toList()
        }

        /**
         * Display rationale and request dialogs depending on action.
         * @param context - Used to get the parent activity.
         * @param onCancelCallback - Optional function called when the dialog is cancelled
         */
        internal fun showPermissionRequestDialog(
            context: Context,
            onCancelCallback: (() -> Unit)? = null
        ): Boolean {
            // Order sets priority: the launch prompt first, then background location for car wash
            // notifications, then foreground. At most one dialog per call; true means one was
            // shown.
            if (AmpmPrefs.requestLocationOnLaunch(context)) {
                showPermissionRequestDialog(context, PermissionRequestDialogType.OnLaunch, onCancelCallback)
            } else if (AmpmPrefs.isCarWashNotificationOn(context)
                && !hasLocationBackgroundPermission(context)
            ) {
                showPermissionRequestDialog(context, PermissionRequestDialogType.GeoFence, onCancelCallback)
            } else if (AmpmPrefs.showLocationPopup(context)
                && !hasLocationForegroundPermission(context)
            ) {
                showPermissionRequestDialog(context, PermissionRequestDialogType.Foreground, onCancelCallback)
            } else {
                return false
            }
            return true
        }

        /**
         * Display permission request dialog
         * @param context - Can be activity or any wrapped activity.
         */
        internal fun showPermissionRequestDialog(
            context: Context,
            type: PermissionRequestDialogType,
            onCancelCallback: (() -> Unit)? = null
        ) {
            val binding = DialogLocationBinding.inflate(LayoutInflater.from(context))

            // Get a reference to HomeActivity to call showDialog
            val activity = getActivity(context) as HomeActivity

            // Show the dialog
            val dialog = activity.showDialog(binding.root, onCancelCallback = onCancelCallback)

            TextViewHelper.setTextAmpm(binding.popupText, type.msg)
            binding.buttonPositive.setMainTextOnly(R.string.continue_button)
            binding.buttonPositive.setStyle(0)
            binding.buttonPositive.setOnClickListener {
                requestLocationPermissions(context, type)
                // The launch flag is cleared on accept as well as on decline, so the launch prompt
                // is shown at most once whichever button is pressed.
                if (type == PermissionRequestDialogType.OnLaunch) {
                    AmpmPrefs.dontRequestLocationOnLaunch(context)
                }
                dialog.dismiss()
            }

            binding.buttonNegative.setMainTextOnly(R.string.dont_ask_again)
            binding.buttonNegative.setStyle(1)
            binding.buttonNegative.setOnClickListener {
                // Each choice turns off the pref that makes the no-type overload pick this type,
                // so the same dialog is not chosen again. For GeoFence that means switching car
                // wash notifications off.
                when (type) {
                    PermissionRequestDialogType.OnLaunch -> {
                        AmpmPrefs.dontRequestLocationOnLaunch(context)
                    }
                    PermissionRequestDialogType.Foreground -> {
                        AmpmPrefs.dontShowLocationPopup(context)
                    }
                    PermissionRequestDialogType.GeoFence -> {
                        AmpmPrefs.setCarWashNotificationOn(context, false)
                    }
                }
                dialog.dismiss()
                // Here the callback runs only on the negative button, after dismiss.
                onCancelCallback?.invoke()
            }
        }


        /**
         * Check if each permission is granted and add to a list.
         */
        private fun requestLocationPermissions(context: Context, type: PermissionRequestDialogType) {
            // Permissions user needs to allow
            val permissions = mutableListOf<String>()

            // Fine location is included whenever it is missing, whatever the type.
            if (!hasLocationForegroundPermission(context)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }

            // User cannot accept background location for car wash club if not enabled
            val carWashEnabled = (type == PermissionRequestDialogType.OnLaunch
                || type == PermissionRequestDialogType.GeoFence)
                    && AmpmFeatureManager.isCarwashClubEnabled()

            // Background location is asked only for OnLaunch or GeoFence with the car wash club
            // feature on; a Foreground request never includes it.
            // From Android 11 (R) background location must be asked separately, after fine
            // location is granted.
            if (!hasLocationBackgroundPermission(context) && carWashEnabled
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || permissions.isEmpty())
            ) {
                permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }

            // When nothing is missing, no request is sent, so the activity gets no result for this
            // request code.
            if (permissions.isNotEmpty()) {
                // Sends the request for permission to the parent activity
                val activity = getActivity(context)
                if (activity != null) {
                    ActivityCompat.requestPermissions(
                        activity, permissions.toTypedArray(), type.requestCode
                    )
                }
            }
        }


        /**
         * Get a reference to the parent activity of any wrapped context
         */
        private fun getActivity(context: Context): Activity? {
            // Unwraps ContextWrapper layers recursively until an Activity is found; a context that
            // is neither throws instead of returning null.
            return when (context) {
                is Activity -> context
                is ContextWrapper -> getActivity(context.baseContext)
                else -> throw Exception()
            }
        }
    }
}
