/*
 * Renders the coupon row of the checkout page from CheckoutData. initViews inflates the layout
 * once and keeps the child views; bindBonus then shows either a prompt with the usable coupon
 * count or the selected coupon's price, followed by an optional VIP discount tip and the first
 * matching checkout tag, and it always hides the daigou tip. Each view access is null-guarded, so
 * a layout without one of these ids is skipped silently.
 */
package com.zalmetra.mobileshop.biz.checkout.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.checkout.CheckoutData
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.express.protocol.CheckOutTag
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import text.StringUtils

class CheckOrderBonusView : FrameLayout {
    private var emptyView: TextView? = null
    private var priceView: TextView? = null
    private var bonusTipView: TextView? = null
    private var tagsView: TextView? = null
    private var daigouTipView: TextView? = null

    /**
     * context!! throws on a null context before anything is inflated.
     */
    constructor(context: Context?) : super(context!!) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        FrameLayout.inflate(context, R.layout.check_order_total_coupon_item, this)
        findViewById<TextView>(R.id.group_title)
        bonusTipView = findViewById<TextView>(R.id.group_desc_1)
        emptyView = findViewById<TextView>(R.id.group_desc_2)
        priceView = findViewById<TextView>(R.id.group_price)
        daigouTipView=findViewById(R.id.daigou_coupon_tip)
        tagsView = findViewById(R.id.group_tags)
    }

    /**
     * 绑定代金券
     *
     * @param data  结算数据
     * @param bonus 选中的代金券
     * @param count 代金券数量
     */
    fun bindBonus(data: CheckoutData, bonus: Bonus?, count: Int) {
        // A local copy of count, so the usable count can drop without changing the caller's value.
        var count = count
        if (bonus == null) {
            if (priceView != null) priceView!!.visibility = View.GONE
            if (emptyView != null) emptyView!!.visibility = View.VISIBLE

            if (count > 0) {
                val allCoupons = data.allCoupons
                // A locked first coupon is not counted when the checkout is not pending; e.g.
                // count 3 shows 2, and count 1 drops to 0 and shows the no-use text.
                if (!allCoupons.isEmpty()) if (allCoupons[0].locked && !data.pending) count--
            }

            // Zero usable coupons shows the no-use string in light grey; any other count is
            // formatted into the unselect string, parsed as HTML and shown in dark grey.
            if (count == 0) {
                if (emptyView != null)
                        emptyView!!.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayLight))
                if (emptyView != null) emptyView!!.setText(R.string.check_order_bonus_no_use)
            } else {
                val text: String = resources.getString(R.string.check_order_bonus_unselect, count)
                val span= Html.fromHtml(text)
                if (emptyView != null) {
                    emptyView!!.text =span
                    emptyView!!.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                }
            }
        } else {
            if (priceView != null) priceView!!.visibility = View.VISIBLE
            if (emptyView != null) emptyView!!.visibility = View.GONE
            // With a coupon selected, the shown price comes from orderTotal.couponPrice, not from
            // the bonus itself.
            if (priceView != null) priceView!!.text = resources.getString(R.string.check_order_bonus_select_price, data.orderTotal.couponPrice)
            if (priceView != null) {
                // The typeface is loaded from assets on every bind that has a selected coupon.
                val typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
                priceView!!.typeface = typeface
            }

        }

        val couponInfo = data.orderTotal.buyPriInfo
        // The VIP tip appears only when buyPriInfo exists and its vipDiscountTip is non-empty,
        // styled gold on a gradient background.
        if (couponInfo != null && !StringUtils.isEmpty(couponInfo.vipDiscountTip)) {
            if (bonusTipView != null) bonusTipView!!.visibility = View.VISIBLE
            if (bonusTipView != null) bonusTipView!!.text = couponInfo.vipDiscountTip
            if (bonusTipView != null) bonusTipView!!.setTextColor(ContextCompat.getColor(context, R.color.TextColorGold))
            if (bonusTipView != null) bonusTipView!!.setBackgroundResource(R.drawable.bg_394653_515d6a_gradient)
        } else {
            if (bonusTipView != null) bonusTipView!!.visibility = View.GONE
        }

        val tags = data.orderTotal.checkOutTags
        val checkOutTags = ArrayList<CheckOutTag>()
        for (tag in tags) {
            // A tag is kept only if its id starts with "2" and its houseIds include the order's
            // houseId; e.g. "201" for that house is kept, while "101" is not. Every tag must have
            // a non-null tagId.
            if (tag.tagId!!.startsWith("2") && tag.houseIds.contains(data.orderTotal.houseId)) {
                checkOutTags.add(tag)
            }
        }

        // Only the first kept tag's name is shown.
        if (checkOutTags.isNotEmpty()) {
            if (tagsView != null) tagsView!!.visibility = View.VISIBLE
            if (tagsView != null) tagsView!!.text = checkOutTags[0].name
        } else {
            if (tagsView != null) tagsView!!.visibility = View.GONE
        }
        if (daigouTipView!=null)
            // The daigou tip is hidden on every bind, whatever the data holds.
            daigouTipView!!.visibility=GONE
    }
}
