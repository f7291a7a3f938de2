package toast

import android.view.Gravity
import android.widget.TextView
import com.hjq.toast.config.IToastStyle

/**
 * The app's own toast placement: centred on the screen.
 */
class ToastStyleConfig : IToastStyle<TextView> {
    override fun getGravity(): Int = Gravity.CENTER

    override fun getXOffset(): Int = 0

    override fun getYOffset(): Int = 0
}
