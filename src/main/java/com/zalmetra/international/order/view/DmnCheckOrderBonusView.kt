/*
 * Fills the bonus row of a checkout summary. initViews, run by both constructors, inflates the
 * layout and caches the description and price views. bind then reads CheckoutData and, depending
 * on whether a bonus is passed, shows either a coupon prompt line or the discount price. A VIP tip
 * line is shown or hidden independently of that choice, and bind can be called again to refresh
 * the row.
 */
package com.zalmetra.international.order.view

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import app.checkout.CheckoutData
import text.StringUtils

class DmnCheckOrderBonusView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    /**
     * The context is force-unwrapped, so a null context throws before anything is inflated.
     */
    constructor(context: Context?) : super(context!!) {
        initViews()
    }

    private var descriptionOne: TextView? = null
    private var descriptionTwo: TextView? = null
    private var priceView: TextView? = null

    private fun initViews() {
        FrameLayout.inflate(context, R.layout.dmn_check_order_total_bonus_view, this)
        val groupTitle = findViewById<TextView>(R.id.group_title)
        descriptionOne = findViewById<TextView>(R.id.group_desc_1)
        descriptionTwo = findViewById<TextView>(R.id.group_desc_2)
        priceView = findViewById<TextView>(R.id.group_price)

    }

    /**
     * Only whether bonus is null chooses the branch; the price text comes from
     * data.orderTotal.dmnOrderInfo, which must be non-null when a bonus is given or the !! throws.
     */
    fun bind(data: CheckoutData, bonus: Bonus?, count: Int) {
        var availableBonusCount = count
        val dmnOrderInfo = data.orderTotal.dmnOrderInfo
        if (bonus == null) {
            priceView?.visibility = View.GONE
            descriptionTwo?.visibility = View.VISIBLE
            // A locked first bonus is not counted as selectable
            if (availableBonusCount > 0 && !data.allCoupons.isEmpty() && data.allCoupons[0].locked && !data.pending) {
                availableBonusCount--
            }
            // Example: count 1 with a locked first coupon and no pending state drops to 0 and
            // shows the no-use text; count 3 in the same case shows the unselect text formatted
            // with 2 and parsed as HTML.
            if (availableBonusCount == 0) {
                descriptionTwo?.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight))
                descriptionTwo?.setText(R.string.check_order_bonus_no_use)
            } else {
                val strCoupon = resources.getString(R.string.check_order_bonus_unselect, Integer.valueOf(availableBonusCount))
                val text = Html.fromHtml(strCoupon)
                descriptionTwo?.text = text
                descriptionTwo?.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark))
            }
        } else {
            priceView?.visibility = View.VISIBLE
            descriptionTwo?.visibility = View.GONE
            priceView?.text = resources.getString(R.string.dmn_feetype_symbol_price_discount, dmnOrderInfo!!.getName(), dmnOrderInfo.getSymbol(), dmnOrderInfo.getCouponPrice())
            // The typeface is loaded from the assets again on every bind that has a bonus.
            priceView?.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
        }

        val total = data.orderTotal
        if (total.buyPriInfo != null && !StringUtils.isEmpty(total.buyPriInfo!!.vipDiscountTip)) {
            descriptionOne?.visibility = View.VISIBLE
            descriptionOne?.text = total.buyPriInfo!!.vipDiscountTip
            descriptionOne?.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGold))
            descriptionOne?.setBackgroundResource(R.drawable.bg_394653_515d6a_gradient)
        } else {
            descriptionOne?.visibility = View.GONE
        }
    }
}
