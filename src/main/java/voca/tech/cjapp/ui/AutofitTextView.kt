package voca.tech.cjapp.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

/**
 * A text view whose text shrinks to fit its bounds.
 */
class AutofitTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        shrinkTextToFit()
    }
}

private const val MIN_TEXT_SIZE_PX = 12

/**
 * Never larger than the size the layout gives, smaller when the text would not fit.
 */
internal fun TextView.shrinkTextToFit() {
    val maxSize = textSize.toInt().coerceAtLeast(MIN_TEXT_SIZE_PX + 1)
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, MIN_TEXT_SIZE_PX, maxSize, 1, TypedValue.COMPLEX_UNIT_PX)
}
