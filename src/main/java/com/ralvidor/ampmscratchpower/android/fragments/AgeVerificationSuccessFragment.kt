/*
 * Shows the age verification success screen, whose only action is an OK button that finishes the
 * hosting AgeVerificationActivity.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvidor.ampmscratchpower.android.activities.AgeVerificationActivity
import com.ralvidor.ampmscratchpower.android.databinding.FragmentVerificationSuccessBinding

class AgeVerificationSuccessFragment : BaseFragment() {
    private lateinit var binding: FragmentVerificationSuccessBinding
    /**
     * Cast lazily on the first OK tap, so a different host activity throws ClassCastException only
     * when the button is pressed.
     */
    private val ageVerificationActivity: AgeVerificationActivity by lazy {
        activity as AgeVerificationActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVerificationSuccessBinding.inflate(inflater, container, false)

        binding.okButton.setStyle(0)
        binding.okButton.setMainTextOnly("OK")
        binding.okButton.setOnClickListener { ageVerificationActivity.finish() }
        return binding.root
    }

    /**
     * Returns a fresh filter with no actions, paired below with a receiver whose onReceive does
     * nothing, so broadcasts have no effect here.
     */
    override fun getIntentFilter(): IntentFilter? {
        return IntentFilter()
    }

    override fun getBroadcastReceiver(): BroadcastReceiver? {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
            }
        }
    }
}
