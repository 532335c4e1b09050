/*
 * Each test drives DataManager or FilesStorageRepository directly. Surveys saved under one id
 * replace each other, display conditions depend on stored answers, and a delete affects only one
 * id. Screenplay equality copes with a null parts value, and a downloaded body ends up under
 * filesDir/media.
 */
package voca.tech.cjapp

import android.os.Looper
import com.google.gson.Gson
import okhttp3.ResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.Okio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import voca.tech.cjapp.data.DataManager
import voca.tech.cjapp.data.entity.ScreenplayInfo
import voca.tech.cjapp.data.entity.Survey
import voca.tech.cjapp.data.local.files.FilesStorageRepository
import java.io.File
import java.util.ArrayList

/** The stored data as the app's own code reads and writes it (DataManager, RealmRepository, Survey). */
@RunWith(RobolectricTestRunner::class)
class StorageTest : AppTestSupport() {

    /**
     * getAllSurveys answers asynchronously, so the main looper is run until the subscriber has a
     * list.
     */
    private fun storedSurveys(): ArrayList<Survey> {
        var surveys: ArrayList<Survey>? = null
        DataManager.getAllSurveys().subscribe { surveys = it }
        waitUntil("the stored surveys") { surveys != null }
        return surveys!!
    }

    @Test
    fun savingASurveyTwice_keepsOne_theLastSaved() {
        // Gson maps the capitalised JSON keys to Survey fields.
        val first = Gson().fromJson("{\"Id\": 7, \"Type\": \"Normal\"}", Survey::class.java)
        val second = Gson().fromJson("{\"Id\": 7, \"Type\": \"Adv\"}", Survey::class.java)
        DataManager.saveSurvey(first)
        DataManager.saveSurvey(second)
        assertEquals(1, storedSurveys().size)
        // assertSame checks that the very instance saved last comes back, not an equal copy.
        assertSame(second, DataManager.getSurvey(7))
    }

    @Test
    fun displayCondition_showsTheQuestionOnlyAfterItsResponseWasStored() {
        next(next(activate("PLAIN-2024")))
        val survey = DataManager.getSurvey(101)
        // The survey is initialised before its current question is set.
        survey.initialize()

        // Question 4's condition is unmet, so the survey moves on to question 5.
        survey.setCurrentQuestionId(4)
        assertEquals("unmet: skipped to its first response's target", 5, survey.currentQuestion.id)

        survey.setCurrentQuestionId(2)
        // Storing response 22 on question 2 meets question 4's condition.
        survey.saveCurrentAnswer(22, "")
        survey.setCurrentQuestionId(4)
        assertEquals(4, survey.currentQuestion.id)
    }

    @Test
    fun deleteSurvey_removesOnlyThatSurvey() {
        next(next(activate("PLAIN-2024")))
        DataManager.deleteSurvey(101)
        // Of the two stored surveys, only 102 remains.
        assertEquals(listOf(102), storedSurveys().map { it.id })
    }

    @Test
    fun screenplaysWithoutParts_compareWithoutFailing() {
        // A "[]" parts value and a null differ, and two nulls compare equal without throwing.
        assertNotEquals(ScreenplayInfo(1, 1, "", "[]"), ScreenplayInfo(1, 1, "", null))
        assertEquals(ScreenplayInfo(1, 1, "", null), ScreenplayInfo(1, 1, "", null))
    }

    @Test
    fun downloadedFile_isReadAndWrittenOffTheMainThread() {
        var readOn: Thread? = null
        // The wrapper records which thread reads the body.
        val content = object : ForwardingSource(Buffer().writeUtf8("picture")) {
            override fun read(sink: Buffer, byteCount: Long): Long {
                readOn = Thread.currentThread()
                return super.read(sink, byteCount)
            }
        }
        var saved = false
        // The declared length 7 matches "picture".
        FilesStorageRepository().saveFileToDisk(ResponseBody.create(null, 7, Okio.buffer(content)), "shop.png")
            .subscribe { saved = true }
        waitUntil("the saved file") { saved }
        // The body was read on a thread other than the main one.
        assertNotEquals(Looper.getMainLooper().thread, readOn)
        assertEquals("picture", File(app.filesDir, "media/shop.png").readText())
    }
}
