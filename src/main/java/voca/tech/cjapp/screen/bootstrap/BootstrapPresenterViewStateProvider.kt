/*
 * Supplies BootstrapView$$State as the view state through which BootstrapPresenter sends its view
 * commands.
 */
package voca.tech.cjapp.screen.bootstrap

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BootstrapPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `BootstrapView$$State`()
}
