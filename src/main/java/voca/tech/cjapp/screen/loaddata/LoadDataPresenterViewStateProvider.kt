package voca.tech.cjapp.screen.loaddata

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this provider by its class name.
class `LoadDataPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new view state on each call; it records commands for the view.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `LoadDataView$$State`()
}
