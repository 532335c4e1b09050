/*
 * Tells Moxy how to fill BootstrapActivity.mPresenter: the one presenter field is declared with a
 * null tag, providePresenter creates a new BootstrapPresenter, and bind casts the stored presenter
 * back and assigns it to the field.
 */
package voca.tech.cjapp.screen.bootstrap

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BootstrapActivity$$PresentersBinder` : PresenterBinder<BootstrapActivity>() {
    override fun getPresenterFields(): List<PresenterField<in BootstrapActivity>> {
        return arrayListOf(MPresenterBinder())
    }

    inner class MPresenterBinder : PresenterField<BootstrapActivity>("mPresenter", null, BootstrapPresenter::class.java) {
        override fun bind(delegated: BootstrapActivity, presenter: MvpPresenter<*>) {
            delegated.mPresenter = presenter as BootstrapPresenter
        }

        override fun providePresenter(delegated: BootstrapActivity): MvpPresenter<*> = BootstrapPresenter()
    }
}
