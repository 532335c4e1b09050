/*
 * Extends the loading view with navigation and error commands, and each command is queued with
 * AddToEndStrategy so it is replayed to views that attach later.
 */
package voca.tech.cjapp.screen.uploaddata

import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import voca.tech.cjapp.screen.base.LoadingView

interface UploadDataView : LoadingView {

    @StateStrategyType(AddToEndStrategy::class)
    fun openActivationScreen()

    @StateStrategyType(AddToEndStrategy::class)
    fun showDefaultError()

}
