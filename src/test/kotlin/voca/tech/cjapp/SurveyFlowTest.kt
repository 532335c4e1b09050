/*
 * Drives the survey app through Robolectric, screen by screen, from an activation code to the
 * upload, and checks what the local survey server wrote into its record folder, received. Each
 * test gets a starting screen from firstQuestion or reopenAt and acts on its views. After each
 * action that opens a screen, the test calls next on the current activity to get the one it
 * started. State is shared through the DataManager singleton and the server's records, which the
 * first test reads back in call order. The failure tests stop the server, check the error overlay,
 * then restart the server before retrying. waitUntil guards each step where loading or uploading
 * ends after the click rather than during it.
 */
package voca.tech.cjapp

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import voca.tech.cjapp.data.DataManager
import voca.tech.cjapp.screen.activation.ActivationActivity
import voca.tech.cjapp.screen.bootstrap.BootstrapActivity
import voca.tech.cjapp.screen.loaddata.LoadDataActivity
import voca.tech.cjapp.screen.question.QuestionIndexActivity
import voca.tech.cjapp.screen.question.QuestionInputActivity
import voca.tech.cjapp.screen.question.QuestionNPSActivity
import voca.tech.cjapp.screen.question.QuestionPickMediaActivity
import voca.tech.cjapp.screen.question.def.QuestionDefaultActivity
import voca.tech.cjapp.screen.uploaddata.UploadDataActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SurveyFlowTest : AppTestSupport() {

    @Test
    fun wholeConversation_answersEveryScreen_thenUploadsEverything() {
        // The PLAIN code gives a device without debug mode; the DEBUG code used in later tests
        // shows the debug label.
        val intro = firstQuestion("PLAIN-2024")
        // The first question only appears after loading, so the intro's picture must already sit
        // under the app's files by now.
        assertTrue(File(app.filesDir, "media/shop.png").exists())
        // The first survey has seven screens, counted below: intro, nominal, multiselect,
        // conditional, phone, digits and index.
        assertEquals("Visit · question 1 of 7", intro.text(R.id.tv_statusbar))
        intro.click(R.id.btn_next)

        val nominal = next(intro)
        // The choices made here and on the multiselect screen decide whether the conditional
        // question shows; the second test changes them and sees it skipped.
        nominal.row(1)
        nominal.click(R.id.btn_next)

        val multiselect = next(nominal)
        assertTrue(multiselect is QuestionDefaultActivity)
        multiselect.row(0)
        multiselect.row(2)
        multiselect.click(R.id.btn_next)

        val conditional = next(multiselect)
        assertTrue(conditional is QuestionInputActivity)
        assertEquals("Which advert did you see?", conditional.text(R.id.tvQuestionText))
        // type also presses Next, so no separate click follows.
        conditional.type("The red poster")

        val optionalPhone = next(conditional)
        assertEquals("Your phone number, if we may call you", optionalPhone.text(R.id.tvQuestionText))
        // The phone question is optional, so Next with an empty field still moves on.
        optionalPhone.click(R.id.btn_next)

        val digits = next(optionalPhone)
        digits.type("12")

        val index = next(digits)
        assertTrue(index is QuestionIndexActivity)
        // Setting the rating from code must still update the label, here 4 stars to "Good".
        index.findViewById<RatingBar>(R.id.rb_responses).rating = 4f
        assertEquals("Good", index.text(R.id.tv_selectedResponse))
        index.click(R.id.btn_next)

        val secondIntro = next(index)
        // The second survey begins, and its counter restarts: intro, index, NPS, picture and video
        // make five.
        assertEquals("Feedback · question 1 of 5", secondIntro.text(R.id.tv_statusbar))
        secondIntro.click(R.id.btn_next)

        val indexFive = next(secondIntro)
        indexFive.findViewById<RatingBar>(R.id.rb_responses).rating = 5f
        indexFive.click(R.id.btn_next)

        val nps = next(indexFive)
        assertTrue(nps is QuestionNPSActivity)
        nps.findViewById<SeekBar>(R.id.sb_responses).progress = 9
        nps.click(R.id.btn_next)

        val picture = next(nps)
        assertTrue(picture is QuestionPickMediaActivity)
        picture.capture()
        picture.click(R.id.btn_next)

        val video = next(picture)
        assertEquals("Tell us about your visit on video", video.text(R.id.tvQuestionText))
        video.click(R.id.btn_next)
        // With no media yet, Next on a required video must leave the screen open.
        assertFalse("a required video needs media", video.isFinishing)
        video.capture()
        video.click(R.id.btn_next)

        val upload = next(video)
        assertTrue(upload is UploadDataActivity)
        upload.click(R.id.btn_upload)
        // A finished upload returns the app to activation.
        assertTrue(next(upload) is ActivationActivity)

        // Sorting restores call order, because each record name starts with the server's
        // three-digit call counter.
        val records = received.list()!!.sorted()
        // Reduces a name to its method. For example, "001-Notify.txt" gives "Notify", and
        // "006-UploadVideo-x.mp4" gives "UploadVideo".
        val methods = records.map { it.substring(4).substringBefore('.').substringBefore('-') }
        // Seven entries are expected: Notify, one SendRespondentsData per survey, then SendImage
        // and two for the video (its record and the stored file), and a last Notify. The video
        // upload is the only call that also stores a file.
        assertEquals(listOf("Notify", "SendRespondentsData", "SendRespondentsData"), methods.take(3))
        // pictures and the video go up together, in any order
        assertEquals(listOf("SendImage", "UploadVideo", "UploadVideo", "Notify"), methods.subList(3, 6).sorted() + methods[6])
        // The record for survey 101 carries the visit answers.
        val visit = records.map { File(received, it).readText() }.first { "SurveyId=101" in it }
        // No response id 0 may appear in the part of the record before the phone question's text.
        assertTrue(visit, "\"responsId\":22" in visit && "The red poster" in visit && "\"responsId\":0" !in visit.substringBefore("Your"))
        assertTrue(File(received, records.first { "SendImage" in it }).readText().contains("QuestionId=204"))
        // For the same call number, "-file" sorts before ".txt", so the last UploadVideo entry is
        // the text record with the fields.
        assertTrue(File(received, records.last { "UploadVideo" in it }).readText().contains("QuestionId=205"))
        // Index 6 is the closing Notify.
        assertTrue(File(received, records[6]).readText().contains("Event=ConversationComplete"))
        assertTrue(DataManager.isCodeUsed("PLAIN-2024"))
        // After the upload the settings are gone, yet the code stays marked as used.
        assertNull("data wiped", DataManager.getSettings())
    }

    @Test
    fun conditionalQuestion_isSkippedWhenItsResponseWasNotChosen() {
        val intro = firstQuestion("PLAIN-2024")
        intro.click(R.id.btn_next)
        val nominal = next(intro)
        nominal.row(0)
        nominal.click(R.id.btn_next)
        val multiselect = next(nominal)
        multiselect.click(R.id.btn_next)
        // A required multiselect with nothing chosen starts no screen on Next.
        assertTrue("a required question stays", shadowOf(multiselect).nextStartedActivity == null)
        multiselect.row(1)
        multiselect.click(R.id.btn_next)
        // The conditional question is passed over, so the phone question comes straight after the
        // multiselect.
        assertEquals("Your phone number, if we may call you", next(multiselect).text(R.id.tvQuestionText))
    }

    @Test
    fun debugMode_longPressOnLogo_endsTheConversation() {
        val intro = firstQuestion("DEBUG-2024")
        // The debug label ends with the app version.
        assertEquals("Debug mode enabled 1.10.0", intro.text(R.id.tvDebugMode))
        // Ending early skips every remaining question and goes straight to the upload screen.
        assertTrue(next(endConversation(intro)) is UploadDataActivity)
        assertTrue(DataManager.isConversationFinished())
    }

    @Test
    fun loadData_failure_showsErrorAndRetryLoads() {
        val load = loadWithServerDown()
        load.click(R.id.btn_retry)
        // Retrying while the server is still down must show the error again, not stay silent.
        waitUntil("the error again") { load.findViewById<View>(R.id.cl_errordialog).visibility == View.VISIBLE }
        restartServer()
        load.click(R.id.btn_retry)
        // Once the server is back, the same retry loads the data and moves on to bootstrap.
        assertTrue(next(load) is BootstrapActivity)
    }

    @Test
    fun loadData_failure_cancelWipesAllAndOpensActivation() {
        val load = loadWithServerDown()
        load.click(R.id.btn_cancel)
        assertTrue(next(load) is ActivationActivity)
        assertNull(DataManager.getSettings())
        // Cancel clears the security key as well as the settings, so the key reads back empty.
        assertEquals("", DataManager.getSecurityKey())
    }

    @Test
    fun upload_failure_showsErrorAndRetryUploads() {
        val upload = next(endConversation(firstQuestion("DEBUG-2024")))
        // Stopping the server after the survey ends makes only the upload fail.
        server.stop()
        upload.click(R.id.btn_upload)
        waitUntil("the upload error") { upload.findViewById<View>(R.id.cl_errordialog).visibility == View.VISIBLE }
        // The error overlay must be stacked above the Upload button.
        assertTrue("the overlay is above Upload", upload.findViewById<View>(R.id.cl_errordialog).z > upload.findViewById<View>(R.id.btn_upload).z)
        assertEquals(app.getString(R.string.error_data_upload), upload.text(R.id.tv_errormessage))
        restartServer()
        upload.click(R.id.btn_retry)
        assertTrue(next(upload) is ActivationActivity)
        // A successful retry clears the finished flag that ending the conversation set.
        assertFalse(DataManager.isConversationFinished())
    }

    @Test
    fun optionalIndexQuestion_leftUntouched_sendsTheResponseItShows() {
        // Question 202 of survey 102 is an optional index question, reached without answering it.
        val index = reopenAt("DEBUG-2024", 102, 202)
        // "Slow" is shown before any touch.
        assertEquals("Slow", index.text(R.id.tv_selectedResponse))
        // Until a rating is chosen, the Next button reads as a skip.
        assertEquals(app.getString(R.string.skipQuestion), index.text(R.id.btn_next))
        index.click(R.id.btn_next)
        next(endConversation(next(index))).click(R.id.btn_upload)
        waitUntil("the upload") { received.listFiles()!!.any { "ConversationComplete" in it.readText() } }
        val sent = received.listFiles()!!.map { it.readText() }.single { "SurveyId=102" in it }
        // Only the response the screen showed (2021) is sent, not another of its responses such as
        // 2022.
        assertTrue(sent, "\"responsId\":2021" in sent && "\"responsId\":2022" !in sent)
    }

    @Test
    fun pictureFromGallery_isCopiedUnderItsFileName() {
        val picture = reopenAt("PLAIN-2024", 102, 204)
        val survey = DataManager.getSurvey(102)

        // 64 bytes, each 7, so the stored copy can be checked by its length.
        val photo = folder.newFile("photo.jpg").apply { writeBytes(ByteArray(64) { 7 }) }
        val uri = Uri.parse("content://media/external/images/media/1")
        // the gallery's media store, as a device has it
        ShadowContentResolver.registerProviderInternal("media", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(photo.path)) }
            override fun getType(u: Uri): String? = null
            override fun insert(u: Uri, v: ContentValues?): Uri? = null
            override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
            override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        picture.click(R.id.clResponsesContainer)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Choice 0 in the chooser opens the gallery as a pick intent.
        val gallery = shadowOf(picture).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        shadowOf(picture).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(uri))
        picture.click(R.id.btn_next)
        // Survey 102 goes on to another media question, the video (205).
        assertTrue(next(picture) is QuestionPickMediaActivity)

        val stored = File(app.getExternalFilesDir("${app.filesDir}/pictures/"), "").listFiles()!!.single()
        // A stored name is digits, then the survey guid, the conversation guid, the question id
        // 204, then "media", joined by dots.
        assertTrue(stored.name, stored.name.matches(Regex("\\d+\\.${survey.guid}\\.${survey.conversationGuid}\\.204\\.media")))
        // The whole 64-byte photo was copied.
        assertEquals(64, stored.length())
    }

    private fun loadWithServerDown(): Activity {
        // Activation's next intent is taken without starting it, so the server can be stopped
        // before loading begins.
        val intent = nextIntent(activate("PLAIN-2024"))
        server.stop()
        val load = start(intent)
        assertTrue(load is LoadDataActivity)
        waitUntil("the load error") { load.findViewById<View>(R.id.cl_errordialog).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.error_data_load), load.text(R.id.tv_message))
        return load
    }

    /** Activates with [code], then opens the app again at question [questionId] of survey [surveyId]. */
    private fun reopenAt(code: String, surveyId: Int, questionId: Int): Activity {
        // Steps two screens past activation so the settings and surveys are loaded.
        next(next(activate(code)))
        // The survey's position is written before launching, so the app resumes at questionId.
        DataManager.getSurvey(surveyId).apply { initialize(); setCurrentQuestionId(questionId) }
        DataManager.setUnfinishedSurveyId(surveyId)
        // launch starts the app anew, and next gives the question screen it opens.
        return next(launch())
    }

    /** In debug mode, a long press on the logo and the snackbar's action end the conversation. */
    private fun endConversation(question: Activity): Activity {
        question.findViewById<View>(R.id.ivLogo).performLongClick()
        // The snackbar appears only after the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle()
        question.click(com.google.android.material.R.id.snackbar_action)
        return question
    }

    private fun Activity.type(text: String) {
        findViewById<EditText>(R.id.et_response).setText(text)
        click(R.id.btn_next)
    }

    /** Taps the media area, chooses the camera, and lets the camera write the file it was given. */
    private fun Activity.capture() {
        click(R.id.clResponsesContainer)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // Lets the chooser's click start the camera intent before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val camera = shadowOf(this).nextStartedActivityForResult
        // The camera intent is for a picture or a video, depending on the question.
        assertTrue(camera.intent.action == MediaStore.ACTION_IMAGE_CAPTURE || camera.intent.action == MediaStore.ACTION_VIDEO_CAPTURE)
        val uri = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes 256 bytes where the app asked the camera to save, taking the uri path minus its
        // "/media/" prefix under the app's external files folder.
        File(app.getExternalFilesDir(null), uri.path!!.removePrefix("/media/")).writeBytes(ByteArray(256) { it.toByte() })
        // The result carries no data, so the app must rely on the file it passed in EXTRA_OUTPUT.
        shadowOf(this).receiveResult(camera.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
