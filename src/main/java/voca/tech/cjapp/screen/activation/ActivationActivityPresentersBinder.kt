/*
 * Binds the presenter into ActivationActivity. Moxy asks for the presenter field list, and its
 * single entry creates a new ActivationPresenter and assigns it to mPresenter.
 */
package voca.tech.cjapp.screen.activation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ActivationActivity$$PresentersBinder` : PresenterBinder<ActivationActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ActivationActivity>> {
        val list = ArrayList<PresenterField<in ActivationActivity>>(1)
        list.add(MPresenterBinder())
        return list
    }

    inner class MPresenterBinder : PresenterField<ActivationActivity>("mPresenter", null, ActivationPresenter::class.java) {

        override fun bind(target: ActivationActivity, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only returns an ActivationPresenter.
            target.mPresenter = presenter as ActivationPresenter
        }

        override fun providePresenter(delegateProvider: ActivationActivity): MvpPresenter<*> {
            return ActivationPresenter()
        }

    }

}
