/*
 * Runs the data-loading screen: it shows a progress bar while the presenter loads data, and it
 * shows an error panel with cancel and retry buttons when loading fails. On success or cancel it
 * starts the next screen and closes itself. Moxy injects the presenter, and the presenter drives
 * every view method through its view state.
 */
package voca.tech.cjapp.screen.loaddata

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import voca.tech.cjapp.R
import voca.tech.cjapp.extensions.visible
import voca.tech.cjapp.screen.activation.ActivationActivity
import voca.tech.cjapp.screen.bootstrap.BootstrapActivity

class LoadDataActivity : MvpAppCompatActivity(), LoadDataView {
    @InjectPresenter
    lateinit var mPresenter: LoadDataPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load_data)

        val errorLayout = findViewById<ConstraintLayout>(R.id.cl_errordialog)

        // Both buttons hand control to the presenter first and then hide the error panel. Retry
        // restarts the whole load, so another failure shows the panel again through showError.
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { _ ->
            mPresenter.cancelClicked()
            errorLayout.visible(false)
        }

        findViewById<Button>(R.id.btn_retry).setOnClickListener { _ ->
            mPresenter.loadData()
            errorLayout.visible(false)
        }
    }

    override fun showError() {
        // The safe call means nothing is shown if the layout has no error panel.
        findViewById<ConstraintLayout>(R.id.cl_errordialog)?.run {
            visible(true)
            this@LoadDataActivity.findViewById<AppCompatTextView>(R.id.tv_message).run { text = getString(R.string.error_data_load) }
        }
    }

    override fun openActivationScreen() {
        val intent = Intent(this, ActivationActivity::class.java)
        intent.putExtras(Bundle())
        startActivity(intent)
        // Finishing takes the loading screen off the back stack, so pressing back does not return
        // to it.
        finish()
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.pb_loading).visible(true)
    }

    override fun hideLoading() {
        // Passing View.GONE hides the bar and also removes it from the layout.
        findViewById<ProgressBar>(R.id.pb_loading).visible(false, View.GONE)
    }

    override fun openSurveyScreen() {
        val intent = Intent(this, BootstrapActivity::class.java)
        intent.putExtras(Bundle())
        startActivity(intent)
        finish()
    }
}
