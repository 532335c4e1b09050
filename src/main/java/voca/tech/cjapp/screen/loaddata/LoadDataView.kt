/*
 * Declares the load-data screen's view contract: the inherited loading calls, plus activation and
 * survey navigation and an error display, each queued in order by AddToEndStrategy.
 */
package voca.tech.cjapp.screen.loaddata

import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType

import voca.tech.cjapp.screen.base.LoadingView

interface LoadDataView : LoadingView {

    @StateStrategyType(AddToEndStrategy::class)
    fun openActivationScreen()

    @StateStrategyType(AddToEndStrategy::class)
    fun openSurveyScreen()

    @StateStrategyType(AddToEndStrategy::class)
    fun showError()

}
