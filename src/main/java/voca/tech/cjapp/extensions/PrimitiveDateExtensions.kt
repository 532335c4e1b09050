/*
 * Formats a Float with at most afterDot decimals and no padded zeros, so 2.5f with 2 gives "2.5".
 */
package voca.tech.cjapp.extensions

import java.text.DecimalFormat

fun Float.toString(afterDot: Int): String {
    val format = DecimalFormat()
    format.minimumFractionDigits = 0
    format.maximumFractionDigits = afterDot
    return format.format(this)
}
