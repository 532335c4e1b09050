/*
 * Collects a typed answer in a text field and submits it with the first response's id.
 * showCurrentQuestion styles the field, picks the keyboard from the question type and watches the
 * text to toggle the next button. setupNextButton sets the button's starting state from isCanOmit
 * and wires the click that sends the text.
 */
package voca.tech.cjapp.screen.question

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.InputType
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import voca.tech.cjapp.R
import voca.tech.cjapp.data.entity.QuestionType
import voca.tech.cjapp.extensions.addOnTextChanged
import voca.tech.cjapp.extensions.dpToPx
import voca.tech.cjapp.extensions.startSlideAnimation

class QuestionInputActivity : QuestionBaseActivity() {

    override fun showCurrentQuestion() {
        super.showCurrentQuestion()

        findViewById<TextInputEditText>(R.id.et_response).let { editText ->
            editText.setTextColor(Color.parseColor(mStyleInfo!!.mainColor))
            // Every edit re-evaluates the button: any text enables it, and clearing the field
            // disables it even when the question could be omitted.
            editText.addOnTextChanged {
                if (it != null && it.isNotEmpty())
                    setNextEnabled()
                else
                    setNextDisabled()
            }
            // White field with a 2.5 dp outline in the main colour; cornerRadius is in pixels.
            val bgShape = GradientDrawable()
            bgShape.setColor(Color.WHITE)
            bgShape.setStroke(
                dpToPx(2.5f),
                Color.parseColor(mStyleInfo!!.mainColor)
            )
            bgShape.cornerRadius = 20f
            editText.background = bgShape

            // Each input type requests focus; other question types keep the layout's input type.
            when (question?.type) {
                QuestionType.InputPhone -> {
                    editText?.let {
                        it.inputType = InputType.TYPE_CLASS_PHONE
                        it.requestFocus()
                        // Also formats the phone number as it is typed.
                        it.addTextChangedListener(PhoneNumberFormattingTextWatcher())
                    }
                }
                QuestionType.InputDigits -> editText?.let { it.inputType = InputType.TYPE_CLASS_NUMBER
                    it.requestFocus()}
                QuestionType.InputText -> editText?.let { it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    it.requestFocus()}
                else -> {
                }
            }
        }
    }

    /**
     * Disabled look is a transparent fill outlined in the main colour, unlike the solid fill
     * without outline in setNextEnabled.
     */
    private fun setNextDisabled() {
        findViewById<ImageButton>(R.id.btn_next).let {
            it.isEnabled = false
            val bgShape = GradientDrawable()
            bgShape.setColor(Color.TRANSPARENT)
            bgShape.setStroke(
                dpToPx(2.5f),
                Color.parseColor(mStyleInfo!!.mainColor)
            )
            bgShape.cornerRadius = 20f
            it.background = bgShape
        }
    }

    private fun setNextEnabled() {
        findViewById<ImageButton>(R.id.btn_next)?.also {
            it.isEnabled = true
            val bgShape = GradientDrawable()
            bgShape.setColor(Color.parseColor(mStyleInfo!!.mainColor))
            bgShape.cornerRadius = 20f
            it.background = bgShape
        }
    }

    override fun setupNextButton() {
        // An omittable question starts enabled, so it can be submitted with an empty answer.
        if (question?.isCanOmit == true) {
            setNextEnabled()
        } else {
            setNextDisabled()
        }
        val responsesContainer = findViewById<ConstraintLayout>(R.id.clResponsesContainer)
        responsesContainer.startSlideAnimation(this)
        findViewById<ImageButton>(R.id.btn_next).setOnClickListener {
            // Every answer goes under the first response's id, with the typed text as its value.
            val id = question!!.responses[0]!!.id
            onResponseSelected(id, findViewById<TextInputEditText>(R.id.et_response).text.toString())
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_question_input
}
