package com.ralvidor.ampmscratchpower.android.scratchergame;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.activities.BaseActivity;
import com.ralvidor.ampmscratchpower.android.activities.IntentHelper;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;

/**
 * Simple layout which displays full screen video, be it representing a user's "win" in the
 * Scratcher Game or a user's "loss". After the video is complete, or when the user taps or
 * presses back, the game is reported as finished.
 */
public class ScratcherGameWonLostActivity extends BaseActivity {

    public static final String EXTRA_IS_WIN = "EXTRA_IS_WIN";

    private VideoView videoView;
    private boolean isWin = false;
    /**
     * Completion, tap and back all call goToNextActivity, so this flag makes sure the finished
     * game is reported only once.
     */
    private volatile boolean videoFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratchergame_animation);
        videoView = findViewById(R.id.video);
        isWin = getIntent().getBooleanExtra(EXTRA_IS_WIN, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The video is set up in onResume rather than onCreate, so it is reloaded and played again
        // each time the activity returns to the foreground.
        Uri videoUri = isWin ? ScratcherGameAnimation.getWinningAnimationUri(this) : ScratcherGameAnimation.getLosingAnimationUri(this);
        videoView.setVideoURI(videoUri);
        videoView.setOnCompletionListener(mediaPlayer -> goToNextActivity());
        videoView.setOnPreparedListener(mp -> {
            // The sound preference is read when playback is prepared and gives either full volume
            // or silence, never a level in between.
            float volumeLevel = AmpmPrefs.isSoundOn(getApplicationContext()) ? 1.0f : 0.0f;
            mp.setVolume(volumeLevel, volumeLevel);
            videoView.start();
        });
    }

    /**
     * Must stay public with a single View parameter to be usable as a layout onClick handler.
     */
    @SuppressWarnings("unused")
    public void onClick(View view) {
        goToNextActivity();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only reports the game as finished and does
        // not close the activity directly.
        goToNextActivity();
    }

    private void goToNextActivity() {
        if (!videoFinished) {
            videoFinished = true;
            IntentHelper.processGameFinished(this, false);
        }
    }
}
