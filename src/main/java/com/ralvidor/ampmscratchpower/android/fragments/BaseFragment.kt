/*
 * Gives fragments a local broadcast receiver that listens only while they are resumed. A subclass
 * supplies the receiver and filter. They are fetched once per created view and then registered in
 * onResume and unregistered in onPause. Broadcasts sent while the fragment is paused are not
 * delivered to it.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ralvidor.ampmscratchpower.android.helpers.AppLog

abstract class BaseFragment : Fragment() {
    private var broadcastReceiver: BroadcastReceiver? = null
    private var intentFilter: IntentFilter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeping the instance lets onPause unregister the exact receiver that onResume
        // registered.
        broadcastReceiver = getBroadcastReceiver()
        intentFilter = getIntentFilter()
    }

    override fun onResume() {
        super.onResume()
        AppLog.d(TAG, "[ " + this.javaClass.simpleName + " ] onResume")
        val activity = activity
        if (activity != null) {
            val receiver = broadcastReceiver
            val filter = intentFilter
            // When a subclass returns null for either one, nothing is registered.
            if (receiver != null && filter != null) {
                LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter)
            }
            // This runs on every resume and pause so the activity rebuilds its menu for the
            // fragment now showing.
            activity.invalidateOptionsMenu()
        }
    }

    override fun onPause() {
        super.onPause()
        AppLog.d(TAG, "[ " + this.javaClass.simpleName + " ] onPause")
        val activity = activity
        if (activity != null) {
            val receiver = broadcastReceiver
            if (receiver != null) {
                LocalBroadcastManager.getInstance(activity)
                        .unregisterReceiver(receiver)
            }
            activity.invalidateOptionsMenu()
        }
    }

    protected abstract fun getBroadcastReceiver(): BroadcastReceiver?
    protected abstract fun getIntentFilter(): IntentFilter?

    companion object {
        protected const val TAG = "BaseFragment"
    }
}
