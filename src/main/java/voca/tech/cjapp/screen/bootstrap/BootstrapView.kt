/*
 * Defines the commands the bootstrap presenter can send to its screen: four navigation targets and
 * three permission steps. Every method uses AddToEndStrategy, so each call is appended to the view
 * state's command queue rather than replacing an earlier one.
 */
package voca.tech.cjapp.screen.bootstrap

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import voca.tech.cjapp.data.entity.Survey

interface BootstrapView : MvpView{
    @StateStrategyType(AddToEndStrategy::class) fun openLoadDataScreen()
    @StateStrategyType(AddToEndStrategy::class) fun openUploadDataScreen()
    @StateStrategyType(AddToEndStrategy::class) fun openActivationScreen()
    @StateStrategyType(AddToEndStrategy::class) fun openSurveyScreen(survey: Survey)


    @StateStrategyType(AddToEndStrategy::class) fun checkSelfPermission()
    @StateStrategyType(AddToEndStrategy::class) fun requestPermissions()
    @StateStrategyType(AddToEndStrategy::class) fun showPermissionError()

}
