// Stand-in for the Sailthru Mobile SDK's SailthruMobile (not served here). It works locally: it keeps the
// attributes it is given (no server receives them, nor the device token and location), posts each message
// it is handed as a notification through NotificationManager, and passes a tap on one to the registered
// listeners, then opens the app. State is shared, as the callers make a new instance for each call.
package com.sailthru.mobile.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.sailthru.mobile.sdk.model.AttributeMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SailthruMobile {

    public interface AttributesHandler {
        void onSuccess();

        void onFailure(Error error);
    }

    private static final String TAG = "SailthruMobile";
    private static final String FALLBACK_CHANNEL = "sailthru_default";

    private static Context appContext;
    private static NotificationConfig config = new NotificationConfig();
    private static final Map<String, Object> attributes = new HashMap<>();
    private static final List<NotificationTappedListener> tapListeners = new CopyOnWriteArrayList<>();
    private static int lastNotificationId;

    public void setNotificationConfig(NotificationConfig notificationConfig) {
        config = notificationConfig;
    }

    public void startEngine(Context context, String key) {
        synchronized (SailthruMobile.class) {
            // Once per application; a new one (each test has its own) starts afresh.
            if (appContext == context.getApplicationContext()) {
                return;
            }
            appContext = context.getApplicationContext();
            tapListeners.clear();
        }
        IntentFilter filter = new IntentFilter(tapAction());
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
                for (NotificationTappedListener listener : tapListeners) {
                    listener.onNotificationTapped(context, data);
                }
                // Then, as the SDK does by default, the tap opens the app at its launcher activity.
                Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (open != null) {
                    context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    public void addNotificationTappedListener(NotificationTappedListener listener) {
        tapListeners.add(listener);
    }

    public void setAttributes(AttributeMap attributeMap, AttributesHandler handler) {
        synchronized (attributes) {
            attributeMap.mergeInto(attributes);
        }
        handler.onSuccess();
    }

    public void setDeviceToken(String token) {
    }

    public void updateLocation(Location newLocation) {
    }

    /** Posts the message as a notification; a tap on it reaches the tap listeners with its data. */
    public void handleNotification(RemoteMessage message) {
        Context context = appContext;
        if (context == null) {
            Log.w(TAG, "handleNotification before startEngine: dropped");
            return;
        }
        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        RemoteMessage.Notification shown = message.getNotification();
        String title = shown != null ? shown.getTitle() : data.getString("title");
        String body = shown != null ? shown.getBody() : data.getString("body");

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = FALLBACK_CHANNEL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = config.defaultChannel != null ? config.defaultChannel
                    : new NotificationChannel(FALLBACK_CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            channelId = channel.getId();
        }
        int id;
        synchronized (SailthruMobile.class) {
            id = ++lastNotificationId;
        }
        Intent tap = new Intent(tapAction()).setPackage(context.getPackageName()).putExtras(data);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent onTap = PendingIntent.getBroadcast(context, id, tap, flags);
        manager.notify(id, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(config.smallIcon)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(onTap)
                .setAutoCancel(true)
                .build());
    }

    private static String tapAction() {
        return appContext.getPackageName() + ".SAILTHRU_NOTIFICATION_TAPPED";
    }
}
