/*
 * Shows a screen with a single styled button that opens an external download page in whatever app
 * handles web links. A toast appears instead when no installed app can open it.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.databinding.ActivityAppNotAvailableBinding

class AppNotAvailableActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAppNotAvailableBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAppNotAvailableBinding.inflate(layoutInflater)

        with(binding) {
            btnDonwloadEarnify.setStyle(6)
            btnDonwloadEarnify.setMainTextOnly(R.string.earnify_download)

            btnDonwloadEarnify.setOnClickListener {
                openLink("https://app-download.example/get")
            }
        }

        // The button is set up on the binding before the content view is set, which works because
        // the views already exist from inflation.
        setContentView(binding.root)
        supportActionBar?.hide()
    }

    fun openLink(url: String){
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // resolveActivity returns null when no installed activity matches the intent. It is
        // checked first because startActivity would throw ActivityNotFoundException in that case.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            // Handle the case where there's no activity to handle the intent
            Toast.makeText(this, "No application can handle this action", Toast.LENGTH_SHORT).show()
        }
    }
}
