/*
 * Queues QuestionMediaPickView commands, including those inherited from BaseView, and forwards
 * them to the view. Each method wraps the call in a command and lets the command queue record it
 * under its strategy. It then returns early if no view is attached, or else calls every attached
 * view. Last, it reports completion to the queue, so replay and removal rules apply to every call
 * the same way.
 */
package voca.tech.cjapp.screen.question.presenters

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `QuestionMediaPickView$$State` : MvpViewState<QuestionMediaPickView>(), QuestionMediaPickView {
    override fun openGalleryScreen() {
        val command = OpenGalleryScreenCommand()
        // The command is recorded before the view check, so asking for the gallery while detached
        // still opens it once a view attaches.
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }

        for (view in this.views) {
            view.openGalleryScreen()
        }

        this.viewCommands.afterApply(command)
    }

    override fun openCameraScreen() {
        val command = OpenCameraScreenCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }

        for (view in this.views) {
            view.openCameraScreen()
        }

        this.viewCommands.afterApply(command)
    }

    override fun showChoosePhotoResourceDialog() {
        val command = ShowChoosePhotoResourceDialogCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }

        for (view in this.views) {
            view.showChoosePhotoResourceDialog()
        }

        this.viewCommands.afterApply(command)
    }

    override fun showMessage(message: String?) {
        val command = ShowMessageCommand(message)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }

        for (view in this.views) {
            view.showMessage(message)
        }

        // Under the one-execution strategy this step drops the message from the queue; if the view
        // check returned early, the message waits for the next attach.
        this.viewCommands.afterApply(command)
    }

    override fun refreshScreen() {
        val command = RefreshScreenCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }

        for (view in this.views) {
            view.refreshScreen()
        }

        this.viewCommands.afterApply(command)
    }

    override fun exit() {
        // Because exit is AddToEndSingle, it stays queued after running, so a view that attaches
        // later is told to exit again.
        val command = ExitCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }

        for (view in this.views) {
            view.exit()
        }

        this.viewCommands.afterApply(command)
    }

    inner class ExitCommand :
        ViewCommand<QuestionMediaPickView>("exit", AddToEndSingleStrategy::class.java) {
        override fun apply(view: QuestionMediaPickView) {
            view.exit()
        }

    }

    inner class RefreshScreenCommand :
        ViewCommand<QuestionMediaPickView>("refreshScreen", AddToEndSingleStrategy::class.java) {
        override fun apply(view: QuestionMediaPickView) {
            view.refreshScreen()
        }

    }

    /**
     * Unlike the other commands here, this one uses OneExecutionStateStrategy, so a message is
     * delivered once and is not shown again on later reattaches.
     */
    inner class ShowMessageCommand(val message: String?) : ViewCommand<QuestionMediaPickView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QuestionMediaPickView) {
            view.showMessage(message)
        }
    }

    /**
     * Two calls made while detached leave one queued dialog command, because AddToEndSingle
     * removes the earlier command with the same tag.
     */
    inner class ShowChoosePhotoResourceDialogCommand :
        ViewCommand<QuestionMediaPickView>(
            "showChoosePhotoResourceDialog",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: QuestionMediaPickView) {
            view.showChoosePhotoResourceDialog()
        }

    }

    inner class OpenCameraScreenCommand :
        ViewCommand<QuestionMediaPickView>("openCameraScreen", AddToEndSingleStrategy::class.java) {
        override fun apply(view: QuestionMediaPickView) {
            view.openCameraScreen()
        }

    }

    inner class OpenGalleryScreenCommand :
        ViewCommand<QuestionMediaPickView>(
            "openGalleryScreen",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: QuestionMediaPickView) {
            view.openGalleryScreen()
        }

    }
}
