package voca.tech.cjapp

import android.app.Activity
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start under Robolectric (not part of the test suite): scripts/start.sh runs it. It
 * starts the server stand-in, launches the app through its manifest and prints each screen reached;
 * with -Dcjapp.code it enters that activation code and goes on to the first question, or prints the
 * message the activation screen shows when the code is refused.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher : AppTestSupport() {

    @Test
    fun start() {
        println("Survey server stand-in: ${server.url()}")
        grantPermissions()
        var screen = show(launch())
        screen = show(next(screen))
        val code = System.getProperty("cjapp.code").orEmpty()
        if (code.isEmpty()) return
        println("Entering code $code")
        screen.findViewById<TextView>(R.id.et_code).text = code
        screen.click(R.id.btn_activation)
        val activation = screen
        waitUntil("an answer to the code") {
            shadowOf(activation).peekNextStartedActivity() != null || activation.snackbarText() != null
        }
        activation.snackbarText()?.let { println("Code refused: $it"); return }
        repeat(3) { screen = show(next(screen)) }
        println("Question: ${screen.text(R.id.tvQuestionText)}")
    }

    private fun show(activity: Activity): Activity {
        println("Screen reached: ${activity.javaClass.simpleName}")
        return activity
    }
}
