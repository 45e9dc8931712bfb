/*
 * Full-screen host for the scratcher game: it hides the system bars and then places a new
 * ScratcherGameFragment in the content container. launch starts it only when AmpmData reports
 * scratchers. It returns true from the two BaseActivity hooks for resuming to splash and tracking
 * foreground state.
 */
package com.ralvidor.ampmscratchpower.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.fragments.ScratcherGameFragment;

public class ScratcherGameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (windowInsetsController == null) return;
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
        setContentView(R.layout.activity_scratcher_game);
        // replace rather than add keeps a single game fragment in the container; it runs on every
        // creation, including recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, ScratcherGameFragment.newInstance())
                .commit();
    }

    public static void launch(Activity activity) {
        if(activity == null) return;
        // With no scratchers the request is dropped without feedback.
        if(AmpmData.hasScratchers()) {
            activity.startActivity(new Intent(activity, ScratcherGameActivity.class));
        }
    }

    @Override
    protected boolean shouldResumeToSplashActivity() {
        return true;
    }

    @Override
    protected boolean shouldTrackForegroundState() {
        return true;
    }


}
