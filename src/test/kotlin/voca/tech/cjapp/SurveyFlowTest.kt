package voca.tech.cjapp

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import voca.tech.cjapp.screen.activation.ActivationActivity
import voca.tech.cjapp.screen.loaddata.LoadDataActivity
import voca.tech.cjapp.screen.question.def.QuestionDefaultActivity

@RunWith(RobolectricTestRunner::class)
class SurveyFlowTest : AppTestSupport() {

    fun activate(code: String): Activity {
        grantPermissions()
        val activation = next(launch())
        assertTrue(activation is ActivationActivity)
        activation.findViewById<EditText>(R.id.et_code).setText(code)
        activation.click(R.id.btn_activation)
        return activation
    }

    @Test
    fun walk() {
        val load = next(activate("PLAIN-2024"))
        assertTrue(load is LoadDataActivity)
        val boot = next(load)
        val intro = next(boot)
        assertTrue(intro is QuestionDefaultActivity)
        assertEquals("Welcome! A few questions about your visit.", intro.text(R.id.tvQuestionText))
        println("STATUS " + intro.text(R.id.tv_statusbar))
        intro.click(R.id.btn_next)
        val q2 = next(intro)
        val rv = q2.findViewById<RecyclerView>(R.id.rvResponses)
        println("Q2 " + q2.text(R.id.tvQuestionText) + " rows=" + rv.childCount)
    }
}
