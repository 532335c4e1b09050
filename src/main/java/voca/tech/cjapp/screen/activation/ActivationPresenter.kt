/*
 * Validates an activation code and, when it passes, loads and stores settings for it, then tells
 * the view to open the data-loading screen. Empty codes and codes shorter than eight characters
 * are rejected with a message before DataManager is called. The loaded settings pass through a
 * flatMap that either accepts them or turns them into an IOException. Loading is shown on
 * subscribe and hidden after termination on both success and error.
 */
package voca.tech.cjapp.screen.activation

import android.text.TextUtils
import io.reactivex.Observable
import moxy.InjectViewState
import voca.tech.cjapp.AppDelegate
import voca.tech.cjapp.R
import voca.tech.cjapp.data.DataManager
import voca.tech.cjapp.data.entity.SettingsInfo
import voca.tech.cjapp.screen.base.BaseMvpPresenter
import java.io.IOException
import java.util.Locale

@InjectViewState
class ActivationPresenter : BaseMvpPresenter<ActivationView>() {
    fun tryToActivate(code: String) {
        if (TextUtils.isEmpty(code)) {
            val errorMessage = AppDelegate.context.getString(R.string.error_empty_code)
            viewState.showErrorMessage(errorMessage)
        } else if (code.length < 8) {
            val errorMessage = AppDelegate.context.getString(R.string.error_short_code)
            viewState.showErrorMessage(errorMessage)
        } else {
            // Every step uses safe calls, so if loadSettings returns null nothing is subscribed
            // and the view gets no feedback.
            DataManager.loadSettings(code)
                    ?.flatMap {
                        // Only screenplay-mode settings are accepted; outside debug mode a code may be used once
                        if (it.screenplay.isScreenplayMode) {
                            if (it.isDebugModeEnabled) {
                                DataManager.saveSettings(it)
                                Observable.just(it)
                            } else if (!it.isDebugModeEnabled && !DataManager.isCodeUsed(code)) {
                                // The code is recorded as used before the settings are saved, so a
                                // later try with the same code falls to the error branch below
                                // unless debug mode is on.
                                DataManager.saveUsedKey(setOf(code))
                                DataManager.saveSettings(it)
                                Observable.just(it)
                            } else {
                                Observable.error<SettingsInfo>(IOException(AppDelegate.context.getString(R.string.error_used_code)))
                            }
                        }else{
                            Observable.error<SettingsInfo>(IOException(AppDelegate.context.getString(R.string.error_code)))
                        }
                    }
                    ?.doOnSubscribe { viewState.showLoading() }
                    ?.doAfterTerminate { viewState.hideLoading() }
                    ?.subscribe(
                            {
                                // Runs only when the flatMap emitted settings, that is, after one
                                // of the accepting branches.
                                DataManager.saveSecurityKey(code)
                                viewState.openLoadDataScreen()
                            },
                            {
                                handleError(it)
                            }
                    )
                    ?.connect()
        }
    }

    private fun handleError(it: Throwable) {
        it.printStackTrace()
        var errorMessage: String
        if (it.message != null) {
            // A message that contains "invalidkey" in any letter case maps to the wrong-code text.
            // Any other message, including the IOException texts built above, is shown as it is.
            if (it.message!!.toLowerCase(Locale.getDefault()).contains("invalidkey")) {
                errorMessage = AppDelegate.context.getString(R.string.error_wrong_code)
                viewState.showErrorMessage(errorMessage)
            } else {
                errorMessage = it.message!!
                viewState.showErrorMessage(errorMessage)
            }
        } else {
            // A throwable with no message falls back to the generic error.
            viewState.showDefaultError()
        }
    }
}
