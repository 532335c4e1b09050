/*
 * Shows a question's responses as a star rating bar, one star per response, and submits the
 * response under the chosen star. showCurrentQuestion colours the bar and label with the style's
 * main colour and starts at one star, which matches currentRating 0. The rating listener turns
 * each change into a zero-based index in currentRating, and the next button's click handler
 * submits whatever index was last stored.
 */
package voca.tech.cjapp.screen.question

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.RatingBar
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import voca.tech.cjapp.R
import voca.tech.cjapp.extensions.setButtonDisabled
import voca.tech.cjapp.extensions.setButtonEnabled
import voca.tech.cjapp.extensions.startOmitAnimation
import voca.tech.cjapp.ui.AutofitTextView

class QuestionIndexActivity : QuestionBaseActivity() {

    private var mRatingBar: MaterialRatingBar? = null
    private var mTextView: AutofitTextView? = null
    /**
     * Zero-based index into question.responses, written by the rating listener and read by the
     * next button's click handler.
     */
    var currentRating = 0

    override fun showCurrentQuestion() {
        super.showCurrentQuestion()
        mRatingBar = findViewById(R.id.rb_responses)
        mTextView = findViewById(R.id.tv_selectedResponse)

        mRatingBar?.let { ratingBar ->
            val stars = ratingBar.progressDrawable
            val color = Color.parseColor(mStyleInfo!!.mainColor)
            stars.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))

            // With no responses list, the bar falls back to a single star.
            ratingBar.numStars = question?.responses?.size ?: 1
            ratingBar.stepSize = 1f
            ratingBar.rating = 1f
            findViewById<AutofitTextView>(R.id.tv_selectedResponse).text = ratingBar.rating.toString()

            ratingBar.setOnRatingBarChangeListener { _: RatingBar?, rating: Float, _: Boolean ->
                setNextTextOnButton()
                when {
                    // Clamps the rating back into 1..numStars, so the first response stays the
                    // lowest pick.
                    rating <= 0 -> ratingBar.rating = 1f
                    rating > ratingBar.numStars -> ratingBar.rating = ratingBar.numStars.toFloat()
                }
                currentRating = when {
                    // Maps stars to an index: with 5 stars, a rating of 3 gives 2, and a rating of
                    // 5 or more gives 4.
                    ratingBar.rating <= 0.5f -> 0
                    //Because array indices start from 0
                    ratingBar.rating >= ratingBar.numStars -> ratingBar.numStars - 1
                    else -> ratingBar.rating.toInt() - 1
                }
                // If the index has no matching response, the label shows the raw rating value
                // instead.
                try {
                    findViewById<AutofitTextView>(R.id.tv_selectedResponse).text =
                        question?.responses?.get(currentRating)?.textWithoutLegend
                } catch (e: Exception) {
                    findViewById<AutofitTextView>(R.id.tv_selectedResponse).text = rating.toString()
                }
            }
        }
        // Replaces the numeric text set above with the first response, matching the starting
        // one-star rating.
        findViewById<AutofitTextView>(R.id.tv_selectedResponse).text =
            question!!.responses[0]!!.textWithoutLegend
        findViewById<AutofitTextView>(R.id.tv_selectedResponse).setTextColor(Color.parseColor(mStyleInfo!!.mainColor))
    }

    /**
     * Runs on every rating change, so moving the bar enables the button and replaces a skip label
     * with the next label.
     */
    internal fun setNextTextOnButton() {
        findViewById<AutofitTextView>(R.id.btn_next).setButtonEnabled(
            Color.parseColor(mStyleInfo!!.mainColor),
            Color.parseColor(mStyleInfo!!.responseTextColor)
        )
        findViewById<AutofitTextView>(R.id.btn_next).text = getString(R.string.next)
    }

    override fun setupNextButton() {
        findViewById<AutofitTextView>(R.id.btn_next)?.let { view ->
            val enabledTextColor =
                Color.parseColor(mStyleInfo!!.responseTextColor)
            val enabledButtonColor =
                Color.parseColor(mStyleInfo!!.mainColor)
            view.setOnClickListener {
                // Submits the response shown: the first one until the rating changes.
                onResponseSelected(question?.responses?.get(currentRating)!!.id)
            }
            // The button starts disabled; only an omittable question enables it up front, labelled
            // as skip.
            view.setButtonDisabled(enabledButtonColor)
            if (question?.isCanOmit == true) {
                view.setButtonEnabled(enabledButtonColor, enabledTextColor)
                view.text = getString(R.string.skipQuestion)
            }
            view.startOmitAnimation(this)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_question_index
}
