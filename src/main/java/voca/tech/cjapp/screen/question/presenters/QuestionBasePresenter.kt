/*
 * Presents the question screen's base view: on each attach it pushes the survey info from
 * DataManager as status text, and it can tell the view to end the conversation.
 */
package voca.tech.cjapp.screen.question.presenters

import moxy.InjectViewState

import voca.tech.cjapp.data.DataManager
import voca.tech.cjapp.screen.base.BaseMvpPresenter

@InjectViewState
class QuestionBasePresenter: BaseMvpPresenter<QuestionBaseView>() {
    override fun attachView(view: QuestionBaseView) {
        super.attachView(view)
        // Runs after super.attachView, so the view is already attached when the status text is
        // sent.
        onCurrentQuestionShowed()
        setDebugModeLabel()
    }

    private fun setDebugModeLabel() {
    }

    fun onCurrentQuestionShowed() {
        viewState.setStatusText(DataManager.getAllSurveyInfo())
    }

    //Finish conversation immediately
    fun finishConversationImmediately() {
        viewState.finishConversation()
    }
}
