/*
 * Shows an NPS question as a 0–10 slider whose position picks the answer straight from the
 * question's responses list. showCurrentQuestion tints and resets the slider and hooks its change
 * listener to setProgressTextAndEnableNext, which relabels the selection and enables the next
 * button. setupNextButton submits the id of the response at the slider's current position, so the
 * slider itself is the state shared by the listener and the click handler.
 */
package voca.tech.cjapp.screen.question

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.appcompat.widget.AppCompatSeekBar
import voca.tech.cjapp.R
import voca.tech.cjapp.extensions.addOnChangeListener
import voca.tech.cjapp.extensions.setButtonDisabled
import voca.tech.cjapp.extensions.setButtonEnabled
import voca.tech.cjapp.extensions.startOmitAnimation
import voca.tech.cjapp.ui.AutofitTextView

class QuestionNPSActivity : QuestionBaseActivity() {
    override fun showCurrentQuestion() {
        super.showCurrentQuestion()
        findViewById<AppCompatSeekBar>(R.id.sb_responses)?.apply {
            // The 0..10 range with step 1 gives eleven positions, and each position is used
            // directly as an index into responses, so entries 0 through 10 must exist and be
            // non-null.
            incrementProgressBy(1)
            max = 10
            progress = 0
            progressDrawable.setColorFilter(PorterDuffColorFilter(Color.parseColor(mStyleInfo!!.mainColor), PorterDuff.Mode.SRC_ATOP))
            thumb.setColorFilter(PorterDuffColorFilter(Color.parseColor(mStyleInfo!!.mainColor), PorterDuff.Mode.SRC_ATOP))
            addOnChangeListener {
                setProgressTextAndEnableNext(progress)
            }

        }
        // The label starts at responses[0] to match the slider's reset position of 0.
        findViewById<AutofitTextView>(R.id.tv_selectedResponse).text = question!!.responses[0]!!.textWithoutLegend
        findViewById<AutofitTextView>(R.id.tv_selectedResponse).setTextColor(Color.parseColor(mStyleInfo!!.mainColor))
    }

    /**
     * Called on every slider change; it enables the next button, which setupNextButton leaves
     * disabled for questions that can't be omitted, and shows the text of the response at that
     * position.
     */
    private fun setProgressTextAndEnableNext(progress: Int) {
        findViewById<AutofitTextView>(R.id.btn_next).setButtonEnabled(
                Color.parseColor(mStyleInfo!!.mainColor),
                Color.parseColor(mStyleInfo!!.responseTextColor)
        )
        findViewById<AutofitTextView>(R.id.tv_selectedResponse).text = question!!.responses[progress]!!.textWithoutLegend
    }

    override fun getLayoutResId() = R.layout.activity_question_nps

    override fun setupNextButton() {
        val colorResponseText = Color.parseColor(mStyleInfo!!.responseTextColor)
        val mainColor = Color.parseColor(mStyleInfo!!.mainColor)
        findViewById<AutofitTextView>(R.id.btn_next).apply {
            // The response is read from the slider at click time, e.g. slider at 7 submits
            // responses[7].id.
            setOnClickListener { onResponseSelected(question!!.responses[this@QuestionNPSActivity.findViewById<AppCompatSeekBar>(R.id.sb_responses).progress]!!.id) }
            // Omittable questions can be submitted at position 0 right away; the others wait for
            // the first slider move to enable the button.
            if (question?.isCanOmit == true) setButtonEnabled(mainColor, colorResponseText)
            else setButtonDisabled(mainColor)
            startOmitAnimation(this@QuestionNPSActivity)
        }
    }

}
