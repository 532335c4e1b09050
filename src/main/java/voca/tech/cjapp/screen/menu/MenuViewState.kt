package voca.tech.cjapp.screen.menu

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

import voca.tech.cjapp.data.entity.SurveyInfo

// Moxy resolves this class by its name
class `MenuView$$State` : MvpViewState<MenuView>(), MenuView {
    override fun openSurvey(c: Class<*>) {
        // The argument is stored in the command, so a view attaching later receives the same
        // class.
        val command = OpenSurveyCommand(c)
        // The command is queued before the view check, so the call is kept while no view is
        // attached.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.openSurvey(c)
        }
        viewCommands.afterApply(command)
    }

    override fun showScreenplayInfo(list: List<SurveyInfo>) {
        // The queued command holds this list reference. Every call stays queued, and a reattached
        // view replays them in call order.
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
     * arg0 is the captured argument, and apply passes it on unchanged.
     */
    inner class OpenSurveyCommand(val arg0: Class<*>) :
        ViewCommand<MenuView>("openSurvey", AddToEndStrategy::class.java) {
        override fun apply(view: MenuView) {
            view.openSurvey(arg0)
        }
    }

    inner class ShowScreenplayInfoCommand(val arg0: List<SurveyInfo>) :
        ViewCommand<MenuView>("showScreenplayInfo", AddToEndStrategy::class.java) {
        override fun apply(view: MenuView) {
            view.showScreenplayInfo(arg0)
        }
    }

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
