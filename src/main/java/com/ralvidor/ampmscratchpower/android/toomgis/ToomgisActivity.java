/*
 * Plays a post-game video, choosing a random winning or losing clip from the intent's boolean
 * extra. It moves on when the clip completes, on a click or on back. All three exits go through
 * goToNextActivity, which lets only the first one through.
 */
package com.ralvidor.ampmscratchpower.android.toomgis;

import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.activities.BaseActivity;
import com.ralvidor.ampmscratchpower.android.activities.IntentHelper;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;

public class ToomgisActivity extends BaseActivity {

    public static final String EXTRA_IS_WIN = "EXTRA_IS_WIN";

    private boolean isWin = false;
    private VideoView videoView;
    /**
     * Set by the first exit, so later completion, click or back events don't report the game
     * finished again.
     */
    private volatile boolean videoFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toomgis_animation);

        videoView = findViewById(R.id.video);

        isWin = getIntent().getBooleanExtra(EXTRA_IS_WIN, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the activity picks a fresh random clip and
        // starts playback again.
        videoView.setVideoURI(isWin ? ToomgisAnimation.getWinningAnimationUri(this) : ToomgisAnimation.getLosingAnimationUri(this));

        //if the video finished playing go to the next activity
        videoView.setOnCompletionListener(mediaPlayer -> goToNextActivity());

        // Playback starts only once the media is prepared. Volume is 1.0 with sound on and 0.0
        // with it off, applied to both channels.
        videoView.setOnPreparedListener(mediaPlayer -> {
            float volume = AmpmPrefs.isSoundOn(getApplicationContext()) ? 1.0f : 0.0f;
            mediaPlayer.setVolume(volume, volume);
            videoView.start();
        });
    }

    public void onClick(View view) {
        goToNextActivity();
    }

    @Override
    public void onBackPressed() {
        goToNextActivity();
    }

    /**
     * The videoFinished guard makes processGameFinished run at most once per activity instance.
     */
    private void goToNextActivity() {
        if (!videoFinished) {
            videoFinished = true;
            IntentHelper.processGameFinished(this, false);
        }
    }
}
