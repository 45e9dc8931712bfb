/*
 * Sets up, posts and removes the car wash geofence notification. createChannel registers the
 * channel that sendGeofenceNotification posts to, so on Android O and later it must run first or
 * the notification is not shown. Both return early while the car wash notification preference is
 * off. Posting and cancelling use the same ID, 133, so a new message replaces the one on screen
 * and one cancel removes it.
 */
@file:JvmName("NotificationUtilsKt")

package com.ralvidor.ampmscratchpower.android.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.HomeActivity

private const val CHANNEL_NAME = "GeofenceNotification"
private const val CHANNEL_ID = "GeofenceNotification"
private const val GEOFENCE_NOTIFICATION_ID = 133

fun createChannel(context: Context) {
    // With the preference off no channel is made, so turning it on later needs another call before
    // notifications can appear on O and later.
    if (!AmpmPrefs.isCarWashNotificationOn(context)) return

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Create the NotificationChannel
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
        mChannel.enableLights(true)
        mChannel.enableVibration(true)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)
    }
}

fun NotificationManager.sendGeofenceNotification(context: Context, msg: String) {
    if (!AmpmPrefs.isCarWashNotificationOn(context)) return

    val mainActivityIntent = Intent(context, HomeActivity::class.java)
    // Request code 133 with FLAG_UPDATE_CURRENT reuses one PendingIntent that opens HomeActivity;
    // FLAG_IMMUTABLE stops other apps from changing its intent.
    val pi = PendingIntent.getActivity(
        context,
        GEOFENCE_NOTIFICATION_ID,
        mainActivityIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setContentIntent(pi)
        .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
        .setSmallIcon(R.drawable.logo_ampm)
        .setAutoCancel(true)
    notify(GEOFENCE_NOTIFICATION_ID, builder.build())
}

/**
 * Looks up a NotificationManager from the context and cancels ID 133.
 */
fun NotificationManager.cancelGeofenceNotification(context: Context) {
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.cancel(GEOFENCE_NOTIFICATION_ID)
}
