/*
 * Lets Moxy inject mPresenter: the binder lists one presenter field, whose providePresenter builds
 * a new UploadDataPresenter and whose bind stores that presenter in the activity.
 */
package voca.tech.cjapp.screen.uploaddata

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `UploadDataActivity$$PresentersBinder` : PresenterBinder<UploadDataActivity>() {
    override fun getPresenterFields(): List<PresenterField<in UploadDataActivity>> {
        val presenters = ArrayList<PresenterField<in UploadDataActivity>>(1)
        presenters.add(MPresenterBinder())
        return presenters
    }

    inner class MPresenterBinder : PresenterField<UploadDataActivity>("mPresenter", null, UploadDataPresenter::class.java) {
        override fun bind(activity: UploadDataActivity, presenter: MvpPresenter<*>) {
            // The cast matches the presenter class given for this field in the constructor.
            activity.mPresenter = presenter as UploadDataPresenter
        }

        override fun providePresenter(activity: UploadDataActivity): MvpPresenter<*> {
            return UploadDataPresenter()
        }
    }
}
