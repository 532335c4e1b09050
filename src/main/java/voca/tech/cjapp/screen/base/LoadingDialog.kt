/*
 * A progress dialog that cannot be cancelled. view() wraps a FragmentManager in a LoadingView that
 * finds the dialog by its class-name tag, so showing and hiding need no reference to the dialog.
 */
package voca.tech.cjapp.screen.base

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import voca.tech.cjapp.R

/**
 * A progress dialog shown and hidden through the LoadingView it hands out.
 */
class LoadingDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return ProgressDialog(requireContext()).apply { setMessage(getString(R.string.loading)) }
    }

    companion object {
        private val TAG = LoadingDialog::class.java.name

        fun view(fm: FragmentManager): LoadingView = object : LoadingView {
            override fun showLoading() {
                // Nothing happens when a dialog is already shown, so repeated calls add no second
                // one, or when state is saved, where showNow would throw.
                if (fm.findFragmentByTag(TAG) == null && !fm.isStateSaved) {
                    LoadingDialog().showNow(fm, TAG)
                }
            }

            // This dismisses even after state is saved, and does nothing when no dialog is found.
            override fun hideLoading() {
                (fm.findFragmentByTag(TAG) as? LoadingDialog)?.dismissAllowingStateLoss()
            }
        }
    }
}
