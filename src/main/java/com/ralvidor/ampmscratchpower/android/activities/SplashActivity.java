/*
 * Launch screen that gates entry to the app. On each resume it registers a local broadcast
 * receiver and starts async feature initialisation; once that completes it runs CheckUpdateCall.
 * That call's finished or failed broadcast decides whether to show the maintenance image, hand off
 * to an update prompt, or reset AmpmData and follow the default launch sequence. The receiver is
 * removed on pause, so results broadcast while paused are not handled.
 */
package com.ralvidor.ampmscratchpower.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.api.CheckUpdateCall;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.app.AmpmFeatureManager;
import com.ralvidor.ampmscratchpower.android.databinding.ActivitySplashBinding;
import com.ralvidor.ampmscratchpower.android.helpers.CIPServiceFlow;
import com.ralvidor.ampmscratchpower.android.helpers.SailthruHelper;

public class SplashActivity extends AppCompatActivity implements AmpmFeatureManager.InitCallback {
    private ActivitySplashBinding binding;

    private AmpmApp app;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        app = AmpmApp.get(this);

        SailthruHelper.initAttributes(this);
        CIPServiceFlow.handleMagicLink(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.onForegroundResume(this);
        // Registering before initialisation starts ensures a listener exists before
        // onInitCompleted fires CheckUpdateCall and its result is broadcast.
        configureReceiver();
        AmpmFeatureManager.initAsync(app, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.onForegroundPause();
        // Pairs with configureReceiver in onResume, so each resume holds exactly one receiver and
        // none stays registered while paused.
        unregisterReceiver();
    }

    @Override
    public void onInitCompleted() {
        new CheckUpdateCall(this).execute();
    }

    private void configureReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CheckUpdateCall.STATUS_FINISHED);
        filter.addAction(CheckUpdateCall.STATUS_FAILED);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A failed check still launches the app; a finished one may stop for maintenance or an update prompt
                boolean proceed = true;
                if (intent.getAction().equalsIgnoreCase(CheckUpdateCall.STATUS_FINISHED)) {
                    if (AmpmApp.isUnderMaintenance()) {
                        showMaintenanceScreen();
                        proceed = false;
                    }
                    if (proceed) {
                        // checkForUpdates returns whether to continue at once; when it returns
                        // false, launch is left to the passed callback, which calls
                        // proceedAppLaunch itself, so it does not run twice.
                        proceed = AmpmApp.checkForUpdates(SplashActivity.this, v -> {
                            proceedAppLaunch();
                        });
                    }
                }
                if (proceed) {
                    proceedAppLaunch();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        if(receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            // Clearing the field makes a repeated call a no-op.
            receiver = null;
        }
    }

    private void proceedAppLaunch() {
        // AmpmData is reset before any routing decision is made.
        AmpmData.reset();
        IntentHelper.proceedDefaultLaunchSequence(this);
    }

    private void showMaintenanceScreen() {
        binding.fullScreenImage.setVisibility(View.VISIBLE);
        binding.fullScreenImage.setImageResource(R.drawable.work_in_progress);
    }


}
