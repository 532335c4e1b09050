/*
 * Chooses the app's first screen. Calls run in a fixed order: onFirstViewAttach asks the view to
 * check permissions, then either init runs or permissions are requested and their result returns
 * through requestPermissionsResult. init reads the stored security key and conversation state from
 * DataManager and opens activation, data loading, data upload or the current survey question.
 */
package voca.tech.cjapp.screen.bootstrap

import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import voca.tech.cjapp.data.DataManager
import voca.tech.cjapp.screen.base.BaseMvpPresenter

@InjectViewState
class BootstrapPresenter : BaseMvpPresenter<BootstrapView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.checkSelfPermission()
    }

    fun setPermissionGranted(isGranted: Boolean) {
        if (isGranted) init()
        else viewState.requestPermissions()
    }

    fun requestPermissionsResult(isGranted: Boolean) {
        if (isGranted) init()
        else viewState.showPermissionError()
    }

    private fun init() {
        // The security key is read once, when just() is built; the value is held back one second
        // and handled on the main thread.
        val disposable = Observable
                .just(DataManager.getSecurityKey())
                .delay(1, TimeUnit.SECONDS)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { securityKey ->
                    if (!TextUtils.isEmpty(securityKey)) {
                        // Checks run in order: no conversation guid means data must be loaded
                        // first, a finished conversation goes to upload, and anything else resumes
                        // a survey.
                        when {
                            TextUtils.isEmpty(DataManager.getConversationGuid()) -> {
                                viewState.openLoadDataScreen()
                            }
                            DataManager.isConversationFinished() -> {
                                viewState.openUploadDataScreen()
                            }
                            else -> {
                                var questionSurveyId = DataManager.getUnfinishedSurveyId()
                                // Zero means no survey is stored as unfinished, so the survey of
                                // screenplay part 0 is used; if part 0 has surveyId 7,
                                // getSurvey(7) is opened.
                                if(questionSurveyId == 0) {
                                    val screenplayPartItem = DataManager.getScreenplayPartByIndex(0) ?: run {
                                        // no screenplay part to start from
                                        viewState.openActivationScreen()
                                        return@subscribe
                                    }
                                    questionSurveyId = screenplayPartItem.surveyId
                                }

                                val survey = DataManager.getSurvey(questionSurveyId)

                                // Stores the opened survey's id so the next start resumes it
                                // without the screenplay fallback.
                                DataManager.setUnfinishedSurveyId(survey.id)
                                viewState.openSurveyScreen(survey)
                            }
                        }
                    } else {
                        viewState.openActivationScreen()
                    }
                }

        connect(disposable)
    }
}
