/*
 * Shows the upload screen. The upload and retry buttons both start the presenter's upload, and the
 * presenter drives the screen back through the loading, error and activation callbacks. Loading
 * swaps the upload button for a progress bar and back again. An error reveals an inline error
 * panel, and retry hides that panel again.
 */
package voca.tech.cjapp.screen.uploaddata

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

class UploadDataActivity : MvpAppCompatActivity(), UploadDataView {

    @InjectPresenter
    lateinit var mPresenter: UploadDataPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_data)

        findViewById<Button>(R.id.btn_upload).setOnClickListener {
            mPresenter.uploadData()
        }

        //Set error dialog buttons functions
        val btnCancel = findViewById<Button>(R.id.btn_cancel)
        // Only the cancel button is hidden, so retry is the one way to leave the error panel.
        btnCancel.visible(false)

        val btnRetry = findViewById<Button>(R.id.btn_retry)
        btnRetry.setOnClickListener {
            mPresenter.uploadData()
            val clErrorDialog = findViewById<ConstraintLayout>(R.id.cl_errordialog)
            clErrorDialog.visible(false)
        }
    }

    override fun openActivationScreen() {
        val intent = Intent(this@UploadDataActivity, ActivationActivity::class.java)
        intent.putExtras(Bundle())
        startActivity(intent)
        // Finishing removes this screen from the back stack, so pressing back from activation does
        // not return here.
        finish()
    }

    override fun showLoading() {
        val pbLoading = findViewById<ProgressBar>(R.id.pb_loading)
        pbLoading.visible(true)
        val btnUpload = findViewById<Button>(R.id.btn_upload)
        btnUpload.visible(false, View.INVISIBLE)

    }

    override fun hideLoading() {
        val btnUpload = findViewById<Button>(R.id.btn_upload)
        btnUpload.visible(true)
        val pbLoading = findViewById<ProgressBar>(R.id.pb_loading)
        pbLoading.visible(false, View.INVISIBLE)

    }

    override fun showDefaultError() {
        val clErrorDialog = findViewById<ConstraintLayout>(R.id.cl_errordialog)
        clErrorDialog.visible(true)

        val tvErrorMessage =
            clErrorDialog.findViewById<AppCompatTextView>(R.id.tv_errormessage)
        // The text is set each time the panel opens, so it always shows the upload error message.
        tvErrorMessage.text = getString(R.string.error_data_upload)
    }
}
