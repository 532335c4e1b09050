/*
 * Hosts the bootstrap screen: it checks and requests storage and camera permissions for the
 * presenter and, once the presenter has picked a destination, starts that screen and closes
 * itself. Permission outcomes go back into mPresenter through setPermissionGranted and
 * requestPermissionsResult. Navigation commands arrive through the BootstrapView methods.
 */
package voca.tech.cjapp.screen.bootstrap

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.google.android.material.snackbar.Snackbar
import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import voca.tech.cjapp.R
import voca.tech.cjapp.data.entity.Survey
import voca.tech.cjapp.extensions.checkSelfPermissions
import voca.tech.cjapp.screen.activation.ActivationActivity
import voca.tech.cjapp.screen.loaddata.LoadDataActivity
import voca.tech.cjapp.screen.question.def.QuestionActivityFactory
import voca.tech.cjapp.screen.uploaddata.UploadDataActivity

/**
 * Request code that ties the permission dialog to onRequestPermissionsResult; results with any
 * other code are passed to the superclass.
 */
private const val PERMISSIONS_REQUEST = 101

class BootstrapActivity : MvpAppCompatActivity(), BootstrapView {
    /**
     * Assigned by Moxy through the presenters binder, not anywhere in this class.
     */
    @InjectPresenter lateinit var mPresenter: BootstrapPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bootstrap)
    }

    override fun openLoadDataScreen() {
        val intent = Intent(this, LoadDataActivity::class.java)
        intent.putExtras(Bundle())
        startActivity(intent)
        // Finishing removes the bootstrap screen from the back stack, so Back from the next screen
        // does not return here; every open method does the same.
        finish()
    }

    override fun openUploadDataScreen() {
        val intent = Intent(this, UploadDataActivity::class.java)
        intent.putExtras(Bundle())
        startActivity(intent)
        finish()
    }

    override fun openActivationScreen() {
        val intent = Intent(this, ActivationActivity::class.java)
        intent.putExtras(Bundle())
        startActivity(intent)
        finish()
    }

    override fun openSurveyScreen(survey: Survey) {
        // Throws NullPointerException when the survey has no current question; the factory picks
        // the activity class from that question.
        val currentQuestion = survey.currentQuestion!!
        val questionActivityClass = QuestionActivityFactory.getQuestionActivityClass(currentQuestion)
        startActivity(Intent(this, questionActivityClass))
        finish()
    }

    override fun checkSelfPermission() {
        val permissions = listOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        )
        // Reports the combined check for all three permissions; the presenter then either proceeds
        // or calls requestPermissions.
        mPresenter.setPermissionGranted(checkSelfPermissions(permissions))
    }

    override fun requestPermissions() {
        // Asks for the same three permissions that checkSelfPermission tests, so the two lists
        // must stay in step.
        ActivityCompat.requestPermissions(this, arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ), PERMISSIONS_REQUEST)
    }

    override fun showPermissionError() {
        Snackbar.make(findViewById(R.id.clQuestionHolder), R.string.error_permission_not_granted, Snackbar.LENGTH_LONG)
                .setAction("OK"){
                    // Pressing OK closes the activity, so a refused permission ends the bootstrap
                    // flow.
                    finish()
                }
                .show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST -> {
                // An empty result array counts as denied; otherwise every permission must be
                // granted, so [GRANTED, DENIED, GRANTED] gives false.
                val permissionGranted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                mPresenter.requestPermissionsResult(permissionGranted)
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
