package voca.tech.cjapp.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Last valid day of this calendar's current month, e.g. 29 for February in a leap year.
 */
val Calendar.daysInMonth: Int
    get() = this.getActualMaximum(Calendar.DATE)

/**
 * Clear calendar until month (time, day and month are reset)
 */
fun Calendar.clearToMonth(): Calendar {
    // Fields are resolved lazily, so day 0 and month 0 combine to the last day of the previous
    // year at midnight.
    this.clearToDay()
    this[Calendar.MONTH] = 0
    return this
}

/**
 * Clear calendar until day (time and day are reset)
 */
fun Calendar.clearToDay(): Calendar {
    this.clearToHour()
    // Day 0 is resolved leniently as the last day of the previous month.
    this[Calendar.DAY_OF_MONTH] = 0
    return this
}

/**
 * Clear calendar until hour
 */
fun Calendar.clearToHour(): Calendar {
    this[Calendar.MILLISECOND] = 0
    this[Calendar.SECOND] = 0
    this[Calendar.MINUTE] = 0
    // HOUR_OF_DAY rather than HOUR, so both morning and afternoon times become midnight.
    this[Calendar.HOUR_OF_DAY] = 0
    return this
}

fun Calendar.equalsToMonth(currentCalendar: Calendar):Boolean {
    // Both sides land on the previous month's last day, so this matches only the same month and
    // year.
    return this.copy().clearToDay().timeInMillis == currentCalendar.copy().clearToDay().timeInMillis
}

fun Calendar.equalsToDay(currentCalendar: Calendar):Boolean {
    return this.copy().clearToHour().timeInMillis == currentCalendar.copy().clearToHour().timeInMillis
}

/**
 * Make a copy of calendar
 */
fun Calendar.copy(): Calendar {
    return this.clone() as Calendar
}
/**
 * Shortcut method to format date
 */
fun Date.toString(pattern: String): String {
    // Uses the default locale.
    return SimpleDateFormat(pattern).format(this)
}

fun Date.toCalendar(): Calendar {
    return Calendar.getInstance().apply {
        this.time = this@toCalendar
    }
}

var Date.secondValue: Long
    get() = this.time / 1000
    set(value) {
        // Sub-second precision is lost; 1500 ms reads back as 1.
        this.time = value * 1000
    }
