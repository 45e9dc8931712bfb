package com.ralvidor.ampmscratchpower.android.app

import com.ralvidor.ampmscratchpower.android.helpers.DateHelper
import org.joda.time.format.DateTimeFormat

/**
 * The profile screen's fields and the SaveAround requests both carry the date of birth as
 * "yyyy-MM-dd" (the sign-up requests send the fields' text as it is).
 */
private val PROFILE_DATE_OF_BIRTH_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd")

/**
 * Formats the birth date of a SaveAround profile for the profile fields. A date-time keeps its
 * date part: "1990-03-07T00:00:00" gives "1990-03-07". Null when it holds no valid date.
 */
fun formatProfileDateOfBirth(birthDate: String): String? =
    DateHelper.parseDateOfBirth(birthDate.substringBefore('T'))
        ?.let { PROFILE_DATE_OF_BIRTH_FORMATTER.print(it) }

/**
 * Turns the year-month-day text of the profile fields into the birth date a profile edit sends:
 * "1990-3-7" gives "1990-03-07", so equal dates also compare equal. Null when it is no valid date.
 */
fun parseProfileDateOfBirth(dateOfBirth: String): String? =
    DateHelper.parseDateOfBirth(dateOfBirth)?.let { PROFILE_DATE_OF_BIRTH_FORMATTER.print(it) }
