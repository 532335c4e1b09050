/*
 * Tells Moxy which presenters QuestionPickMediaActivity holds: its own pick-media presenter plus
 * those declared by the base question activity's binder. For each field, Moxy creates the
 * presenter with providePresenter and hands it to bind for injection.
 */
package voca.tech.cjapp.screen.question

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import voca.tech.cjapp.screen.question.presenters.QuestionPickMediaPresenter

class `QuestionPickMediaActivity$$PresentersBinder` : PresenterBinder<QuestionPickMediaActivity>() {

	/**
	 * The activity's own field comes first, and then all fields from the base binder, so the
	 * subclass presenter is bound alongside the inherited ones.
	 */
	override fun getPresenterFields(): List<PresenterField<in QuestionPickMediaActivity>> = arrayListOf<PresenterField<in QuestionPickMediaActivity>>(PresenterPickMediaBinder()).apply { addAll(`QuestionBaseActivity$$PresentersBinder`().getPresenterFields())
	}

	inner class PresenterPickMediaBinder: PresenterField<QuestionPickMediaActivity>(
		"presenterPickMedia", null, QuestionPickMediaPresenter::class.java
	) {
		override fun bind(target: QuestionPickMediaActivity, presenter: MvpPresenter<*>) {
			// The cast relies on Moxy passing the instance made by providePresenter of this same
			// field.
			target.presenterPickMedia = presenter as QuestionPickMediaPresenter
		}

		override fun providePresenter(delegateTarget: QuestionPickMediaActivity): MvpPresenter<*> = QuestionPickMediaPresenter()
	}
}
