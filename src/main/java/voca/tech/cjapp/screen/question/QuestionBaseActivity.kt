/*
 * Runs one question screen of a survey: onCreate loads the unfinished survey, settings, style and
 * screenplay part from DataManager, shows the current question, then lets the subclass wire its
 * own next button. Subclasses report chosen answers, which are saved into the survey before it
 * jumps to the target question of the chosen response. Each move opens the activity class picked
 * by QuestionActivityFactory and finishes this one. An outro target passes control to the next
 * screenplay part by index, or ends the conversation on the upload screen.
 */
package voca.tech.cjapp.screen.question

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import javax.annotation.OverridingMethodsMustInvokeSuper

import moxy.presenter.InjectPresenter

import voca.tech.cjapp.AppDelegate
import voca.tech.cjapp.R
import voca.tech.cjapp.data.DataManager
import voca.tech.cjapp.data.entity.Question
import voca.tech.cjapp.data.entity.ScreenplayPart
import voca.tech.cjapp.data.entity.SettingsInfo
import voca.tech.cjapp.data.entity.StyleInfo
import voca.tech.cjapp.data.entity.Survey
import voca.tech.cjapp.data.entity.SurveyInfo
import voca.tech.cjapp.extensions.dpToPx
import voca.tech.cjapp.extensions.showSnackBarWithConfirmation
import voca.tech.cjapp.extensions.visible
import voca.tech.cjapp.screen.base.BaseActivity
import voca.tech.cjapp.screen.question.def.QuestionActivityFactory
import voca.tech.cjapp.screen.question.presenters.QuestionBasePresenter
import voca.tech.cjapp.screen.question.presenters.QuestionBaseView
import voca.tech.cjapp.screen.uploaddata.UploadDataActivity
import voca.tech.cjapp.ui.AutofitTextView
import voca.tech.cjapp.utils.Log

/**
 * Base class for all question activities (each question has own layout with different template)
 */
abstract class QuestionBaseActivity : BaseActivity(), QuestionBaseView {
    /**
     * Assigned by QuestionBaseActivity$$PresentersBinder, which creates a QuestionBasePresenter.
     */
    @InjectPresenter lateinit var presenter: QuestionBasePresenter

    protected var mStyleInfo: StyleInfo? = null
    protected var mSurvey: Survey? = null
    /**
     * Its index selects the survey name in the status text and is the base for finding the next
     * part.
     */
    private var mScreenplayPart: ScreenplayPart? = null
    internal var mSettings: SettingsInfo? = null
    private var surveyInfoList: List<SurveyInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When no survey is found, id 0 is used for the style and screenplay part lookups.
        mSurvey = DataManager.getSurvey(DataManager.getUnfinishedSurveyId())
        mSettings = DataManager.getSettings()
        mStyleInfo = DataManager.getStyleInfo(mSurvey?.id ?: 0)
        mScreenplayPart = DataManager.getScreenplayPartBySurveyId(mSurvey?.id ?: 0)

        // showCurrentQuestion must be called after mSurvey is loaded
        showCurrentQuestion()
        // Runs after the first question is shown, so subclasses can read question when building
        // the button.
        setupNextButton()

        // The confirmation is offered only in debug mode, but returning true consumes the long
        // click in every case.
        findViewById<View>(R.id.ivLogo).setOnLongClickListener {
            if (mSettings != null && mSettings!!.isDebugModeEnabled) {
                val message = getString(R.string.exit_immediately)
                showSnackBarWithConfirmation(message, it, {
                    presenter.finishConversationImmediately()
                })
            }
            true
        }

        if (mSettings != null && mSettings!!.isDebugModeEnabled) {
            findViewById<AppCompatTextView>(R.id.tvDebugMode).visible(true)
            findViewById<AppCompatTextView>(R.id.tvDebugMode).text =
                "${getString(R.string.debugmodeenabled)} 1.10.0"
        }
    }

    protected abstract fun setupNextButton()

    /**
     * Overrides must call super, because this does the survey initialization, text, animation,
     * presenter notification and styling for each question.
     */
    @OverridingMethodsMustInvokeSuper
    protected open fun showCurrentQuestion() {
        // A local copy of the getter lets the null check smart-cast.
        val question = question
        if (question != null && question.isIntro) {
            val survey: Survey? = mSurvey
            if (survey != null) {
                // Initialization happens only on an intro question and only once, even if the
                // intro is shown again.
                if (!survey.isInitialized) {
                    survey.initialize()
                }
            }
        }

        findViewById<AutofitTextView>(R.id.tvQuestionText).text = question?.text
        // Lets long question text scroll inside the view.
        findViewById<AutofitTextView>(R.id.tvQuestionText).movementMethod = ScrollingMovementMethod()

        val slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_question)
        findViewById<AutofitTextView>(R.id.tvQuestionText).startAnimation(slideAnim)

        presenter.onCurrentQuestionShowed()
        applyStyle()
    }

    /**
     * Requires a non-null list and screenplay part, whose index picks the entry; numbers are shown
     * one-based, e.g. questionNumber 0 and questionsCount 4 show as 1 and 5.
     */
    override fun setStatusText(allSurveyInfoList: List<SurveyInfo>?) {
        surveyInfoList = allSurveyInfoList
        val statusBar = findViewById<AutofitTextView>(R.id.tv_statusbar)
        val statusPattern = resources.getString(R.string.status_format)
        statusBar.text = String.format(statusPattern, allSurveyInfoList!![mScreenplayPart?.index!!].name,
            question?.let { question ->
                question.questionNumber + 1
            },
            question?.let { question ->
                question.questionsCount + 1
            })
    }

    /**
     * Read on every access, so it follows each setCurrentQuestionId call.
     */
    val question: Question?
        get() = mSurvey?.currentQuestion

    /**
     * If responseId is not a response of the current question, the answer is still saved but no
     * navigation happens.
     */
    protected fun onResponseSelected(responseId: Int, data: String = "") {
        mSurvey?.saveCurrentAnswer(responseId, data)
        val response = mSurvey?.currentQuestion?.getResponse(responseId)
        response?.let {
            moveToNextScreen(it.targetId)
        }
    }

    /**
     * All ids are saved as one answer, but navigation always follows the first response's target,
     * whichever ids were picked; the question needs at least one response.
     */
    fun onResponsesSelected(responses: List<Int>) {
        val survey = mSurvey ?: return
        survey.saveCurrentAnswer(responses, "")
        moveToNextScreen(survey.currentQuestion?.responses?.get(0)!!.targetId)
    }

    /**
     * Outro targets end the current survey; any other target opens the activity for that question
     * type.
     */
    private fun moveToNextScreen(targetId: Int) {
        val survey: Survey? = mSurvey
        if (survey != null) {
            survey.setCurrentQuestionId(targetId)
            if (survey.currentQuestion?.isOutro == true) {
                finishSurvey()
            } else {
                val newQuestionActivityClass = QuestionActivityFactory.getQuestionActivityClass(survey.currentQuestion!!)
                startActivityWithAnimation(Intent(this, newQuestionActivityClass))
            }
        }
    }

    /**
     * Saves response id 0 with empty data, then follows the first response's target straight to
     * its activity without an outro check.
     */
    fun skipQuestion(question: Question) {
        Log.d("Skipping question: %s", question.id)
        val survey: Survey? = mSurvey
        if (survey != null) {
            survey.saveCurrentAnswer(0, "")
            survey.setCurrentQuestionId(question.responses[0]!!.targetId)
            val newQuestionActivityClass = QuestionActivityFactory.getQuestionActivityClass(survey.currentQuestion!!)
            startActivityWithAnimation(Intent(this, newQuestionActivityClass))
        }
    }

    private fun finishSurvey() {
        // A part with index 2, for example, is followed by the part with index 3; no such part
        // means the conversation is over.
        val nextScreenplayPart = DataManager.getScreenplayPartByIndex(mScreenplayPart!!.index + 1)

        if (nextScreenplayPart != null) {
            val nextSurvey = DataManager.getSurvey(nextScreenplayPart.surveyId)
            // Stored as unfinished so the next activity's onCreate loads this survey.
            DataManager.setUnfinishedSurveyId(nextSurvey.id)
            val newQuestionActivityClass = QuestionActivityFactory.getQuestionActivityClass(nextSurvey.currentQuestion!!)
            startActivityWithAnimation(Intent(this, newQuestionActivityClass))
            finish()
        } else {
            finishConversation()
        }
    }

    /**
     * Id 0 clears the unfinished survey before the upload screen opens.
     */
    override fun finishConversation() {
        DataManager.setUnfinishedSurveyId(0)
        DataManager.setConversationFinished(true)
        startActivityWithAnimation(Intent(this, UploadDataActivity::class.java))
    }

    private fun applyStyle() {
        // Requires mStyleInfo; Color.parseColor throws IllegalArgumentException on an unparseable
        // colour string.
        val strokeColor = Color.parseColor(mStyleInfo!!.questionTextColor)

        findViewById<AutofitTextView>(R.id.tvQuestionText).setTextColor(
            Color.parseColor(mStyleInfo?.questionTextColor))

        // White box with a 2 dp border in the question text colour and a 20 px corner radius.
        findViewById<AutofitTextView>(R.id.tvQuestionText).background =
            GradientDrawable().apply {
                setColor(Color.WHITE)
                setStroke(this@QuestionBaseActivity.dpToPx(2f), strokeColor)
                cornerRadius = 20f
            }

        // A question picture, stored under filesDir/media, takes precedence over the style's background
        // image.
        val imageUrl: String? = if (!question?.pictureName.isNullOrEmpty()) {
            "${AppDelegate.context.filesDir.absolutePath}/media/${question?.pictureName}"
        } else {
            // When neither picture exists, null is passed to Glide.
            if (mStyleInfo?.hasBackgroundImage() == true) {
                mStyleInfo?.backgroundImageFilePath
            } else {
                null
            }
        }

        Glide.with(this)
            .load(imageUrl)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // Alpha 40 of 255 keeps the image faint behind the question content.
                    resource.alpha = 40
                    findViewById<View>(R.id.clQuestionHolder).background = resource
                }
            })

        Glide.with(this)
            .load(mStyleInfo?.logoImageFilePath)
            .into(findViewById<ImageView>(R.id.ivLogo))
    }

    /**
     * Finishing here keeps only one question activity in the task as the user moves forward.
     */
    private fun startActivityWithAnimation(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        finish()
    }

    /**
     * Square or undefined orientations count as not landscape.
     */
    protected fun isLandscapeOrientation(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}
