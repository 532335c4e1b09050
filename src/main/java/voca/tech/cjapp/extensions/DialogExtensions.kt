/*
 * Shows a two-button confirmation dialog on any Context. When no label is given, the buttons fall
 * back to the yes and deny string resources. Each button runs its optional callback first and then
 * dismisses the dialog.
 */
package voca.tech.cjapp.extensions

import android.content.Context
import androidx.appcompat.app.AlertDialog
import voca.tech.cjapp.R

/**
 * Approve dialog with yes and deny buttons
 */
fun Context.showApproveDialog(
    title: String? = null,
    message: String? = null,
    positiveButtonText: String? = null,
    negativeButtonText: String? = null,
    onPositiveClicked: (() -> Unit)? = null,
    onNegativeClicked: (() -> Unit)? = null
) {
    val positiveText = positiveButtonText ?: this.getString(R.string.yes)
    val negativeText = negativeButtonText ?: this.getString(R.string.deny)
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(message)
    // The callback runs before dismiss(), so it executes while the dialog is still showing.
    builder.setPositiveButton(positiveText) { di, _ ->
        onPositiveClicked?.invoke()
        di.dismiss()
    }
    builder.setNegativeButton(negativeText) { di, _ ->
        onNegativeClicked?.invoke()
        di.dismiss()
    }
    builder.show()
}
