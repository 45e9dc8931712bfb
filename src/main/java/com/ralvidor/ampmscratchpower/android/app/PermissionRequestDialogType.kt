package com.ralvidor.ampmscratchpower.android.app

import com.ralvidor.ampmscratchpower.android.R

/**
 * There are three types of location requests:
 * 1. When the app is first opened.
 * 2. Before we display any content that needs foreground location.
 * 3. If the user opts into car wash notifications, we ask for background location.
 */

/**
 * @property OnLaunch
 *      Permission request before the user gets to select anything.
 * @property Foreground
 *      When displaying any screen that benefits from foreground location permissions.
 * @property GeoFence
 *      When car wash notifications need background location.
 *
 * @property msg - The message that the request dialog will display.
 * @property requestCode - The permission request code passed to ActivityCompat#requestPermissions
 */
enum class PermissionRequestDialogType(val msg: Int, val requestCode: Int) {
    /**
     * Each type needs its own request code so the activity's permission result can be traced to
     * the dialog that asked; the three values must stay distinct.
     */
    OnLaunch(R.string.on_launch_permission_dialog_text,1111),
    Foreground(R.string.location_permission_dialog_text, 1112),
    GeoFence(R.string.geofence_permission_dialog_text, 1113)
}
