package voca.tech.cjapp.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object Utils {
    /**
     * The date as ISO-8601 text in UTC, e.g. "2024-05-01T09:30:00Z".
     */
    @JvmStatic
    fun getUtcDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(date)
}
