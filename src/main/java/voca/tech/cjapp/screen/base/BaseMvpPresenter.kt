package voca.tech.cjapp.screen.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.MvpPresenter
import moxy.MvpView

/**
 * Keeps the subscriptions it is handed and disposes them when the presenter is destroyed.
 */
open class BaseMvpPresenter<V : MvpView> : MvpPresenter<V>() {
    private val disposables = CompositeDisposable()

    protected fun connect(disposable: Disposable) {
        disposables.add(disposable)
    }

    @JvmName("connectDisposable")
    protected fun Disposable.connect() = connect(this)

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
