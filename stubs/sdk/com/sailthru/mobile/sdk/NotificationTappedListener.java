// Stand-in for the Sailthru Mobile SDK's tap listener (not served here): told of a tap on a notification
// that SailthruMobile posted, with the message's data.
package com.sailthru.mobile.sdk;

import android.content.Context;
import android.os.Bundle;

public interface NotificationTappedListener {
    void onNotificationTapped(Context context, Bundle data);
}
