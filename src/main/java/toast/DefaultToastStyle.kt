package toast

import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.hjq.toast.config.IToastStyle

/**
 * A plain text toast where the system puts one: centred near the bottom (64dp up).
 */
class DefaultToastStyle : IToastStyle<TextView> {
    override fun getGravity(): Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

    override fun getXOffset(): Int = 0

    override fun getYOffset(): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64f, Resources.getSystem().displayMetrics).toInt()
}
