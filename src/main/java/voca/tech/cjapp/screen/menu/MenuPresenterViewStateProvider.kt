package voca.tech.cjapp.screen.menu

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this class by its name
class `MenuPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Each MenuPresenter gets its own fresh command queue for MenuView.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `MenuView$$State`()

}
