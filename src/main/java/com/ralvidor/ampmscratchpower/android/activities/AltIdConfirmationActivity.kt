/*
 * Shows the alt-ID confirmation fragment full screen with the action bar hidden, and records in
 * preferences that the alt-ID dialog has been shown for the current profile id.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.databinding.ActivityAltidConfirmationBinding
import com.ralvidor.ampmscratchpower.android.fragments.AltIdConfirmationFragment

class AltIdConfirmationActivity : BaseActivity() {
    private lateinit var binding: ActivityAltidConfirmationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAltidConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        val mSexAgeConfirmationContainer = supportFragmentManager

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate in the container.
        if (savedInstanceState == null) {
            val newFragment: Fragment = AltIdConfirmationFragment()
            val transaction = mSexAgeConfirmationContainer.beginTransaction()
            transaction.add(R.id.container, newFragment)
            transaction.commit()
        }

        // Runs on every creation, including recreation, and is keyed by user profile id, so the
        // flag is kept per profile.
        AmpmPrefs.setIsAltIdDialogAlreadyShown(applicationContext, AmpmApp.profile.userProfileId, true)
    }

}
