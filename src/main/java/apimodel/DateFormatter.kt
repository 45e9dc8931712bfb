/*
 * Converts between Date and timestamp strings with milliseconds and a numeric zone offset, and
 * always formats in UTC. It uses one SimpleDateFormat held in the companion, so every instance
 * shares it.
 */
package apimodel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

internal class DateFormatter {
    fun parseDate(stringDate: String): Date? {
        if (stringDate.isBlank()) return null
        var dateStr = stringDate
        // Drops a colon three characters from the end, so an offset such as +05:00 becomes +0500
        // for the Z pattern. A non-blank input shorter than three characters throws here.
        if (dateStr[dateStr.length - 3] == ':') {
            val builder = StringBuilder(dateStr)
            builder.deleteCharAt(dateStr.length - 3)
            dateStr = builder.toString()
        }
        return formatter.parse(dateStr)
    }

    fun formatDate(date: Date): String {
        return formatter.format(date)
    }

    companion object {
        private var formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
    }
}
