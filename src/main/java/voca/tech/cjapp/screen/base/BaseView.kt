/*
 * A message is run once and not replayed, while refreshScreen and exit keep only their latest call
 * for replay when a view reattaches.
 */
package voca.tech.cjapp.screen.base

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface BaseView : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun refreshScreen()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun exit()
}
