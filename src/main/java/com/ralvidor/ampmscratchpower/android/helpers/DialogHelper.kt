/*
 * Helpers for AlertDialogs: a generic dialog built around a caller's view, a blocking progress
 * dialog shown and hidden through one toggle call, and a review prompt controlled by AmpmPrefs
 * flags. The first two dialogs get a transparent window background and 50% dim, so only the
 * inflated layout's own background shows.
 */
package com.ralvidor.ampmscratchpower.android.helpers

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.IntentHelper
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.databinding.DialogProgressBinding

/**
 * Shows the dialog at once and returns it. onCancelCallback runs only when the dialog is
 * cancelled, for example by back or an outside tap. Dismissing it through dismissButton does not
 * trigger the callback.
 */
fun showDialog(
        activity: Activity,
        rootView: View,
        dismissButton: View? = null,
        onCancelCallback: (()->Unit)? = null
): AlertDialog {
    val dialog = AlertDialog.Builder(activity).setView(rootView).create()
    dimBackground(dialog)
    dialog.show()

    // Apply the appropriate OnClickListener.
    dismissButton?.setOnClickListener { dialog.dismiss() }

    dialog.setOnCancelListener {
        onCancelCallback?.invoke()
    }

    return dialog
}

/**
 * To show the dialog, call it with no currentDialog and keep the result. To hide it, pass that
 * result back: the dialog is dismissed and null is returned, which resets the caller's reference.
 * The dialog cannot be cancelled, so only this toggle closes it.
 */
fun toggleProgress(activity: Activity, currentDialog: AlertDialog? = null): AlertDialog? {
    currentDialog?.let {
        it.dismiss()
        return null
    }

    val dialogBinding = DialogProgressBinding.inflate(LayoutInflater.from(activity))
    val dialog = AlertDialog.Builder(activity).setView(dialogBinding.root).create()
    dimBackground(dialog)
    with(dialog) {
        setCancelable(false)
        show()
    }
    return dialog
}

/**
 * window can be null, in which case no styling is applied.
 */
private fun dimBackground(dialog: AlertDialog) {
    dialog.window?.apply {
        setDimAmount(0.5f)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}

/**
 * Returns true only if the prompt was shown. It is marked as shown before display, so it counts
 * even if the user ignores it.
 */
fun showReviewPromptIfNeeded(activity: Activity): Boolean {
    return if (AmpmPrefs.shouldShowReviewPrompt(activity)) {
        AmpmPrefs.onReviewPromptShown(activity)
        AlertDialog.Builder(activity)
                .setMessage(R.string.review_prompt_text)
                .setPositiveButton(R.string.review_prompt_positive) { _, _ ->
                    AmpmPrefs.dontShowReviewPromptAnymore(activity)
                    // Rating stops future prompts and leaves the activity open. The other two
                    // buttons finish the activity.
                    IntentHelper.openAmpmStoreListing(activity)
                }
                .setNegativeButton(R.string.dont_ask_again) { _, _ ->
                    AmpmPrefs.dontShowReviewPromptAnymore(activity)
                    activity.finish()
                }
                .setNeutralButton(R.string.cancel) { _, _ -> activity.finish() }
                .create()
                .show()
        true
    } else {
        false
    }
}
