/*
 * Tells Moxy how to fill MenuActivity's mPresenter field. Its single field descriptor creates a
 * new MenuPresenter when one is needed and assigns whichever presenter Moxy supplies.
 */
package voca.tech.cjapp.screen.menu

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Moxy resolves this class by its name
class `MenuActivity$$PresentersBinder` : PresenterBinder<MenuActivity>() {

    override fun getPresenterFields(): List<PresenterField<in MenuActivity>> =
            arrayListOf(MPresenterBinder())


    inner class MPresenterBinder : PresenterField<MenuActivity>("mPresenter", null, MenuPresenter::class.java) {

        override fun bind(target: MenuActivity, presenter: MvpPresenter<*>?) {
            // The cast throws if Moxy hands over a presenter of any other type.
            target.mPresenter = presenter as MenuPresenter
        }

        override fun providePresenter(delegateTarget: MenuActivity): MvpPresenter<*> = MenuPresenter()

    }

}
