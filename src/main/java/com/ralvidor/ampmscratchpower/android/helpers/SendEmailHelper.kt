/*
 * Opens the user's email app with a pre-filled prize-claim message and lets the user complete and
 * send it. The body combines the given names and prize with contact details from AmpmApp.profile
 * and a device info string from SystemInfoHelper. If no app can handle the chooser, a toast is
 * shown instead.
 */
package com.ralvidor.ampmscratchpower.android.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.app.AmpmApp

class SendEmailHelper {
    fun sendEmailToClaimPrize(
        activity: Activity, userFirstName: String?, userLastName: String?,
        prizeWon: String?
    ) {

        val i = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type tells the chooser to offer apps that handle email.
        i.setType("message/rfc822");

        i.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf("prize-claims@example.com")
        )

        i.putExtra(Intent.EXTRA_SUBJECT, "ampm Prize Winner!")

        // A null name or prize becomes an empty string, so "null" never appears in the body.
        val firstName = userFirstName ?: ""
        val lastName = userLastName ?: ""
        val prizeWonName = prizeWon ?: ""
        val prefsEmail = AmpmApp.profile.saveAroundProfileEmail
        val prefPhone = AmpmApp.profile.saveAroundUserPhoneNumber

        // trimIndent strips the common leading indentation, so the body lines start at column
        // zero.
        i.putExtra(
            Intent.EXTRA_TEXT, """
    Please provide the following information and send this email to claim your prize.
    
    Full Name: $firstName $lastName
    Preferred email for us to contact you:
    $prefsEmail
    Preferred phone number for us to contact you:
    $prefPhone
    Prize won: $prizeWonName
    ${SystemInfoHelper.getInfoString(activity)}
""".trimIndent()
        )

        // Using a chooser makes the user pick an app each time. ActivityNotFoundException is
        // caught so a device with no matching app gets the toast instead of a crash.
        try {
            activity.startActivity(
                Intent.createChooser(
                    i,
                    activity.getString(R.string.send_email_chooser)
                )
            )
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                activity, R.string.send_email_no_client,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
