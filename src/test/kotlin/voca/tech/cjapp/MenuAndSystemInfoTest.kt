package voca.tech.cjapp

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import toothpick.Toothpick
import toothpick.config.Module
import voca.tech.cjapp.data.system.AppSystemInfo
import voca.tech.cjapp.data.system.DeviceSystemInfo
import voca.tech.cjapp.data.system.ResourceManager
import voca.tech.cjapp.screen.menu.MenuActivity
import voca.tech.cjapp.utils.Log

@RunWith(RobolectricTestRunner::class)
class MenuAndSystemInfoTest : AppTestSupport() {

    @Test
    fun menu_listsStoredSurveys_andATapStartsOne() {
        // Activation, load data and the screen after it run first, so the surveys are stored
        // before the menu opens.
        next(next(activate("PLAIN-2024")))
        val menu = start(Intent(app, MenuActivity::class.java))
        val list = menu.findViewById<RecyclerView>(R.id.rv_surveys)
        // The list fills in the background, so the test waits until both rows are laid out.
        waitUntil("the survey list") { list.childCount == 2 }
        val names = (0 until 2).map { list.getChildAt(it).findViewById<Button>(R.id.btn_survey).text.toString() }
        assertEquals(listOf("Visit", "Feedback"), names)

        // Row 1 is "Feedback".
        list.getChildAt(1).performClick()
        val intro = next(menu)
        assertEquals("One more short survey.", intro.text(R.id.tvQuestionText))

        // started again after going on, it restarts at its intro
        intro.click(R.id.btn_next)
        // After the intro the survey is on its checkout question, so the next tap checks that
        // choosing it from the menu again goes back to the intro.
        assertEquals("How was the checkout?", next(intro).text(R.id.tvQuestionText))
        list.getChildAt(1).performClick()
        assertEquals("One more short survey.", next(menu).text(R.id.tvQuestionText))
    }

    @Test
    fun log_writesTaggedLinesNamingTheCaller() {
        Log.d("loaded %s surveys", 2)
        val line = ShadowLog.getLogsForTag("example_survey").last()
        assertEquals(android.util.Log.DEBUG, line.type)
        // The expected form is "[Class:method:line]: message", with %s replaced by the argument.
        assertTrue(line.msg, line.msg.matches(Regex("\\[MenuAndSystemInfoTest:log_writesTaggedLinesNamingTheCaller:\\d+]: loaded 2 surveys")))
    }

    @Test
    fun systemInfo_resolvedThroughToothpick() {
        val scope = Toothpick.openScope(app).installModules(object : Module() {
            init {
                // Only the Context is bound, and the scope builds the three info classes from it.
                bind(Context::class.java).toInstance(app)
            }
        })
        assertEquals("1.10.0", scope.getInstance(AppSystemInfo::class.java).versionName)
        assertEquals(app.getString(R.string.next), scope.getInstance(ResourceManager::class.java).getString(R.string.next))
        // a device has an ANDROID_ID; Robolectric's host starts without one
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("a1b2c3", scope.getInstance(DeviceSystemInfo::class.java).deviceId)
        // The scope is closed so a later test does not reuse these instances.
        Toothpick.closeScope(app)
    }
}
