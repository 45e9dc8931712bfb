/*
 * Runs immediate work on every text edit and runs slower work only once typing pauses for 300 ms.
 * Each afterTextChanged call first runs doAfterTextChange, then drops any pending timer and
 * schedules doDebouncedTextChange afresh, so only the last edit in a burst fires it. For example,
 * three keystrokes 100 ms apart give three immediate calls and one debounced call 300 ms after the
 * third.
 */
package com.ralvidor.ampmscratchpower.android.adapters

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher

import java.util.Timer
import java.util.TimerTask

abstract class DebounceTextWatcher(private val activity: Activity) : TextWatcher {
    private var timer: Timer = Timer()
    private val DELAY: Long = 300 // Delay in milliseconds

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Work done right away, before the debounce delay
        doAfterTextChange(s)

        // A cancelled Timer cannot schedule again, so a new one is made after discarding the
        // pending task.
        timer.cancel()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            // Runs on the Timer's background thread.
            override fun run() {
                // This must be run on the UI thread
                activity.runOnUiThread {
                    doDebouncedTextChange(s)
                }
            }
        }, DELAY)
    }

    abstract fun doAfterTextChange(editable: Editable?)

    abstract fun doDebouncedTextChange(editable: Editable?)
}
