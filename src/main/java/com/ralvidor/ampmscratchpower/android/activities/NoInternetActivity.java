/*
 * Shows only the static no-connection layout, the screen proceedDefaultLaunchSequence routes to
 * when AmpmApp.isOnline reports offline.
 */
package com.ralvidor.ampmscratchpower.android.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvidor.ampmscratchpower.android.R;

public class NoInternetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
    }

}
