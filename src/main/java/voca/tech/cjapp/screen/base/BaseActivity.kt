/*
 * Base for Moxy activities: onCreate sets the subclass layout, and the BaseView commands become a
 * long toast, an invalidate of the content view and finish. withPermission stores its two
 * callbacks in pendingPermission before asking, and onRequestPermissionsResult takes them out
 * again and runs one of them.
 */
package voca.tech.cjapp.screen.base

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import moxy.MvpAppCompatActivity
import voca.tech.cjapp.extensions.checkSelfPermissions

/**
 * Sets the layout named by getLayoutResId and runs actions that need permissions.
 */
abstract class BaseActivity : MvpAppCompatActivity(), BaseView {
    /**
     * Only one request is held, so a second withPermission call made before the answer replaces
     * the first call's callbacks.
     */
    private var pendingPermission: Pair<() -> Unit, () -> Unit>? = null

    abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
    }

    /**
     * Runs onSuccess at once when every permission is held, else asks for them and runs onSuccess
     * or onFailed with the answer.
     */
    fun withPermission(permissions: Array<String>, onSuccess: () -> Unit, onFailed: () -> Unit) {
        if (checkSelfPermissions(permissions.toList())) {
            onSuccess()
        } else {
            pendingPermission = onSuccess to onFailed
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val pending = pendingPermission
        // Results with another request code, or with no callbacks waiting, are passed to the
        // superclass untouched.
        if (requestCode != PERMISSION_REQUEST || pending == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }
        // The field is cleared before either callback runs, so a callback may call withPermission
        // again.
        pendingPermission = null
        // An empty result counts as refused. For example, [GRANTED, DENIED] runs onFailed, and
        // only all-granted runs onSuccess.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) pending.first()
        else pending.second()
    }

    override fun showMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun refreshScreen() {
        window.decorView.findViewById<View>(android.R.id.content).invalidate()
    }

    override fun exit() {
        finish()
    }

    private companion object {
        const val PERMISSION_REQUEST = 202
    }
}
