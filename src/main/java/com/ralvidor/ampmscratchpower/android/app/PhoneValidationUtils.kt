package com.ralvidor.ampmscratchpower.android.app

import android.text.TextUtils

/**
 * Checks the phone number is valid, meaning it's ten digits long, or eleven digits long starting
 * with 1, or twelve characters long starting with +1.
 */
fun validatePhoneNumber(phoneNumber: String): Boolean {
    // Only whitespace and hyphens are stripped, so "(333) 444-5656" fails: parentheses stay and it
    // cleans to 12 characters without a +1 prefix.
    val phoneClean = phoneNumber.replace(Regex("[\\s-]"), "")

    return (phoneClean.length == 10 && TextUtils.isDigitsOnly(phoneClean))
            || (phoneClean.length == 11 && TextUtils.isDigitsOnly(phoneClean) && phoneClean.startsWith("1"))
            || (phoneClean.length == 12 && phoneClean.startsWith("+1"))
}


/**
 * Formats a number like 3334445656 to +13334445656.
 */
fun addCountryCode(phoneNumber: String): String? {
    // Every non-digit goes, '+' included: "+1 333-444-5656" becomes 13334445656. Lengths outside
    // 10..12 give null.
    val phoneNumberClean = phoneNumber.replace(Regex("\\D"), "")

    return when (phoneNumberClean.length) {
        in 10..12 -> when {
            // Eleven digits led by 1 already hold the country code: 13334445656 gives
            // +13334445656.
            phoneNumberClean.startsWith("1") && phoneNumberClean.length == 11 -> {
                "+$phoneNumberClean" // Add + to the beginning
            }
            phoneNumberClean.startsWith("+1") &&
                    phoneNumberClean.length == 12 -> {
                phoneNumberClean
            }
            else -> {
                if (phoneNumberClean.length == 10) "+1$phoneNumberClean" else null // Add +1 to the beginning
            }
        }
        else -> null // Invalid phone number length
    }
}


/**
 * Formats a number like 3334445656 to 333-444-5656.
 */
fun formatPhoneNumber(phoneNumber: String): String {
    // Remove any country code
    val withoutCountryCode = removeCountryCode(phoneNumber)

    // Remove all non-digit characters
    val cleaned = withoutCountryCode.filter { it.isDigit() }

    // Build the formatted number
    return buildString {
        // Add the first three digits
        append(cleaned.substring(0, minOf(3, cleaned.length)))

        // Add hyphen and next three digits if available
        if (cleaned.length > 3) {
            // For example, 3334445656 gives 333-444-5656, and 333444565612 gives 333-444-5656-12.
            append("-" + cleaned.substring(3, minOf(6, cleaned.length)))
        }

        // Add hyphen and the final four digits
        if (cleaned.length > 6) {
            append("-" + cleaned.substring(6, minOf(10, cleaned.length)))
        }

        // Add hyphen and up to four remaining digits
        if (cleaned.length > 10) {
            append("-" + cleaned.substring(10, minOf(14, cleaned.length)))
        }
    }
}

/**
 * Takes out a known country code prefix.
 */
fun removeCountryCode(phoneNumber: String): String {
    val knownCountryCodes = listOf(
        "1",     // USA, Canada, and others
        "+1",    // USA, Canada, and others (with plus sign)
        "+44",   // UK
        "+91",   // India
        "+61",   // Australia
        "+81",   // Japan
        "+49",   // Germany
        "+33",   // France
        "+34",   // Spain
        "+39",   // Italy
        "+7",    // Russia
        "+86",   // China
        "+52",   // Mexico
        "+55"    // Brazil
    )

    for (code in knownCountryCodes) {
        // List order matters: "1" is tried before "+1". For 1 the code is removed only if exactly
        // ten characters remain after trimming, and for +1 only if exactly ten digits remain;
        // otherwise the loop goes on. Other codes are removed with no length check.
        if (phoneNumber.startsWith(code)) {
            if (code == "+1") {
                // Handle the special case for "+1"
                val remainingNumber = phoneNumber.substring(code.length).trim()
                if (remainingNumber.count { it.isDigit() } == 10) {
                    return remainingNumber
                }
            } else if (code == "1") {
                // Handle the special case for "1"
                val remainingNumber = phoneNumber.substring(code.length).trim()
                if (remainingNumber.length == 10) {
                    return remainingNumber
                }
            } else {
                // For other country codes, just remove the code
                return phoneNumber.substring(code.length).trim()
            }
        }
    }
    // Reached when no code matched, or 1 left other than ten characters, or +1 other than ten
    // digits; the input comes back unchanged.
    return phoneNumber
}
