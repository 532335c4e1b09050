/*
 * Supplies the presenter's view state by returning a new ActivationView$$State on each call.
 */
package voca.tech.cjapp.screen.activation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ActivationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ActivationView$$State`()
    }
}
