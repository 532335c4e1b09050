/*
 * Sits between BootstrapPresenter and its attached views: each BootstrapView call is wrapped in a
 * command object, recorded in the command queue, forwarded to every attached view, and then passed
 * to the strategy's after-apply step. The inner command classes carry the method name, the
 * strategy and any argument. Their apply method repeats the call on a given view, which lets
 * recorded commands be replayed to a view that attaches later.
 */
package voca.tech.cjapp.screen.bootstrap

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import voca.tech.cjapp.data.entity.Survey

class `BootstrapView$$State` : MvpViewState<BootstrapView>(), BootstrapView {
    override fun openLoadDataScreen() {
        val viewCommand = OpenLoadDataScreenCommand()
        // beforeApply records the command according to AddToEndStrategy, and it does so before the
        // view check below.
        viewCommands.beforeApply(viewCommand)

        // With no view attached, the command stays recorded but is not delivered now, and
        // afterApply is skipped; a view attaching later can still receive it through the command's
        // apply.
        if(hasNotView()) return

        // Every attached view receives the call, not only the first one.
        for(view in views)
            view.openLoadDataScreen()

        viewCommands.afterApply(viewCommand)
    }

    override fun openUploadDataScreen() {
        val viewCommand = OpenUploadDataScreenCommand()
        viewCommands.beforeApply(viewCommand)

        if(hasNotView()) return

        for(view in views)
            view.openUploadDataScreen()

        viewCommands.afterApply(viewCommand)
    }

    override fun openActivationScreen() {
        val viewCommand = OpenActivationScreenCommand()
        viewCommands.beforeApply(viewCommand)

        if(hasNotView()) return

        for(view in views)
            view.openActivationScreen()

        viewCommands.afterApply(viewCommand)
    }

    override fun openSurveyScreen(survey: Survey) {
        // The command keeps a reference to the survey, so a replay opens the same survey that was
        // passed here.
        val viewCommand = OpenSurveyScreenCommand(survey)
        viewCommands.beforeApply(viewCommand)

        if(hasNotView()) return

        for(view in views)
            view.openSurveyScreen(survey)

        viewCommands.afterApply(viewCommand)
    }

    override fun checkSelfPermission() {
        val viewCommand = CheckSelfPermissionCommand()
        viewCommands.beforeApply(viewCommand)

        if(hasNotView()) return

        for(view in views)
            view.checkSelfPermission()

        viewCommands.afterApply(viewCommand)
    }

    override fun requestPermissions() {
        val viewCommand = RequestPermissionsCommand()
        viewCommands.beforeApply(viewCommand)

        if(hasNotView()) return

        for(view in views)
            view.requestPermissions()

        viewCommands.afterApply(viewCommand)
    }

    override fun showPermissionError() {
        val viewCommand = ShowPermissionErrorCommand()
        viewCommands.beforeApply(viewCommand)

        if(hasNotView()) return

        for(view in views)
            view.showPermissionError()

        viewCommands.afterApply(viewCommand)
    }

    /**
     * apply repeats the original call; the name string and the strategy class identify the command
     * in the queue.
     */
    inner class OpenLoadDataScreenCommand : ViewCommand<BootstrapView>("openLoadDataScreen", AddToEndStrategy::class.java) {
        override fun apply(view: BootstrapView) {
            view.openLoadDataScreen()
        }
    }

    inner class OpenUploadDataScreenCommand : ViewCommand<BootstrapView>("openUploadDataScreen", AddToEndStrategy::class.java) {
        override fun apply(view: BootstrapView) {
            view.openUploadDataScreen()
        }
    }

    inner class OpenActivationScreenCommand : ViewCommand<BootstrapView>("openActivationScreen", AddToEndStrategy::class.java) {
        override fun apply(view: BootstrapView) {
            view.openActivationScreen()
        }
    }

    /**
     * survey is stored as a property because a replay has no other source for the argument.
     */
    inner class OpenSurveyScreenCommand(val survey: Survey) : ViewCommand<BootstrapView>("openSurveyScreen", AddToEndStrategy::class.java) {
        override fun apply(view: BootstrapView) {
            view.openSurveyScreen(survey)
        }
    }

    inner class CheckSelfPermissionCommand : ViewCommand<BootstrapView>("checkSelfPermission", AddToEndStrategy::class.java) {
        override fun apply(view: BootstrapView) {
            view.checkSelfPermission()
        }
    }

    inner class RequestPermissionsCommand : ViewCommand<BootstrapView>("requestPermissions", AddToEndStrategy::class.java) {
        override fun apply(view: BootstrapView) {
            view.requestPermissions()
        }
    }

    inner class ShowPermissionErrorCommand : ViewCommand<BootstrapView>("showPermissionError", AddToEndStrategy::class.java) {
        override fun apply(view: BootstrapView) {
            view.showPermissionError()
        }
    }
}
