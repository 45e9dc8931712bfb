/*
 * Turns a campaign item's time-range and weekday text attributes into a happy-hour window, parsed
 * lazily on first access. It then answers whether a given moment lies inside that window. Callers
 * read happyHour and then call checkActive or checkActiveAndRemainingTime, which reuses
 * checkActive and adds the time left.
 */
package com.ralvidor.ampmscratchpower.android.model

import com.ralvidor.ampmscratchpower.android.helpers.DateHelper
import org.joda.time.DateTime
import org.joda.time.LocalTime
import org.joda.time.Period

class HappyHourItem : GlobalCampaignItem() {

    // Built from the campaign attributes; null when either is missing or cannot be parsed
    val happyHour: HappyHour? by lazy {
        val timeAttribute = attributes?.get(TIME_ATTRIBUTE_KEY)
        val daysAttribute = attributes?.get(DAYS_ATTRIBUTE_KEY)
        if (timeAttribute != null && daysAttribute != null) {
            // Parts that DateHelper cannot parse are dropped rather than failing. Only the first
            // two parseable times count, so a single dash gives the start and the end.
            val times = timeAttribute.split('-').mapNotNull { DateHelper.parseHappyHour(it) }.take(2)
            // Names are trimmed and matched ignoring case, and unknown names vanish: "monday,
            // Funday" yields only MONDAY.
            val weekDays = daysAttribute.split(',').mapNotNull { HappyHour.WeekDay.findEnumByWeekDayName(it.trim()) }
            if (times.size >= 2 && weekDays.isNotEmpty()) {
                HappyHour(Pair(times[0], times[1]), weekDays)
            } else null
        } else null
    }

    data class HappyHour(val hourRange: Pair<LocalTime, LocalTime>,
                         val days: List<WeekDay>) {

        fun checkActive(now: DateTime): Boolean {
            val nowTime = now.toLocalTime()
            // The start is exclusive and the end inclusive, so for 16:00 to 18:00, 16:00 is
            // inactive and 18:00 is active. A range whose start is after its end never matches.
            // Joda's dayOfWeek runs from 1 for Monday to 7 for Sunday.
            return nowTime > hourRange.first && nowTime <= hourRange.second &&
                    (days.contains(WeekDay.ALL_DAYS) || days.firstOrNull { it.dayIndex == now.dayOfWeek } != null)
        }

        fun checkActiveAndRemainingTime(now: DateTime): Pair<Boolean, Period?> {
            val isActive = checkActive(now)
            val nowTime = now.toLocalTime()
            // The period is built only when active, so it always runs forward from now to the end.
            return Pair(isActive, if (isActive) Period(nowTime, hourRange.second) else null)
        }


        enum class WeekDay(val dayIndex: Int, val dayName: String) {
            MONDAY(1, "Monday"),
            TUESDAY(2, "Tuesday"),
            WEDNESDAY(3, "Wednesday"),
            THURSDAY(4, "Thursday"),
            FRIDAY(5, "Friday"),
            SATURDAY(6, "Saturday"),
            SUNDAY(7, "Sunday"),
            /**
             * -1 never equals a Joda day index, so this entry matches only through the contains
             * check.
             */
            ALL_DAYS(-1, "All");

            companion object {
                fun findEnumByWeekDayName(dayName: String): WeekDay? {
                    values().forEach {
                        if (it.dayName.equals(dayName, true))
                            return it
                    }
                    return null
                }
            }
        }

    }
    companion object {
        const val TIME_ATTRIBUTE_KEY = "Happy Hour"
        const val DAYS_ATTRIBUTE_KEY = "Days Of Week"
    }
}
