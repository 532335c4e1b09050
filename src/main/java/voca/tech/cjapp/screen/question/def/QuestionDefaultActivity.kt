/*
 * Shows one survey question and turns the user's pick into an answer. For answerable types,
 * showCurrentQuestion fills rvResponses with a ResponseAdapter. For Info questions it collapses
 * the list and gives the question text more room. setupNextButton then wires the next button to
 * that same adapter: on click it reads the selection and sends it to onResponseSelected or
 * onResponsesSelected, or skips the question when nothing is picked and skipping is allowed. It
 * also changes the button's look and label through item-click listeners on the adapter. It finds
 * an adapter only if showCurrentQuestion has already set one; otherwise button clicks do nothing.
 */
package voca.tech.cjapp.screen.question.def

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.activity_question_default.*

import voca.tech.cjapp.R
import voca.tech.cjapp.data.entity.QuestionType
import voca.tech.cjapp.data.entity.Response
import voca.tech.cjapp.extensions.setButtonDisabled
import voca.tech.cjapp.extensions.setButtonEnabled
import voca.tech.cjapp.extensions.startOmitAnimation
import voca.tech.cjapp.screen.base.adapter.decorations.DividerItemDecoration
import voca.tech.cjapp.screen.question.QuestionBaseActivity
import voca.tech.cjapp.ui.AutofitTextView
import voca.tech.cjapp.ui.BaseAdapter

class QuestionDefaultActivity : QuestionBaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_question_default
    }

    override fun showCurrentQuestion() {
        super.showCurrentQuestion()

        // если вдруг вопрос так и не придет или запаздает, то не будем крешиться
        // внизу :)
        question?.run question@{
            // Info questions get no choice list. Every other type gets an adapter whose single or
            // multi selection mode comes from getTypeAdjusted() rather than from type.
            if (type != QuestionType.Info) {
                rvResponses.run {
                    adapter = ResponseAdapter(this@question.responses,
                            mStyleInfo!!, this@question.getTypeAdjusted())

                    layoutManager = LinearLayoutManager(this@QuestionDefaultActivity)

                    val dividerItemDecoration = DividerItemDecoration(this@QuestionDefaultActivity,
                            orientation = RecyclerView.VERTICAL, showDivider = true)
                    // Tinting a drawable with setTint needs API 21, so on older devices the
                    // divider keeps its default color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dividerItemDecoration.mDivider?.setTint(Color.parseColor(mStyleInfo?.mainColor))
                    }

                    isVerticalScrollBarEnabled = true
                    addItemDecoration(dividerItemDecoration)
                    startAnimation(AnimationUtils.loadAnimation(this@QuestionDefaultActivity,
                            R.anim.slide_responses))
                }
            } else {
                // The list's container gets zero vertical weight, so it takes no share of the
                // height. In portrait the question container gets weight 6, and the text may run
                // to 14 lines in any orientation.
                val constraintParams = (rvResponses.parent as View).layoutParams
                        as ConstraintLayout.LayoutParams
                constraintParams.verticalWeight = 0f
                if (!isLandscapeOrientation()) {
                    val qstConstraintParams = (tvQuestionText.parent as View).layoutParams
                            as ConstraintLayout.LayoutParams
                    qstConstraintParams.verticalWeight = 6f
                }
                tvQuestionText.maxLines = 14
            }
        }
    }

    override fun setupNextButton() {
        val btnNext = findViewById<AutofitTextView>(R.id.btn_next)
        val responseColor = Color.parseColor(mStyleInfo?.responseTextColor)
        val mainColor = Color.parseColor(mStyleInfo?.mainColor)

        // The button starts with the disabled look but stays clickable, so a press with nothing
        // selected can still show the toast or skip the question.
        btnNext.setButtonDisabled(mainColor)
        btnNext.setEnabled(true)

        question?.also { currentQuestion ->
            when(currentQuestion.type) {
                QuestionType.Info -> {
                    btnNext.setButtonEnabled(mainColor, responseColor)

                    // An Info question is answered with its first response. Pressing the button
                    // submits that response's id, and the button shows its text, or an empty label
                    // when responses is null.
                    val firstResponse = currentQuestion.responses?.first()
                    btnNext.setOnClickListener {
                        firstResponse?.also { onResponseSelected(it.id) }
                    }
                    btnNext.text = firstResponse?.text ?: ""

                    findViewById<AutofitTextView>(R.id.btn_next).startOmitAnimation(this)
                    // Returning here leaves out the list-based wiring below, because an Info
                    // question has no adapter.
                    return
                }
                else -> {
                }
            }

            val responsesView = findViewById<RecyclerView>(R.id.rvResponses)

            // With the as? cast, adapter is null when rvResponses holds no ResponseAdapter, and
            // the click handler below then does nothing.
            val adapter = responsesView?.adapter as? ResponseAdapter
            btnNext.setOnClickListener {
                adapter?.also { adapter ->
                    if (adapter.isSelectionEmpty()) {
                        if (currentQuestion.isCanOmit) {
                            skipQuestion(currentQuestion)
                        } else {
                            Toast.makeText(it.context, R.string.choose_at_least_one_answer,
                                    Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        when (currentQuestion.type) {
                            QuestionType.Multiselect -> {
                                onResponsesSelected(adapter.selectedIds)
                            }
                            else -> {
                                onResponseSelected(adapter.selectedId)
                            }
                        }
                    }
                }
            }

            // A skippable question keeps the enabled look throughout and only swaps the label
            // between skip and next as the selection empties or fills.
            if (currentQuestion.isCanOmit) {
                btnNext.setButtonEnabled(mainColor, responseColor)

                btnNext.text = getString(R.string.skipQuestion)

                adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<Response> {
                    override fun onItemClick(item: Response) {
                        if (adapter.isSelectionEmpty()) {
                            btnNext.text = getString(R.string.skipQuestion)
                        } else {
                            btnNext.text = getString(R.string.next)
                        }
                    }
                })
            } else {
                // A required question keeps the disabled look until something is selected; after
                // each item click the look follows isSelectionEmpty.
                btnNext.setButtonDisabled(mainColor)
                btnNext.setEnabled(true)

                adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<Response> {
                    override fun onItemClick(item: Response) {
                        if (adapter.isSelectionEmpty()) {
                            val nextButton = findViewById<AutofitTextView>(R.id.btn_next)
                            nextButton.setButtonDisabled(mainColor)
                            if (question?.isCanOmit == true) {
                                btnNext.text = getString(R.string.skipQuestion)
                            }
                        } else {
                            val nextButton = findViewById<AutofitTextView>(R.id.btn_next)
                            nextButton.setButtonEnabled(mainColor, responseColor)
                            if (question?.isCanOmit == true) {
                                btnNext.text = getString(R.string.next)
                            }
                        }
                    }
                })
            }
        }

        // Runs on every path except the Info branch, including when question is null.
        findViewById<AutofitTextView>(R.id.btn_next).startOmitAnimation(this)
    }
}
