/*
 * Small view helpers that share no state: a confirm snackbar, lambda adapters for text and seek
 * bar listeners, enabled and disabled button styles drawn with a rounded GradientDrawable, and two
 * view animations.
 */
package voca.tech.cjapp.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import voca.tech.cjapp.R

/**
 * A snackbar that stays until its OK is tapped, which runs onConfirm.
 */
fun Context.showSnackBarWithConfirmation(message: String, view: View, onConfirm: () -> Unit) {
    Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
        .setAction(getString(R.string.ok)) { onConfirm() }
        .show()
}

fun EditText.addOnTextChanged(onChanged: (CharSequence?) -> Unit) {
    // This adds a watcher and does not replace one, so calling it twice on one field runs both
    // lambdas on every change.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Only this callback forwards, and s is the whole new text, not just the changed span.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = onChanged(s)
        override fun afterTextChanged(s: Editable?) {}
    })
}

fun SeekBar.addOnChangeListener(onChanged: (Int) -> Unit) {
    // A seek bar holds a single listener, so this replaces any listener set earlier.
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        // Progress is forwarded whatever fromUser is, so a setProgress call from code also runs
        // onChanged.
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = onChanged(progress)
        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    })
}

/**
 * Enabled: filled with buttonColor, text in textColor.
 */
fun TextView.setButtonEnabled(buttonColor: Int, textColor: Int) {
    isEnabled = true
    // Each call builds a new drawable, and cornerRadius is in pixels.
    background = GradientDrawable().apply {
        setColor(buttonColor)
        cornerRadius = 20f
    }
    setTextColor(textColor)
}

/**
 * Disabled: only outlined in buttonColor, text in buttonColor.
 */
fun TextView.setButtonDisabled(buttonColor: Int) {
    isEnabled = false
    background = GradientDrawable().apply {
        setColor(Color.TRANSPARENT)
        setStroke(context.dpToPx(2.5f), buttonColor)
        // The radius matches setButtonEnabled, so switching states changes the fill and outline
        // but not the shape.
        cornerRadius = 20f
    }
    setTextColor(buttonColor)
}

fun View.startOmitAnimation(context: Context) {
    startAnimation(AlphaAnimation(0f, 1f).apply {
        // The view fades from fully transparent to opaque over the system's medium animation time;
        // the context is used only to read that duration.
        duration = context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    })
}

fun View.startSlideAnimation(context: Context) {
    startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_responses))
}
