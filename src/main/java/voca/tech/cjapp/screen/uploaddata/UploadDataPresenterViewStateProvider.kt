/*
 * Supplies the presenter's view state: each call returns a new UploadDataView$$State, which
 * records commands for UploadDataView.
 */
package voca.tech.cjapp.screen.uploaddata

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `UploadDataPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `UploadDataView$$State`()
    }
}
