/*
 * Declares the menu screen's view contract: survey navigation by activity class and the survey
 * list display, plus the inherited loading calls, all queued with AddToEndStrategy.
 */
package voca.tech.cjapp.screen.menu

import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType

import voca.tech.cjapp.data.entity.SurveyInfo
import voca.tech.cjapp.screen.base.LoadingView

interface MenuView : LoadingView {

    @StateStrategyType(AddToEndStrategy::class)
    fun openSurvey(questionActivityClass : Class<*>)

    @StateStrategyType(AddToEndStrategy::class)
    fun showScreenplayInfo(surveyInfos: List<SurveyInfo>)

}
