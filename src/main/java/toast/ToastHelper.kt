/*
 * Wraps ToastUtils. init registers a ToastStyleConfig and keeps it. showStyledResId reapplies that
 * style with its gravity and offsets, and showText switches to DefaultToastStyle. The style is
 * global, so each call sets it first.
 */
package toast

import android.app.Application
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.hjq.toast.config.IToastStyle

object ToastHelper {
    private var mToastStyle: IToastStyle<TextView>? = null

    /**
     * 初始化
     */
    @JvmStatic
    fun init(application: Application) {
        val style = ToastStyleConfig()
        ToastUtils.init(application, style)
        mToastStyle = style
    }

    /**
     * 展示带样式的toast
     */
    @JvmStatic
    fun showStyledResId(resId: Int) {
        // Before init has run, styled toasts are silently skipped.
        if (null != mToastStyle) {
            ToastUtils.setStyle(mToastStyle)
            ToastUtils.setGravity(mToastStyle!!.gravity, mToastStyle!!.xOffset, mToastStyle!!.yOffset)
            ToastUtils.show(resId)
        }
    }

    /**
     * 文案toast，不带样式或者之前的定制样式
     */
    @JvmStatic
    fun showText(content: CharSequence) {
        ToastUtils.setStyle(DefaultToastStyle())
        ToastUtils.show(content)
    }
}
