/*
 * Tells Moxy how to fill QuestionBaseActivity's presenter property: one field named "presenter",
 * with no tag, creates a fresh QuestionBasePresenter and assigns it back by cast.
 */
package voca.tech.cjapp.screen.question

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import voca.tech.cjapp.screen.question.presenters.QuestionBasePresenter

class `QuestionBaseActivity$$PresentersBinder` : moxy.PresenterBinder<QuestionBaseActivity>() {

    /**
     * Size 1 matches the single injected presenter field.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in QuestionBaseActivity>> = ArrayList<PresenterField<in QuestionBaseActivity>>(1).apply {
            add(PresenterBinder())
        }

    inner class PresenterBinder : PresenterField<QuestionBaseActivity>("presenter", null, QuestionBasePresenter::class.java) {

        override fun bind(activity: QuestionBaseActivity, presenter: MvpPresenter<*>?) {
            // The cast throws if another presenter type is passed.
            activity.presenter = presenter as QuestionBasePresenter
        }

        override fun providePresenter(activity: QuestionBaseActivity): MvpPresenter<*> = QuestionBasePresenter()
    }
}
