/*
 * Routes a click on the discount area page by the action code fixed at construction. It finishes
 * or launches the cart from the activity's wrapped activity, or passes the clicked view to
 * DiscountAreaActivity.scrollToTop.
 */
package app.coupon

import android.view.View
import com.zalmetra.mobileshop.biz.discountarea.DiscountAreaActivity
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity

class DiscountAreaClickListener(val activity: DiscountAreaActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // 0 closes the page, 1 opens the cart, anything else is handled by the activity
        when (action) {
            0 -> {
                activity.activity.finish()
            }

            1 -> {
                ShoppingCartActivity.launch(activity.activity)
            }

            else ->
                DiscountAreaActivity.scrollToTop(activity, view)
        }
    }

}
