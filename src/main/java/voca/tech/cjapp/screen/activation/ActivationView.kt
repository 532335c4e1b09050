/*
 * Lists the calls the presenter may make on the activation screen, in addition to LoadingView's.
 * AddToEndStrategy keeps each command queued and replays it to any view that attaches later.
 */
package voca.tech.cjapp.screen.activation

import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import voca.tech.cjapp.screen.base.LoadingView

interface ActivationView : LoadingView {

    @StateStrategyType(AddToEndStrategy::class)
    fun openLoadDataScreen()

    @StateStrategyType(AddToEndStrategy::class)
    fun showErrorMessage(message: String)

    @StateStrategyType(AddToEndStrategy::class)
    fun showDefaultError()

    @StateStrategyType(AddToEndStrategy::class)
    fun showCodeAlreadyUsed()
}
