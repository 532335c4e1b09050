/*
 * Stands between the presenter and the attached activation views. Each call is wrapped in a
 * command, registered with the command queue, delivered to every attached view and then reported
 * as applied. beforeApply runs first, so the command is queued even when no view is attached. The
 * early return skips only delivery and afterApply. Because every command uses AddToEndStrategy,
 * commands stay queued and are replayed to views that attach later, for example after the activity
 * is recreated on rotation.
 */
package voca.tech.cjapp.screen.activation

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `ActivationView$$State` : MvpViewState<ActivationView>(), ActivationView {
    /**
     * With no view attached, the command is still queued by beforeApply, so the reattached
     * activity receives openLoadDataScreen from the queue.
     */
    override fun openLoadDataScreen() {
        val openLoadDataScreenCommand = OpenLoadDataScreenCommand()
        viewCommands.beforeApply(openLoadDataScreenCommand)

        if (hasNotView()) {
            return
        }

        // views can hold several attached views, and each one receives the call.
        for (view: ActivationView in views) {
            view.openLoadDataScreen()
        }

        // afterApply runs only after delivery, so the strategy sees the command as applied.
        viewCommands.afterApply(openLoadDataScreenCommand)
    }

    override fun showErrorMessage(message: String) {
        val showErrorMessageCommand = ShowErrorMessageCommand(message)
        viewCommands.beforeApply(showErrorMessageCommand)

        if (hasNotView()) {
            return
        }

        for (view: ActivationView in views) {
            view.showErrorMessage(message)
        }

        viewCommands.afterApply(showErrorMessageCommand)
    }

    override fun showDefaultError() {
        val showDefaultErrorCommand = ShowDefaultErrorCommand()
        viewCommands.beforeApply(showDefaultErrorCommand)

        if (hasNotView()) {
            return
        }

        for (view: ActivationView in views) {
            view.showDefaultError()
        }

        viewCommands.afterApply(showDefaultErrorCommand)
    }

    override fun showCodeAlreadyUsed() {
        val showCodeAlreadyUsedCommand = ShowCodeAlreadyUsedCommand()
        viewCommands.beforeApply(showCodeAlreadyUsedCommand)

        if (hasNotView()) {
            return
        }

        for (view: ActivationView in views) {
            view.showCodeAlreadyUsed()
        }

        viewCommands.afterApply(showCodeAlreadyUsedCommand)
    }

    /**
     * Loading commands take the same path. Since both show and hide accumulate, a replay applies
     * them in their original order and ends hidden if hideLoading was the last call.
     */
    override fun showLoading() {
        val showLoadingCommand = ShowLoadingCommand()
        viewCommands.beforeApply(showLoadingCommand)

        if (hasNotView()) {
            return
        }

        for (view: ActivationView in views) {
            view.showLoading()
        }

        viewCommands.afterApply(showLoadingCommand)
    }

    override fun hideLoading() {
        val hideLoadingCommand = HideLoadingCommand()
        viewCommands.beforeApply(hideLoadingCommand)

        if (hasNotView()) {
            return
        }

        for (view: ActivationView in views) {
            view.hideLoading()
        }

        viewCommands.afterApply(hideLoadingCommand)
    }

    /**
     * Each command class calls one view method again on replay. The name string passed to
     * ViewCommand is the command's tag.
     */
    inner class OpenLoadDataScreenCommand : ViewCommand<ActivationView>("openLoadDataScreen", AddToEndStrategy::class.java) {
        override fun apply(view: ActivationView) {
            view.openLoadDataScreen()
        }
    }

    /**
     * The message is kept so the same text is shown again on replay.
     */
    inner class ShowErrorMessageCommand(val message: String) : ViewCommand<ActivationView>("showErrorMessage", AddToEndStrategy::class.java) {
        override fun apply(view: ActivationView) {
            view.showErrorMessage(message)
        }
    }

    inner class ShowDefaultErrorCommand : ViewCommand<ActivationView>("showDefaultError", AddToEndStrategy::class.java) {
        override fun apply(view: ActivationView) {
            view.showDefaultError()
        }
    }

    inner class ShowCodeAlreadyUsedCommand : ViewCommand<ActivationView>("showCodeAlreadyUsed", AddToEndStrategy::class.java) {
        override fun apply(view: ActivationView) {
            view.showCodeAlreadyUsed()
        }
    }

    inner class ShowLoadingCommand : ViewCommand<ActivationView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ActivationView) {
            view.showLoading()
        }
    }

    inner class HideLoadingCommand : ViewCommand<ActivationView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: ActivationView) {
            view.hideLoading()
        }
    }
}
