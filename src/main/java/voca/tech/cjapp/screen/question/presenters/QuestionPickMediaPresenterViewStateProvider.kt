/*
 * Gives Moxy a new QuestionMediaPickView$$State each time QuestionPickMediaPresenter needs a view
 * state.
 */
package voca.tech.cjapp.screen.question.presenters

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `QuestionPickMediaPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `QuestionMediaPickView$$State`()
    }
}
