/*
 * Caps a dialog's scroll view at half the screen width after each layout pass; it only ever
 * shrinks the view.
 */
package app.cart2

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import app.util3.ViewUtils
import com.zalmetra.mobileshop.biz.shoppingcart.ChangeGoodsHouseDialog

class ScrollHeightLimiter(val scrollView : View, val dialog : ChangeGoodsHouseDialog) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // For example, a screen width of 1080 gives a cap of 540, so an 800-high view is cut to
        // 540.
        val maxHeight = (ViewUtils.getScreenWidth(dialog.context) * 0.5).toInt()
        if (scrollView.height > maxHeight) {
            val param = scrollView.layoutParams as LinearLayout.LayoutParams
            param.height = maxHeight

            scrollView.layoutParams = param
        }
    }
}
