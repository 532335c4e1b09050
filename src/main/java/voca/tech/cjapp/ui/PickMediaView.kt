package voca.tech.cjapp.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import voca.tech.cjapp.R

/**
 * The area a respondent taps to pick or capture media; its pick prompt gives way to the preview
 * once media is attached.
 */
class PickMediaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val isMediaLoaded: Boolean
        get() = findViewById<View>(R.id.ll_picklayout)?.visibility == View.INVISIBLE
}
