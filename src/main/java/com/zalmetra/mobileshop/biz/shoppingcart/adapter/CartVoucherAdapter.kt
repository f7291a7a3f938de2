/*
 * A vlayout DelegateAdapter section that lists coupons (Bonus) as voucher cards, all with view
 * type 2. Because holders are recycled, bind first resets every view that a styled coupon may
 * recolor, then picks one of three looks. A valid coupon with no extStyle uses built-in drawables.
 * A valid coupon with extStyle uses server colors and an optional background image. An invalid
 * coupon uses grey drawables. The Bonus.expired flag is reused as the "explanation expanded"
 * state. onExplainClick toggles it and bind restores it, so expansion survives scrolling.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.zalmetra.component.ui.view.ExpandableLayout
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import app.drawable.StateDrawableBuilder
import app.checkout.click.TextColors
import app.util3.ViewUtils
import text.StringUtils

/**
 * 购物车优惠券Adapter
 */
class CartVoucherAdapter(private var layoutHelper: LayoutHelper, private var couponList: ArrayList<Bonus>) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return couponList.size
    }

    /**
     * Returns the helper given by the creator, so the section's placement in the vlayout is
     * decided outside this adapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates VoucherViewHolder.
        val viewHolder = holder as VoucherViewHolder
        viewHolder.bind(couponList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.bonus_item, parent, false)
        return VoucherViewHolder(inflate)
    }

    override fun getItemViewType(position: Int): Int {
        // Fixed at 2, which differs from the 1 used by CouponTitleAdapter, so coupon cards and
        // title rows carry different view types.
        return 2
    }

    inner class VoucherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val moneyLayout: View = itemView.findViewById(R.id.bonus_item_money_layout)
        private val prefixView: TextView = itemView.findViewById(R.id.bonus_item_prefix)
        private val suffixView: TextView = itemView.findViewById(R.id.bonus_item_suffix)
        private val leftTitleView: TextView = itemView.findViewById(R.id.bonus_left_title)
        private val actionView: TextView = itemView.findViewById(R.id.bonus_item_action)
        private val middleLineContainer: View = itemView.findViewById(R.id.middle_line_container)
        private val contentLeft: View = itemView.findViewById(R.id.bonus_item_content_left)
        private val contentRight: View = itemView.findViewById(R.id.bonus_item_content_right)
        private val explainView: View = itemView.findViewById(R.id.bonus_explain_view)
        private val moneyView: TextView = itemView.findViewById(R.id.bonus_item_money)
        private val typeView: TextView = itemView.findViewById(R.id.bonus_item_type)
        private val validTimeView: TextView = itemView.findViewById(R.id.bonus_item_valid_time)
        private val limitMoneyView: TextView = itemView.findViewById(R.id.bonus_item_limit_money)
        private val limitDescView: TextView = itemView.findViewById(R.id.bonus_item_limit_desc)
        private val explainContentView: TextView = itemView.findViewById(R.id.bonus_item_explain_content)
        private val checkBox: CheckBox = itemView.findViewById(R.id.bonus_item_checked)
        private val expandableLayout: ExpandableLayout = itemView.findViewById(R.id.expandableLayout)
        private val explainIcon: ImageView = itemView.findViewById(R.id.bonus_item_explain)
        private val middleLineTopCover: View = itemView.findViewById(R.id.middle_line_top_cover)
        private val middleLineBottomCover: View = itemView.findViewById(R.id.middle_line_bottom_cover)
        private val bgColorView: View = itemView.findViewById(R.id.bg_color_view)
        private val middleLineTopCircle: View = itemView.findViewById(R.id.middle_line_top_circle)
        private val middleLine: ImageView = itemView.findViewById(R.id.middle_line)
        private val middleLineBottomCircle: View = itemView.findViewById(R.id.middle_line_bottom_circle)
        private val invalidIcon: ImageView = itemView.findViewById(R.id.bonus_item_invalid_icon)
        private val bgImage: NetImageView = itemView.findViewById(R.id.bg_img)
        /**
         * These are the layout's own color lists, captured once per holder, so bind can restore
         * them after a styled coupon has recolored the same views.
         */
        private val typeDefaultColors = typeView.textColors
        private val limitDescDefaultColors = limitDescView.textColors
        private val validTimeDefaultColors = validTimeView.textColors
        private val explainContentDefaultColors = explainContentView.textColors

        /**
         * The toggle state lives in the Bonus itself rather than in the holder. For example, a
         * coupon with expired == false collapses. Tapping sets expired to true, animates open and
         * shows the up arrow. A later bind of the same coupon opens it again without animation.
         */
        fun onExplainClick(coupon: Bonus, viewHolder: VoucherViewHolder, view: View) {
            if (coupon.expired) {
                coupon.expired = false
                viewHolder.expandableLayout.animateCollapse()
                explainIcon.setImageResource(R.drawable.ic_bonus_explain_down)
            } else {
                coupon.expired = true
                viewHolder.expandableLayout.animateExpand()
                explainIcon.setImageResource(R.drawable.ic_bonus_explain_up)
            }
        }

        fun bind(coupon: Bonus) {
            // Status 10 shows the used stamp and 20 shows the invalid stamp. Any other value hides
            // the stamp.
            when (coupon.status) {
                10 -> {
                    invalidIcon.setImageResource(R.drawable.ic_bonus_used)
                    invalidIcon.visibility = View.VISIBLE
                }
                20 -> {
                    invalidIcon.setImageResource(R.drawable.ic_bonus_invalid)
                    invalidIcon.visibility = View.VISIBLE
                }
                else -> invalidIcon.visibility = View.GONE
            }

            // The explanation arrow appears only when the coupon has intro text to show.
            explainIcon.visibility = if (StringUtils.isEmpty(coupon.intro)) View.GONE else View.VISIBLE
            // This reset block runs on every bind, before any branch. A recycled holder may still
            // hold visibilities, colors, filters or a background image from a styled coupon.
            moneyLayout.visibility = View.VISIBLE
            prefixView.visibility = View.VISIBLE
            suffixView.visibility = View.GONE
            leftTitleView.visibility = View.GONE
            actionView.visibility = View.GONE
            middleLineContainer.visibility = View.GONE
            typeView.setTextColor(typeDefaultColors)
            limitDescView.setTextColor(limitDescDefaultColors)
            validTimeView.setTextColor(validTimeDefaultColors)
            explainContentView.setTextColor(explainContentDefaultColors)
            explainIcon.clearColorFilter()
            bgImage.visibility = View.INVISIBLE
            // isValidStatus alone picks the valid or invalid look. extStyle is used only on the
            // valid path.
            if (coupon.isValidStatus()) {
                val style = coupon.extStyle
                // Without extStyle, a valid coupon gets the built-in voucher drawables and ginger
                // money text.
                if (style == null) {
                    contentLeft.setBackgroundResource(R.drawable.ic_bonus_voucher_left)
                    contentRight.setBackgroundResource(R.drawable.ic_bonus_voucher_right)
                    explainView.setBackgroundResource(R.drawable.bg_fffdfa_stroke_ffd49a)
                    TextColors.applyTextColor(itemView, R.color.TextColorGinger, prefixView)
                    TextColors.applyTextColor(itemView, R.color.TextColorGinger, moneyView)
                } else {
                    // Every extStyle color is read with !!. On this path, borderColor,
                    // btnFontColor, btnBgColor, leftFontColor, rightFontColor, bottomBgColor and
                    // bottomFontColor must be present, or bind throws NullPointerException.
                    middleLineContainer.visibility = View.VISIBLE
                    middleLineTopCover.visibility = View.VISIBLE
                    middleLineBottomCover.visibility = View.VISIBLE
                    bgColorView.background = StateDrawableBuilder(
                        0, 2,
                        style.borderColor!!.argb, 0
                    ).build()
                    actionView.setTextColor(style.btnFontColor!!.argb)
                    // SRC_ATOP paints btnBgColor only where the button's existing background has
                    // pixels, so its shape is kept and only the color changes.
                    actionView.background.setColorFilter(PorterDuffColorFilter(style.btnBgColor!!.argb, PorterDuff.Mode.SRC_ATOP))
                    moneyView.setTextColor(style.leftFontColor!!.argb)
                    prefixView.setTextColor(style.leftFontColor!!.argb)
                    suffixView.setTextColor(style.leftFontColor!!.argb)
                    limitMoneyView.setTextColor(style.leftFontColor!!.argb)
                    leftTitleView.setTextColor(style.leftFontColor!!.argb)
                    middleLine.setColorFilter(style.borderColor!!.argb)
                    // A 30 dp radius is converted to pixels for the two circles. Their radius
                    // arrays mirror each other: the top circle rounds its last four values and the
                    // bottom circle its first four.
                    val radius: Float = ViewUtils.dpToPxOrZero(
                        itemView.context,
                        30
                    ).toFloat()
                    middleLineTopCircle.background = StateDrawableBuilder(
                        Color.WHITE,
                        2,
                        style.borderColor!!.argb,
                        floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
                    ).build()
                    middleLineBottomCircle.background = StateDrawableBuilder(
                        Color.WHITE,
                        2,
                        style.borderColor!!.argb,
                        floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                    ).build()
                    typeView.setTextColor(style.rightFontColor!!.argb)
                    limitDescView.setTextColor(style.rightFontColor!!.argb)
                    validTimeView.setTextColor(style.rightFontColor!!.argb)
                    explainIcon.setColorFilter(style.rightFontColor!!.argb)
                    explainView.background = StateDrawableBuilder(
                            style.bottomBgColor!!.argb,
                            0,
                            style.bottomBgColor!!.argb, 0
                    ).build()
                    explainContentView.setTextColor(style.bottomFontColor!!.argb)
                    // A non-empty style.bgImg is loaded as the background image URL. Only without
                    // it are the two content halves filled with plain colors.
                    if (!StringUtils.isEmpty(style.bgImg)) {
                        bgImage.visibility = View.VISIBLE
                        bgImage.setImageURI(style.bgImg)
                    } else {
                        // The left and right background colors are needed only when there is no
                        // bgImg, so only then must they be present.
                        contentLeft.setBackgroundColor(style.leftBgColor!!.argb)
                        contentRight.setBackgroundColor(style.rightBgColor!!.argb)
                    }
                }
            } else {
                // Invalid coupons get grey drawables and grey money text whatever their extStyle.
                contentLeft.setBackgroundResource(R.drawable.ic_coupon_invalid_left)
                contentRight.setBackgroundResource(R.drawable.ic_coupon_invalid_right)
                explainView.setBackgroundResource(R.drawable.bg_ffffff_stroke_dddddd)
                TextColors.applyTextColor(itemView, R.color.TextColorGrayMiddle, prefixView)
                TextColors.applyTextColor(itemView, R.color.TextColorGrayMiddle, moneyView)
            }
            // The typeface is loaded from assets again on every bind.
            prefixView.typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/OPPOSans-M.ttf")
            typeView.text = coupon.voucherName
            moneyView.text = coupon.price
            validTimeView.typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/OPPOSans-R.ttf")
            validTimeView.text = coupon.showTime
            // The limit amount is always hidden in this list, even though the styled path sets its
            // color.
            limitMoneyView.visibility = View.GONE

            limitDescView.text = coupon.desc
            explainContentView.text = coupon.intro
            // The checkbox is hidden and not clickable, so coupons cannot be selected from this
            // list.
            checkBox.isClickable = false
            checkBox.visibility = View.GONE
            // The listener is set again on each bind so it captures this coupon. Otherwise a
            // recycled holder would toggle the coupon it showed before.
            explainIcon.setOnClickListener { onExplainClick(coupon, this, it) }
            // The saved state is applied without animation, so a rebound card appears already open
            // or closed.
            if (coupon.expired) {
                expandableLayout.showContent()
                explainIcon.setImageResource(R.drawable.ic_bonus_explain_up)
            } else {
                expandableLayout.hideContent()
                explainIcon.setImageResource(R.drawable.ic_bonus_explain_down)
            }
        }
    }
}
