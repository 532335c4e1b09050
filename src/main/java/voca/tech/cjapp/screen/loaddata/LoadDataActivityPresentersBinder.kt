/*
 * Tells Moxy that LoadDataActivity has one presenter field, mPresenter. Moxy gets a new
 * LoadDataPresenter from providePresenter and assigns it to the field in bind.
 */
package voca.tech.cjapp.screen.loaddata

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy resolves this binder by its class name.
class `LoadDataActivity$$PresentersBinder` : PresenterBinder<LoadDataActivity>() {
    public override fun getPresenterFields(): List<PresenterField<in LoadDataActivity>> {
        // The capacity of 1 matches the single field added below.
        val result = ArrayList<PresenterField<in LoadDataActivity>>(1)
        result.add(MPresenterBinder())
        return result
    }

    inner class MPresenterBinder : PresenterField<LoadDataActivity>("mPresenter", null, LoadDataPresenter::class.java) {
        public override fun bind(delegateView: LoadDataActivity, presenter: MvpPresenter<*>) {
            delegateView.mPresenter = presenter as LoadDataPresenter
        }

        public override fun providePresenter(delegateView: LoadDataActivity): MvpPresenter<*> {
            return LoadDataPresenter()
        }
    }
}
