// Stand-in for the Sailthru Mobile SDK's NotificationConfig (not served here): the channel and the small
// icon that SailthruMobile posts its notifications with.
package com.sailthru.mobile.sdk;

import android.app.NotificationChannel;

public class NotificationConfig {

    NotificationChannel defaultChannel;
    int smallIcon = android.R.drawable.stat_notify_chat;

    public void setDefaultNotificationChannel(NotificationChannel channel) {
        defaultChannel = channel;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }
}
