/*
 * Runs the activation screen: the user types a code and taps the button, which hides the keyboard
 * and hands the field's text to the presenter. The presenter answers only through the view
 * methods. On success the screen starts LoadDataActivity and finishes itself. Each error appears
 * as a snackbar whose confirmation empties the field and refocuses it. Loading state goes to a
 * LoadingDialog view created once in onCreate.
 */
package voca.tech.cjapp.screen.activation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import kotlinx.android.synthetic.main.activity_activation.*
import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import voca.tech.cjapp.R
import voca.tech.cjapp.extensions.hideKeyboard
import voca.tech.cjapp.extensions.showSnackBarWithConfirmation
import voca.tech.cjapp.screen.base.LoadingDialog
import voca.tech.cjapp.screen.base.LoadingView
import voca.tech.cjapp.screen.loaddata.LoadDataActivity
import voca.tech.cjapp.utils.Log

/**
 * Turns the field's Editable into the String that is passed to tryToActivate.
 */
private val EditText.code: String get() = text.toString()

class ActivationActivity : MvpAppCompatActivity(), ActivationView {

    @InjectPresenter
    lateinit var mPresenter: ActivationPresenter

    private var mLoadingView: LoadingView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Focus returns to the code field on every resume, not only on first creation.
        et_code.requestFocus()
    }

    private fun initViews() {
        // Created before the click listener is set so that showLoading and hideLoading have a
        // target. Both are no-ops while this is null.
        mLoadingView = LoadingDialog.view(supportFragmentManager)

        btn_activation.setOnClickListener {
            hideKeyboard()
            mPresenter.tryToActivate(et_code.code)
        }
    }

    override fun openLoadDataScreen() {
        val intent = Intent(this, LoadDataActivity::class.java)
        intent.putExtras(Bundle())
        startActivity(intent)
        // Finishing removes the activation screen, so going back from the next screen does not
        // return here.
        finish()
    }

    override fun showErrorMessage(message: String) {
        Log.e(message)
        // The snackbar is anchored on the window's content view, or on a new unattached View if
        // that lookup yields null. Confirming clears the code.
        showSnackBarWithConfirmation(message, window?.decorView?.findViewById<View>(android.R.id.content) ?: View(this)) {
            clearCode()
        }
    }

    override fun showDefaultError() {
        showSnackBarWithConfirmation(getString(R.string.error_def), window?.decorView?.findViewById<View>(android.R.id.content) ?: View(this)) {
            clearCode()
        }
    }

    override fun showCodeAlreadyUsed() {
        showSnackBarWithConfirmation(getString(R.string.code_been_entered), window?.decorView?.findViewById<View>(android.R.id.content) ?: View(this)) {
            clearCode()
        }
    }

    private fun clearCode() {
        et_code.text?.clear()
        et_code.requestFocus()
    }

    override fun showLoading() {
        mLoadingView?.showLoading()
    }

    override fun hideLoading() {
        mLoadingView?.hideLoading()
    }
}
