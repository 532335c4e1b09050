/*
 * Both commands stay queued in order, so a reattached view replays each show and hide and ends in
 * the state of the last call.
 */
package voca.tech.cjapp.screen.base

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType

interface LoadingView : MvpView {
    @StateStrategyType(AddToEndStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndStrategy::class)
    fun hideLoading()
}
