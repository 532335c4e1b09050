/*
 * Wraps android.util.Log so that each message is prefixed with the class, method and line of the
 * code that called it, written to logcat under TAG, and then passed to the listener if one is set.
 * Each formatting overload runs String.format and hands the result to the matching plain-string
 * overload, which goes through write. The Throwable variant of e does the same prefixing itself so
 * the exception reaches logcat.
 */
package voca.tech.cjapp.utils

import android.text.TextUtils

object Log {
    /**
     * When null, notifyLogAppend does nothing, so messages still reach logcat.
     */
    private var listener: LogAppendListener? = null

    /**
     * A call with no extra arguments picks the non-vararg overload, so a message such as "50%" is
     * logged as is instead of going through String.format.
     */
    fun v(msg: String, vararg args: Any?) = v(String.format(msg, *args))

    fun v(msg: String) = write(LogLevel.VERBOSE, msg)

    fun d(msg: String, vararg args: Any?) = d(String.format(msg, *args))

    fun d(msg: String) = write(LogLevel.DEBUG, msg)

    /**
     * The listener gets only the prefixed text, not the stack trace of exc.
     */
    fun e(msg: String, exc: Throwable) {
        val message = getLocation() + msg
        android.util.Log.e(TAG, message, exc)
        notifyLogAppend(LogLevel.ERROR, message)
    }

    fun e(msg: String, vararg args: Any?) = e(String.format(msg, *args))

    fun e(msg: String) = write(LogLevel.ERROR, msg)

    fun i(msg: String, vararg args: Any?) = i(String.format(msg, *args))

    fun i(msg: String) = write(LogLevel.INFO, msg)

    fun w(msg: String, vararg args: Any?) = w(String.format(msg, *args))

    fun w(msg: String) = write(LogLevel.WARNING, msg)

    private fun write(level: LogLevel, msg: String) {
        val message = getLocation() + msg
        when (level) {
            LogLevel.VERBOSE -> android.util.Log.v(TAG, message)
            LogLevel.DEBUG -> android.util.Log.d(TAG, message)
            LogLevel.INFO -> android.util.Log.i(TAG, message)
            LogLevel.WARNING -> android.util.Log.w(TAG, message)
            LogLevel.ERROR -> android.util.Log.e(TAG, message)
        }
        notifyLogAppend(level, message)
    }

    // Location of the first caller outside this class, as "[Class:method:line]: "
    private fun getLocation(): String {
        val className = Log::class.java.name
        val traces = Thread.currentThread().stackTrace
        var found = false
        // The first frame whose class name starts with Log's sets found; the next frame that does
        // not is the caller. Frames before Log's, such as Thread.getStackTrace, are passed over.
        for (trace in traces) {
            try {
                if (found) {
                    if (!trace.className.startsWith(className)) {
                        // A ClassNotFoundException here skips only this frame and the scan goes
                        // on.
                        val clazz = Class.forName(trace.className)
                        return String.format(
                            "[%s:%s:%s]: ", getClassName(clazz), trace.methodName, trace.lineNumber
                        )
                    }
                } else if (trace.className.startsWith(className)) {
                    found = true
                    continue
                }
            } catch (e: ClassNotFoundException) {
                // frames whose class cannot be loaded are skipped
            }
        }
        // Returned when no frame outside Log follows Log's own frames.
        return "[]: "
    }

    /**
     * Anonymous classes have an empty simpleName, so the name of the nearest enclosing class that
     * has one is used, and "" once enclosingClass is null.
     */
    private fun getClassName(clazz: Class<*>?): String {
        if (clazz != null) {
            if (!TextUtils.isEmpty(clazz.simpleName)) {
                return clazz.simpleName
            }
            return getClassName(clazz.enclosingClass)
        }
        return ""
    }

    private fun notifyLogAppend(level: LogLevel, message: String) {
        listener?.onLogAppend(level, message)
    }

    interface LogAppendListener {
        fun onLogAppend(level: LogLevel, message: String)

        companion object {
            const val SAVED_DEBUG = "SavedDebug"
        }
    }

    enum class LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARNING,
        ERROR,
    }
}
