/*
 * Acts as the presenter's viewState and stands in for every attached UploadDataView. Each call is
 * wrapped in a command and recorded in viewCommands, then passed on to each attached view. The
 * inner command classes replay the same call when Moxy restores state to a view that attaches
 * later. All four commands use AddToEndStrategy, so every call is appended to the queue in the
 * order it was made.
 */
package voca.tech.cjapp.screen.uploaddata

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `UploadDataView$$State` : MvpViewState<UploadDataView>(), UploadDataView {

    override fun openActivationScreen() {
        val command = OpenActivationScreenCommand()
        // beforeApply records the command before the view check, so a call made while no view is
        // attached is still stored and replayed once a view attaches.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return;
        }

        for (view in views) {
            view.openActivationScreen()
        }

        // afterApply runs only when at least one view received the call, because an early return
        // skips it.
        viewCommands.afterApply(command)
    }

    override fun showDefaultError() {
        val command = ShowDefaultErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return;
        }

        for (view in views) {
            view.showDefaultError()
        }

        viewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return;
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
            return;
        }

        for (view in views) {
            view.hideLoading()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The name string and strategy class given to ViewCommand identify this command in the queue,
     * and apply repeats the original call on a view during replay.
     */
    inner class HideLoadingCommand : ViewCommand<UploadDataView>("hideLoading", AddToEndStrategy::class.java) {

        override fun apply(view: UploadDataView) {
            view.hideLoading()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<UploadDataView>("showLoading", AddToEndStrategy::class.java) {

        override fun apply(view: UploadDataView) {
            view.showLoading()
        }
    }

    inner class ShowDefaultErrorCommand : ViewCommand<UploadDataView>("showDefaultError", AddToEndStrategy::class.java) {

        override fun apply(view: UploadDataView) {
            view.showDefaultError()
        }
    }

    inner class OpenActivationScreenCommand : ViewCommand<UploadDataView>("openActivationScreen", AddToEndStrategy::class.java) {

        override fun apply(view: UploadDataView) {
            view.openActivationScreen()
        }
    }
}
