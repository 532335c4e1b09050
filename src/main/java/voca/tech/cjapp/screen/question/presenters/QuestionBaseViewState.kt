/*
 * Records QuestionBaseView commands and forwards them: each call is wrapped in a command object,
 * handed to the command queue, then sent to every attached view.
 */
package voca.tech.cjapp.screen.question.presenters

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

import voca.tech.cjapp.data.entity.SurveyInfo

class `QuestionBaseView$$State` : MvpViewState<QuestionBaseView>(), QuestionBaseView {
    override fun finishConversation() {
        val command = FinishConversationCommand()
        // The command is queued before the no-view check, so a call made while detached is still
        // replayed when a view attaches; AddToEndSingle replaces any earlier command of the same
        // kind.
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }

        for (view in this.views) {
            view.finishConversation()
        }

        this.viewCommands.afterApply(command)
    }

    override fun setStatusText(list: List<SurveyInfo>?) {
        val command = SetStatusTextCommand(list)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) {
            return
        }

        for (view in this.views) {
            view.setStatusText(list)
        }

        this.viewCommands.afterApply(command)
    }

    /**
     * Keeps the list so a replayed call gets the same survey info, null included.
     */
    inner class SetStatusTextCommand(val list: List<SurveyInfo>?) :
        ViewCommand<QuestionBaseView>("setStatusText", AddToEndSingleStrategy::class.java) {
        override fun apply(view: QuestionBaseView) {
            view.setStatusText(list)
        }
    }

    inner class FinishConversationCommand :
        ViewCommand<QuestionBaseView>("finishConversation", AddToEndSingleStrategy::class.java) {
        override fun apply(view: QuestionBaseView) {
            view.finishConversation()
        }

    }
}
