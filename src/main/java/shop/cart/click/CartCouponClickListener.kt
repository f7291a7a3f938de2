/*
 * Forwards a coupon click to the listener held by the CartCouponAdapter, passing the Bonus bound
 * at construction; both mode branches behave the same.
 */
package shop.cart.click

import android.view.View
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.shoppingcart.adapter.CartCouponAdapter

class CartCouponClickListener(private val cartCouponAdapter: CartCouponAdapter, private val bonus: Bonus, private val mode: Int) : View.OnClickListener {


    override fun onClick(v: View) {
        when (mode) {
            // When getListener returns null, ?. skips the call, so the click then does nothing.
            0 -> CartCouponAdapter.getListener(cartCouponAdapter)?.onCouponClick(bonus)
            else -> CartCouponAdapter.getListener(cartCouponAdapter)?.onCouponClick(bonus)
        }

    }
}
