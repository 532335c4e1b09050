/*
 * Loads the survey summaries for the menu when the first view attaches, and starts a survey when
 * one is picked.
 */
package voca.tech.cjapp.screen.menu

import moxy.InjectViewState

import voca.tech.cjapp.data.DataManager
import voca.tech.cjapp.data.entity.SurveyInfo
import voca.tech.cjapp.screen.base.BaseMvpPresenter
import voca.tech.cjapp.screen.question.def.QuestionActivityFactory

@InjectViewState
class MenuPresenter : BaseMvpPresenter<MenuView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // If getAllSurveyInfoList returns null, the ?. chain makes the whole load do nothing.
        // Otherwise loading shows on subscribe and hides after the source ends, and connect starts
        // the source only once the subscriber is in place.
        DataManager.getAllSurveyInfoList()
                ?.doOnSubscribe { viewState.showLoading() }
                ?.doAfterTerminate { viewState.hideLoading() }
                ?.subscribe { viewState.showScreenplayInfo(it) }
                ?.connect()
    }

    fun onItemClick(surveyInfo: SurveyInfo) {

        // Initialises the survey and stores its id as unfinished before navigating. If the survey
        // has no current question, no screen opens, but the id is already stored.
        val survey = DataManager.getSurvey(surveyInfo.surveyId)
        survey.initialize()
        DataManager.setUnfinishedSurveyId(survey.id)

        survey.currentQuestion?.let { question->
            val questionActivityClass = QuestionActivityFactory.getQuestionActivityClass(question)
            viewState.openSurvey(questionActivityClass)
        }
    }

}
