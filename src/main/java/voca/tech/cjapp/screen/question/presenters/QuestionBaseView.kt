/*
 * Declares the commands QuestionBasePresenter sends to its screen; AddToEndSingle keeps only the
 * latest call of each command for replay.
 */
package voca.tech.cjapp.screen.question.presenters

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

import voca.tech.cjapp.data.entity.SurveyInfo

@StateStrategyType(AddToEndSingleStrategy::class)
interface QuestionBaseView : MvpView {
    fun setStatusText(allSurveyInfoList: List<SurveyInfo>?)

    fun finishConversation()
}
