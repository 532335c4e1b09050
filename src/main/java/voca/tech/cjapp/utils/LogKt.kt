@file:JvmName("LogKt")

package voca.tech.cjapp.utils

/**
 * Internal, so Log in this package can tag its lines with it.
 */
internal const val TAG = "example_survey"
