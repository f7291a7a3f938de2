package app.ui.drawable

import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

// Draws the wrapped drawable, if any, instead of its own bitmap.
class WrappedBitmapDrawable : BitmapDrawable() {
    private var wrapped: Drawable? = null

    fun setWrapped(wrapped: Drawable?) {
        this.wrapped = wrapped
    }

    /**
     * The drawable's own bitmap is never drawn. With no wrapped drawable, nothing is drawn.
     */
    override fun draw(canvas: Canvas) {
        wrapped?.draw(canvas)
    }
}
