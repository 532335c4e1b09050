@file:JvmName("LogKt")

package voca.tech.cjapp.utils

/**
 * Private, so visible only within this file.
 */
private const val TAG = "example_survey"
