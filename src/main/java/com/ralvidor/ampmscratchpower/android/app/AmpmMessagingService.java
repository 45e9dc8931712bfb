package com.ralvidor.ampmscratchpower.android.app;

import com.appsflyer.FirebaseMessagingServiceListener;
import com.ralvidor.ampmscratchpower.android.helpers.AppLog;
import com.google.firebase.messaging.RemoteMessage;
import com.sailthru.mobile.sdk.SailthruMobile;

/*
The AmpmMessagingService extends FirebaseMessagingServiceListener so that AppsFlyer also receives
push messages and new tokens; both are then handed on to the Sailthru Mobile SDK.

Note: This class must be declared in the application's AndroidManifest.xml
 <service android:name=".android.app.AmpmMessagingService"
                    android:exported="false">
                <intent-filter>
                    <action android:name="com.google.firebase.MESSAGING_EVENT"/>
                </intent-filter>
            </service>
 */

public class AmpmMessagingService extends FirebaseMessagingServiceListener {

    private static final String TAG = "AmpmMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // super runs first so AppsFlyer still receives each message before it is passed to
        // Sailthru.
        super.onMessageReceived(remoteMessage);
        AppLog.d(TAG, "onMessageReceived");
        // A new SailthruMobile object is created for each message.
        SailthruMobile sailthruMobile = new SailthruMobile();
        sailthruMobile.handleNotification(remoteMessage);
    }

    @Override
    public void onNewToken(String s) {
        // super must stay so AppsFlyer also gets the new token. Sailthru is then given the same
        // token.
        super.onNewToken(s);
        AppLog.d(TAG, "onNewToken: " + s);
        SailthruMobile sailthruMobile = new SailthruMobile();
        sailthruMobile.setDeviceToken(s);
    }


}
