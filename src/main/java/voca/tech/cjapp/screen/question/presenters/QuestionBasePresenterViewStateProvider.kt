/*
 * Gives Moxy a new QuestionBaseView$$State each time QuestionBasePresenter needs its view state.
 */
package voca.tech.cjapp.screen.question.presenters

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `QuestionBasePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `QuestionBaseView$$State`()
    }
}
