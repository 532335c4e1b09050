/*
 * Startup and activation checks. Launch routes by what DataManager has stored: key, conversation
 * guid, finished flag and current question. The activation screen answers each code either by
 * opening load data or with its own snackbar message. Each test reaches its state through the real
 * screens, or by setting DataManager directly.
 */
package voca.tech.cjapp

import android.content.Intent
import android.content.pm.PackageManager
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import voca.tech.cjapp.data.DataManager
import voca.tech.cjapp.screen.activation.ActivationActivity
import voca.tech.cjapp.screen.bootstrap.BootstrapActivity
import voca.tech.cjapp.screen.loaddata.LoadDataActivity
import voca.tech.cjapp.screen.question.QuestionIndexActivity
import voca.tech.cjapp.screen.uploaddata.UploadDataActivity

@RunWith(RobolectricTestRunner::class)
class StartAndActivationTest : AppTestSupport() {

    @Test
    fun start_withPermissionsAndNoKey_opensActivation() {
        // With all three permissions granted, bootstrap does not ask and goes straight on.
        grantPermissions()
        val bootstrap = launch()
        assertTrue(bootstrap is BootstrapActivity)
        assertTrue(next(bootstrap) is ActivationActivity)
    }

    @Test
    fun start_permissionsDeniedAfterAsking_showsPermissionError() {
        // Nothing is granted here, so bootstrap asks, and the test gives the answer itself.
        val bootstrap = launch()
        // storage granted, camera denied
        bootstrap.onRequestPermissionsResult(101, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        waitUntil("the permission error") { bootstrap.snackbarText() != null }
        assertEquals(app.getString(R.string.error_permission_not_granted), bootstrap.snackbarText())
    }

    @Test
    fun start_routesByStoredState() {
        // nextIntent only waits for the intent and does not start load data, so a key is stored
        // but no conversation yet.
        nextIntent(activate("PLAIN-2024"))
        assertEquals("key, no conversation", LoadDataActivity::class.java.name, routed())

        // A guid alone sends the launch back to activation.
        DataManager.saveConversationGuid("conversation-1")
        assertEquals("no screenplay part stored", ActivationActivity::class.java.name, routed())

        // The finished flag routes to upload.
        DataManager.setConversationFinished(true)
        assertEquals("conversation finished", UploadDataActivity::class.java.name, routed())
    }

    @Test
    fun start_resumesTheUnfinishedSurveyOnItsQuestion() {
        // The test leaves the intro, picks the first response and then sets question 7, so survey
        // 101 is part way through.
        val intro = firstQuestion("PLAIN-2024")
        intro.click(R.id.btn_next)
        next(intro).row(0)
        DataManager.getSurvey(101).setCurrentQuestionId(7)

        // The screen after bootstrap is the question screen itself, on question 7.
        val resumed = next(launch())
        assertTrue(resumed is QuestionIndexActivity)
        assertEquals("How friendly was the staff?", resumed.text(R.id.tvQuestionText))
    }

    @Test
    fun activation_goodCode_savesSettingsAndKeyAndOpensLoadData() {
        val activation = activate("PLAIN-2024")
        assertTrue(next(activation) is LoadDataActivity)
        // The key is stored exactly as typed.
        assertEquals("PLAIN-2024", DataManager.getSecurityKey())
        assertTrue(DataManager.isCodeUsed("PLAIN-2024"))
        // The screenplay id comes from the stub settings.
        assertEquals(1, DataManager.getSettings()!!.screenplay.id)
    }

    @Test
    fun activation_badCodes_eachGetsItsMessage() {
        // Each code takes a different path. A seven-character code gets the short-code message.
        assertEquals(app.getString(R.string.error_empty_code), tryCode(""))
        assertEquals(app.getString(R.string.error_short_code), tryCode("SHORT12"))
        assertEquals(app.getString(R.string.error_wrong_code), tryCode("UNKNOWN-2024"))
        assertEquals(app.getString(R.string.error_code), tryCode("NOPLAY-2024"))
        // The first use is accepted.
        assertEquals(null, tryCode("PLAIN-2024"))
        // The same code again is refused as used.
        assertEquals(app.getString(R.string.error_used_code), tryCode("PLAIN-2024"))
        // a debug-mode code is never recorded as used
        assertEquals(null, tryCode("DEBUG-2024"))
        assertEquals(null, tryCode("DEBUG-2024"))
    }

    /**
     * This returns the class of the screen the launch opens, without starting that screen.
     */
    private fun routed() = nextIntent(launch()).component!!.className

    /** Enters [code] on a fresh activation screen; its error message, or null when it opened Load data. */
    private fun tryCode(code: String): String? {
        // A fresh activation screen each time keeps an earlier snackbar from being read again.
        val activation = start(Intent(app, ActivationActivity::class.java))
        activation.findViewById<EditText>(R.id.et_code).setText(code)
        activation.click(R.id.btn_activation)
        var opened = false
        waitUntil("an answer to '$code'") {
            // Any started activity counts as an answer, and then the result is null.
            opened = org.robolectric.Shadows.shadowOf(activation).nextStartedActivity != null
            opened || activation.snackbarText() != null
        }
        return if (opened) null else activation.snackbarText()
    }
}
