package voca.tech.cjapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.rules.TemporaryFolder
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import surveyserver.SurveyServer
import voca.tech.cjapp.data.api.ApiFactory
import java.io.File

/**
 * Runs the app against the survey server stand-in on loopback, as a user would: from the launcher,
 * following each screen the app opens.
 */
abstract class AppTestSupport {
    @get:Rule
    val folder = TemporaryFolder()

    lateinit var server: SurveyServer
    lateinit var received: File

    @Before
    fun startServer() {
        received = folder.newFolder("received")
        server = SurveyServer(0, File("stubs/server/data").toPath(), received.toPath())
        server.start()
        System.setProperty(ApiFactory.SERVER_URL_PROPERTY, server.url())
        ApiFactory.create()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    val app: AppDelegate get() = RuntimeEnvironment.getApplication() as AppDelegate

    fun grantPermissions() = shadowOf(app).grantPermissions(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.CAMERA
    )

    /** The launcher activity the manifest names, started as the launcher starts it. */
    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper until [done] holds (background work and timers run on their own). */
    fun waitUntil(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Waits for [activity] to start another screen, and starts it. */
    fun next(activity: Activity): Activity = start(nextIntent(activity))

    fun nextIntent(activity: Activity): Intent {
        var intent: Intent? = null
        waitUntil("a screen after ${activity.javaClass.simpleName}") {
            // the started-activity queue is the app's: intents for other apps (the camera) are passed over
            intent = shadowOf(activity).nextStartedActivity?.takeIf { it.component != null }
            intent != null
        }
        return intent!!
    }

    /** A new server stand-in on the same port, as after a network outage. */
    fun restartServer() {
        server = SurveyServer(server.url().substringAfterLast(':').toInt(), File("stubs/server/data").toPath(), received.toPath())
        server.start()
    }

    /** From the launcher to the activation screen, then [code] entered; returns the activation screen. */
    fun activate(code: String): Activity {
        grantPermissions()
        val activation = next(launch())
        activation.findViewById<EditText>(R.id.et_code).setText(code)
        activation.click(R.id.btn_activation)
        return activation
    }

    /** Activates with [code], loads the data and returns the survey's first question screen. */
    fun firstQuestion(code: String): Activity = next(next(next(activate(code))))

    fun Activity.row(index: Int) {
        findViewById<RecyclerView>(R.id.rvResponses).findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun Activity.click(id: Int) {
        assertNotNull(findViewById<View>(id))
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.snackbarText(): String? =
        findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
