package com.ralvidor.ampmscratchpower.android.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * A screen that listens to the results of its calls. Subclasses supply a receiver and filter; they
 * are registered with LocalBroadcastManager only between onResume and onPause, as in BaseFragment,
 * so results sent while paused are not delivered. Either may be null for no listening.
 */
public abstract class BroadcastActivity extends BaseActivity {
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // Built on the first resume, once the subclass's onCreate has set up what they use.
        if (broadcastReceiver == null) {
            broadcastReceiver = getBroadcastReceiver();
        }
        IntentFilter intentFilter = getIntentFilter();
        if (broadcastReceiver != null && intentFilter != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
    }

    protected abstract IntentFilter getIntentFilter();

    protected abstract BroadcastReceiver getBroadcastReceiver();
}
