/*
 * Runs a six-page onboarding carousel. The image listener picks each page's drawable by its
 * position, and the page-change listener swaps in the uppercase title and shows or hides the
 * bottom note. images and titles are parallel arrays indexed by page position, so both must keep
 * six entries to match setPageCount(6).
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.databinding.ActivityTutorialBinding
import com.ralvidor.ampmscratchpower.android.helpers.TextViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper

class TutorialActivity : BaseActivity() {

    private lateinit var binding: ActivityTutorialBinding

    /**
     * Both overrides return true to opt this screen into behaviour defined in BaseActivity.
     */
    override fun shouldResumeToSplashActivity(): Boolean {
        return true
    }

    override fun shouldTrackForegroundState(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val images = intArrayOf(
            R.drawable.tutorial_1_deals,
            R.drawable.tutorial_2_rewards,
            R.drawable.tutorial_3_scratcher_game,
            R.drawable.tutorial_4_win_screen,
            R.drawable.tutorial_5_scan,
            R.drawable.tutorial_6_stores,
        )
        val titles = intArrayOf(
            R.string.tutorial_1_deals,
            R.string.tutorial_2_rewards,
            R.string.tutorial_4_scratcher_game,
            R.string.tutorial_5_win_screen,
            R.string.tutorial_6_scan,
            R.string.tutorial_7_stores
        )

        // Title of the first page
        var title = binding.title
        // The title is set here for page 0, because the page-change listener below updates it only
        // when a page is selected.
        TextViewHelper.setTextAmpm(title, getString(titles[0]).uppercase())

        val density = resources.displayMetrics.density
        // Converts 36 dp of bottom padding to pixels: for example, a density of 2.0 gives 72 px,
        // with any fraction dropped by toInt.
        val bPadding = (36 * density).toInt()

        binding.carousel.setImageListener { position: Int, imageView: ImageView ->
            imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, images[position], null))
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            imageView.setPadding(0, 0, 0, bPadding)
            ViewHelper.setContentDescription(imageView, "something here")
        }

        binding.carousel.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // not needed
            }

            // position runs from 0 to 5, and the note is visible only on pages 0 to 2.
            override fun onPageSelected(position: Int) {
                val title = binding.title
                TextViewHelper.setTextAmpm(title, getString(titles[position]).uppercase())

                val bottomNote = binding.bottomNote
                // Hidden after the third screen (scratcher)
                bottomNote.visibility = if (position < 3) View.VISIBLE else View.INVISIBLE
            }

            override fun onPageScrollStateChanged(state: Int) {
                // not needed
            }
        })

        // Must not exceed six, the length of images and titles, or a position would index past the
        // end of them.
        binding.carousel.setPageCount(6)
    }
}
