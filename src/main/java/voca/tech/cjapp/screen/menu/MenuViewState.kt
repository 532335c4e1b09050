/*
 * Moxy view state for MenuView. Each call becomes a command, which viewCommands.beforeApply
 * appends to the queue under AddToEndStrategy. The call then goes to each attached view, followed
 * by afterApply. With no view attached, the method returns after queueing, and the command is
 * replayed when a view attaches. The command classes capture the call's arguments, so a replay
 * passes the same values.
 */
package voca.tech.cjapp.screen.menu

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

import voca.tech.cjapp.data.entity.SurveyInfo

// Moxy resolves this class by its name
class `MenuView$$State` : MvpViewState<MenuView>(), MenuView {
    /**
     * AddToEndStrategy keeps this command after it runs, so a view attaching later runs openSurvey
     * again with the same class.
     */
    override fun openSurvey(questionActivityClass: Class<*>) {
        val command = OpenSurveyCommand(questionActivityClass)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.openSurvey(questionActivityClass)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Each call adds another ShowScreenplayInfoCommand, so a newly attached view is fed every list
     * in order and ends on the latest one.
     */
    override fun showScreenplayInfo(list: List<SurveyInfo>) {
        val command = ShowScreenplayInfoCommand(list)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showScreenplayInfo(list)
        }
        viewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command =
            ShowLoadingCommand()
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
        val command =
            HideLoadingCommand()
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
     * questionActivityClass is the captured argument, and apply passes it on unchanged.
     */
    inner class OpenSurveyCommand(val questionActivityClass: Class<*>) :
        ViewCommand<MenuView>("openSurvey", AddToEndStrategy::class.java) {
        override fun apply(view: MenuView) {
            view.openSurvey(questionActivityClass)
        }
    }

    /**
     * Captures the list reference so a later replay hands the same list to the view.
     */
    inner class ShowScreenplayInfoCommand(val surveyInfos: List<SurveyInfo>) :
        ViewCommand<MenuView>("showScreenplayInfo", AddToEndStrategy::class.java) {
        override fun apply(view: MenuView) {
            view.showScreenplayInfo(surveyInfos)
        }
    }

    /**
     * Takes no arguments, so the command carries only its tag and strategy.
     */
    inner class ShowLoadingCommand :
        ViewCommand<MenuView>("showLoading", AddToEndStrategy::class.java) {
        override fun apply(view: MenuView) {
            view.showLoading()
        }
    }

    inner class HideLoadingCommand :
        ViewCommand<MenuView>("hideLoading", AddToEndStrategy::class.java) {
        override fun apply(view: MenuView) {
            view.hideLoading()
        }
    }
}
