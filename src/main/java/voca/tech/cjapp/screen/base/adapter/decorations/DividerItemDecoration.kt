/*
 * The theme's divider is read once. getItemOffsets leaves a gap after every item, and onDraw
 * paints the divider into the gaps between visible children, across the parent minus its padding.
 * If there is no divider, or showDivider is false, both methods do nothing.
 */
package voca.tech.cjapp.screen.base.adapter.decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the theme's list divider between rows (vertical lists) or columns (horizontal lists).
 */
class DividerItemDecoration(
    context: Context,
    private val orientation: Int = RecyclerView.VERTICAL,
    private val showDivider: Boolean = true
) : RecyclerView.ItemDecoration() {

    /**
     * mutate gives this decoration its own drawable state. The result is null when the theme has
     * no listDivider, and that turns the decoration off.
     */
    var mDivider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        val drawable = getDrawable(0)?.mutate()
        recycle()
        drawable
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = mDivider ?: return
        if (!showDivider) return
        // The gap goes below or to the right of each item, the last one included.
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, divider.intrinsicHeight)
        else outRect.set(0, 0, divider.intrinsicWidth, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = mDivider ?: return
        if (!showDivider) return
        // The last visible child gets no divider. With zero or one child the loop is empty; with
        // three, dividers follow children 0 and 1.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            if (orientation == RecyclerView.VERTICAL) {
                divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight,
                    child.bottom + divider.intrinsicHeight)
            } else {
                divider.setBounds(child.right, parent.paddingTop, child.right + divider.intrinsicWidth,
                    parent.height - parent.paddingBottom)
            }
            divider.draw(canvas)
        }
    }
}
