package com.ralvidor.ampmscratchpower.android.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralvidor.ampmscratchpower.android.app.AmpmApp;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the app's screens. A screen that tracks the foreground state reports its resume and pause
 * to AmpmApp. A screen that resumes to the splash runs the launch sequence again when the app comes
 * back from the background on it.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static StartedActivities startedActivities;

    private boolean restoredFromSavedState = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoredFromSavedState = savedInstanceState != null;
        // One counter for each application, registered when its first screen of this base is made.
        if (startedActivities == null || startedActivities.application != getApplication()) {
            startedActivities = new StartedActivities(getApplication());
            getApplication().registerActivityLifecycleCallbacks(startedActivities);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (startedActivities.returnedFromBackground && shouldResumeToSplashActivity()) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldTrackForegroundState()) {
            AmpmApp.get(this).onForegroundResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shouldTrackForegroundState()) {
            AmpmApp.get(this).onForegroundPause();
        }
    }

    protected boolean shouldResumeToSplashActivity() {
        return false;
    }

    protected boolean shouldTrackForegroundState() {
        return false;
    }

    /**
     * True when the system recreated this screen from saved state, false on a fresh create.
     */
    protected boolean isRestoredFromSavedState() {
        return restoredFromSavedState;
    }

    /**
     * Counts the started activities of the app. A start while none is started, after the last one
     * stopped without a configuration change, is a return from the background.
     */
    private static final class StartedActivities implements Application.ActivityLifecycleCallbacks {
        private final Application application;
        private final Set<Activity> started = new HashSet<>();
        private boolean inBackground = false;
        private boolean returnedFromBackground = false;

        StartedActivities(Application application) {
            this.application = application;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            returnedFromBackground = started.isEmpty() && inBackground;
            inBackground = false;
            started.add(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (started.remove(activity) && started.isEmpty() && !activity.isChangingConfigurations()) {
                inBackground = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
