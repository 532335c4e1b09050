/*
 * Relays LoadDataView calls from a presenter to every attached view and records each call as a
 * command. Each method builds a command and hands it to viewCommands.beforeApply, where
 * AddToEndStrategy appends it to the stored queue. If no view is attached, the method returns at
 * that point and the command waits for replay. Otherwise it calls each view directly and then
 * reports to afterApply. The inner command classes carry a method name and strategy, and they
 * re-issue the same call when replayed on a view.
 */
package voca.tech.cjapp.screen.loaddata

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

// Moxy resolves this class by its name
class `LoadDataView$$State` : MvpViewState<LoadDataView>(), LoadDataView {

    /**
     * AddToEndStrategy keeps every command, so two showError calls are both replayed, in order, to
     * a view that attaches later.
     */
    override fun showError() {
        val command = ShowErrorCommand()
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, but the command is already queued by beforeApply, so it
        // still reaches a view when one attaches.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showError()
        }
        viewCommands.afterApply(command)
    }

    override fun openActivationScreen() {
        val command = OpenActivationScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.openActivationScreen()
        }
        viewCommands.afterApply(command)
    }

    override fun openSurveyScreen() {
        val command = OpenSurveyScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.openSurveyScreen()
        }
        viewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showLoading()
        }
        viewCommands.afterApply(command)
    }

    override fun hideLoading() {
        val command = HideLoadingCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.hideLoading()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The tag repeats the method name, and apply calls that same method; it passes nothing because
     * showError takes no arguments.
     */
    inner class ShowErrorCommand : ViewCommand<LoadDataView>("showError", AddToEndStrategy::class.java) {

        override fun apply(view: LoadDataView) {
            view.showError()
        }
    }

    inner class OpenActivationScreenCommand : ViewCommand<LoadDataView>("openActivationScreen", AddToEndStrategy::class.java) {

        override fun apply(view: LoadDataView) {
            view.openActivationScreen()
        }
    }

    inner class OpenSurveyScreenCommand : ViewCommand<LoadDataView>("openSurveyScreen", AddToEndStrategy::class.java) {

        override fun apply(view: LoadDataView) {
            view.openSurveyScreen()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<LoadDataView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: LoadDataView) {
            view.showLoading()
        }
    }

    inner class HideLoadingCommand : ViewCommand<LoadDataView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: LoadDataView) {
            view.hideLoading()
        }
    }

}
