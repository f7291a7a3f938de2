/*
 * Shows the shipping method currently selected in the checkout data, with its tip text styled by
 * the item's style code. updateExpress is called with each new CheckoutData and reads the order
 * total's express list. It shows the first selected entry, or a fixed red prompt when no entry is
 * selected. The row and its indicator respond only when more than one method is available.
 */
package com.zalmetra.mobileshop.biz.checkout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.checkout.CheckoutData
import com.zalmetra.mobileshop.R
import app.security.ExpressFormatter

class CheckOrderExpressView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var expressNameView: TextView? = null
    private var expressDescView: TextView? = null
    private var indicatorView: ImageView? = null

    init {
        View.inflate(context, R.layout.check_order_express_view, this)

        expressNameView = findViewById(R.id.express_select_name)
        expressDescView = findViewById(R.id.express_desc)
        indicatorView = findViewById(R.id.check_order_indicator)
    }

    fun updateExpress(data: CheckoutData) {
        val expressList = data.orderTotal.expressList
        // The row is clickable and shows its indicator only with more than one method to choose
        // from; with zero or one it does nothing on tap.
        this.isClickable = expressList.size > 1
        val selectedList = expressList.filter { it.isSelected }

        indicatorView?.visibility = if (expressList.size > 1) View.VISIBLE else View.GONE

        //express
        if (selectedList.isNotEmpty()) {
            // If several entries are marked selected, only the first one is shown.
            val selectedItem = selectedList[0]
            expressNameView?.text = selectedItem.shippingName
            expressDescView?.text = ExpressFormatter.format(selectedItem.orderTips)
            // Style 1 gives a gradient background with gold text and style 2 a black background
            // with white text, both at 10sp; any other value resets to a transparent background
            // with 13sp light grey text.
            when (selectedItem.style) {
                1 -> {
                    expressDescView?.setBackgroundResource(R.drawable.bg_394653_515d6a_gradient)
                    expressDescView?.setTextColor(ContextCompat.getColor(context, R.color.TextColorGold))
                    expressDescView?.textSize = 10f
                }
                2 -> {
                    expressDescView?.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorBlack))
                    expressDescView?.setTextColor(ContextCompat.getColor(context, R.color.TextColorWhite))
                    expressDescView?.textSize = 10f
                }
                else -> {
                    expressDescView?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                    expressDescView?.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayLight))
                    expressDescView?.textSize = 13f
                }
            }
        } else {
            // Every style property is set again here because the same view is reused across
            // updates and could still carry an earlier style.
            expressNameView?.text = ""
            expressDescView?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            expressDescView?.textSize = 13f
            expressDescView?.setTextColor(ContextCompat.getColor(context, R.color.TextColorRed))
            expressDescView?.text = "请选择配送方式"
        }
    }
}
