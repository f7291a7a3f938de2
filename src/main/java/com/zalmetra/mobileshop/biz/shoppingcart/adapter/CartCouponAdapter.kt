package com.zalmetra.mobileshop.biz.shoppingcart.adapter

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import text.StringUtils

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.databinding.BonusItemBinding
import app.util3.ViewUtils
import app.config.AppConfig
import app.drawable.StateDrawableBuilder
import app.checkout.click.TextColors
import app.goods.view.MultiActionClickListener
import shop.cart.click.CartCouponClickListener

import java.util.ArrayList

/**
 * This is a single-view-type delegate for vlayout. It keeps the given list itself rather than a
 * copy, so the caller's changes show once the adapter is notified.
 */
class CartCouponAdapter(
    private val layoutHelper: LayoutHelper,
    private val couponList: ArrayList<Bonus>
) : DelegateAdapter.Adapter<CartCouponAdapter.CouponViewHolder>() {

    /**
     * This field always holds the binding of the most recently created or bound row, so
     * onBindViewHolder must rebind it to holder.itemView before touching any view, or it writes
     * into a different row.
     */
    private lateinit var binding: BonusItemBinding
    private var listener: CouponClickListener? = null

    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

    override fun getItemViewType(position: Int) = VIEW_TYPE_COUPON

    override fun getItemCount() = couponList.size

    fun setListener(listener: CouponClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CouponViewHolder {
        binding = BonusItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CouponViewHolder(binding.root)
    }

    override fun onBindViewHolder(
        holder: CouponViewHolder,
        position: Int
    ) {
        // Work on the views of the holder being bound
        binding = BonusItemBinding.bind(holder.itemView)

        val item = couponList[position]
        //显示状态图标
        when (item.status) {
            10 -> {
                // Status 10 and 20 each show a fixed icon; other statuses show the received icon
                // only when the coupon is selected.
                binding.contentBinding.statusIcon.setImageResource(R.drawable.ic_bonus_used)
                binding.contentBinding.statusIcon.visibility = View.VISIBLE
            }

            20 -> {
                binding.contentBinding.statusIcon.setImageResource(R.drawable.ic_bonus_invalid)
                binding.contentBinding.statusIcon.visibility = View.VISIBLE
            }

            else -> if (item.isSelected) {
                binding.contentBinding.statusIcon.setImageResource(R.drawable.ic_bonus_received)
                binding.contentBinding.statusIcon.visibility  = View.VISIBLE
                //已经选中了该优惠券，则不显示动作按钮
                binding.contentBinding.actionButton.visibility = View.GONE
            } else {
                binding.contentBinding.statusIcon.visibility = View.GONE
            }
        }
        // The arrow that opens the explanation shows only when there is intro text.
        binding.contentBinding.explainArrow.visibility = if (StringUtils.isEmpty(item.intro)) View.GONE else View.VISIBLE

        // This block runs after the status block and sets actionButton visibility on every path,
        // so it decides the button's final visibility.
        if (!item.isReceived) {
            //未领取的要显示按钮
            binding.contentBinding.actionButton.visibility  = View.VISIBLE
            binding.contentBinding.actionButton.setText(R.string.bonus_receive)
            binding.contentBinding.actionButton.isSelected = true
            // Code 0 is passed on the receive path and 1 on the go-buy path below.
            binding.contentBinding.actionButton.setOnClickListener(CartCouponClickListener(this, item, 0))
        } else {
            // The selected state picks the enabled look from the button's background selector,
            // here following isAvailable.
            binding.contentBinding.actionButton.isSelected = item.isAvailable
            when (item.status) {
                0 -> {
                    binding.contentBinding.actionButton.setText(R.string.bonus_go_buy)
                    // The go-buy button shows only when action is non-empty, type is nonzero and
                    // the coupon is not selected.
                    binding.contentBinding.actionButton.visibility = if (!StringUtils.isEmpty(item.action) && item.type != 0 && !item.isSelected) View.VISIBLE else View.GONE
                    binding.contentBinding.actionButton.isClickable = true
                    binding.contentBinding.actionButton.setOnClickListener(
                        CartCouponClickListener(
                            this,
                            item,
                            1
                        )
                    )
                }

                30 -> {
                    binding.contentBinding.actionButton.setText(R.string.bonus_not_start)
                    // Status 0 turns isClickable back on, so it has to be cleared here. A listener
                    // from an earlier bind may still be attached, and isClickable false is what
                    // keeps clicks from reaching it.
                    binding.contentBinding.actionButton.isClickable = false
                    binding.contentBinding.actionButton.visibility = View.VISIBLE
                }

                else -> binding.contentBinding.actionButton.visibility  = View.GONE
            }
        }

        // For discountType 0, discountMode 1 shows unitText instead of valueText.
        when (item.discountType) {
            0 -> {
                binding.contentBinding.discountLayout.visibility  = View.VISIBLE
                if (item.discountMode == 1) {
                    binding.contentBinding.unitText.visibility = View.VISIBLE
                    binding.contentBinding.valueText.visibility = View.GONE
                } else {
                    binding.contentBinding.valueText.visibility = View.VISIBLE
                    binding.contentBinding.unitText.visibility = View.GONE
                }

                binding.contentBinding.nameText.visibility  = View.GONE
            }

            1, 2 -> {
                binding.contentBinding.discountLayout.visibility = View.GONE
                binding.contentBinding.nameText.visibility = View.VISIBLE
            }

            3, 4 -> {
                binding.contentBinding.discountLayout.visibility  = View.VISIBLE
                binding.contentBinding.valueText.visibility  = View.VISIBLE
                binding.contentBinding.unitText.visibility = View.GONE
                binding.contentBinding.nameText.visibility = View.GONE
            }
            else -> {}
        }
        // These default to GONE on every bind so a recycled holder styled through extStyle does
        // not keep them when the new item has no style.
        binding.middleLineContainer.visibility = View.GONE
        binding.middleLineTopCover.visibility  = View.GONE
        binding.middleLineBottomCover.visibility  = View.GONE
        binding.explainBinding.explainDivider.visibility  = View.GONE
        if(item.isAvailable){
            val uiColor = item.extStyle
            if(uiColor != null){
                binding.middleLineContainer.visibility  = View.VISIBLE
                binding.middleLineTopCover.visibility  = View.VISIBLE
                binding.middleLineBottomCover.visibility  = View.VISIBLE

                //背景色
                var builder = StateDrawableBuilder(0, 2, uiColor.subtitleColor!!.argb, 0)
                binding.bgColorView.background = builder.build()

                binding.contentBinding.actionButton.setTextColor(uiColor.hintColor!!.argb)
                binding.contentBinding.actionButton.background.setColorFilter(PorterDuffColorFilter(uiColor.shadowColor!!.argb, PorterDuff.Mode.SRC_ATOP))
                binding.contentBinding.priceText.setTextColor(uiColor.borderColor!!.argb)
                binding.contentBinding.valueText.setTextColor(uiColor.borderColor!!.argb)
                binding.contentBinding.unitText.setTextColor(uiColor.borderColor!!.argb)
                binding.contentBinding.descText.setTextColor(uiColor.borderColor!!.argb)
                binding.contentBinding.nameText.setTextColor(uiColor.borderColor!!.argb)

                binding.middleLine.setColorFilter(uiColor.subtitleColor!!.argb)

                //分割线
                binding.explainBinding.explainDivider.visibility = View.VISIBLE
                binding.explainBinding.explainDivider.setBackgroundColor(uiColor.subtitleColor!!.argb)

                //背景半圆
                val radius = ViewUtils.dpToPxOrZero(holder.itemView.context, 30)
                // These are eight values, an x,y pair per corner: the first two corners stay
                // square and the last two take the radius. radii1 below is the mirror. For
                // example, 30dp at density 3 gives 90px.
                val radii = floatArrayOf(0f, 0f, 0f, 0f, radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat())
                builder = StateDrawableBuilder(-1, 2, uiColor.subtitleColor!!.argb, radii)
                binding.middleLineTopCircle.background = builder.build()
                val radii1 = floatArrayOf(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), 0f, 0f, 0f, 0f)
                builder = StateDrawableBuilder(-1, 2, uiColor.subtitleColor!!.argb, radii1)
                binding.middleLineBottomCircle.background = builder.build()

                binding.contentBinding.titleText.setTextColor(uiColor.iconColor!!.argb)
                binding.contentBinding.typeText.setTextColor(uiColor.iconColor!!.argb)
                binding.contentBinding.timeText.setTextColor(uiColor.iconColor!!.argb)
                //箭头
                binding.contentBinding.explainArrow.setColorFilter(uiColor.iconColor!!.argb)

                builder = StateDrawableBuilder(uiColor.tagColor!!.argb, 0, uiColor.tagColor!!.argb, 0)
                binding.explainBinding.explainBackground.background = builder.build()
                binding.explainBinding.explainText.setTextColor(uiColor.highlightColor!!.argb)

                // A non-empty text is loaded as an image URI, and the panel backgrounds are then
                // left as they were.
                if (!StringUtils.isEmpty(uiColor.text)) {
                    //显示背景
                    binding.contentBinding.logoImage.setImageURI(uiColor.text)
                } else {
                    //背景色
                    binding.contentBinding.leftPanel.setBackgroundColor(uiColor.textColor!!.argb)
                    //背景色
                    binding.contentBinding.rightPanel.setBackgroundColor(uiColor.backgroundColor!!.argb)
                }
            } else {
                //设置成原来的颜色
                //左边界
                binding.contentBinding.leftPanel.setBackgroundResource(R.drawable.ic_coupon_valid_left)
                //右边界
                binding.contentBinding.rightPanel.setBackgroundResource(R.drawable.ic_coupon_valid_right)
                //动作按钮
                binding.contentBinding.actionButton.setBackgroundResource(R.drawable.bg_ea4141_eeeeee_round12dp_selector)
                binding.explainBinding.explainBackground.setBackgroundResource(R.drawable.bg_fffbfb_stroke_ffc6c6)

                TextColors.applyTextColor(holder.itemView, R.color.TextColorRed, binding.contentBinding.valueText)
                TextColors.applyTextColor(holder.itemView, R.color.TextColorRed, binding.contentBinding.unitText)
                TextColors.applyTextColor(holder.itemView, R.color.TextColorRed, binding.contentBinding.priceText)
                TextColors.applyTextColor(holder.itemView, R.color.TextColorRed, binding.contentBinding.descText)
                TextColors.applyTextColor(holder.itemView, R.color.TextColorWhite, binding.contentBinding.actionButton)
            }
        } else {
            //无法使用优惠券
            binding.contentBinding.leftPanel.setBackgroundResource(R.drawable.ic_coupon_invalid_left)
            binding.contentBinding.rightPanel.setBackgroundResource(R.drawable.ic_coupon_invalid_right)
            binding.explainBinding.explainBackground.setBackgroundResource(R.drawable.bg_ffffff_stroke_dddddd)

            TextColors.applyTextColor(holder.itemView, R.color.TextColorGrayMiddle, binding.contentBinding.nameText)
            TextColors.applyTextColor(holder.itemView, R.color.TextColorGrayMiddle, binding.contentBinding.valueText)
            TextColors.applyTextColor(holder.itemView, R.color.TextColorGrayMiddle, binding.contentBinding.unitText)
            TextColors.applyTextColor(holder.itemView, R.color.TextColorGrayMiddle, binding.contentBinding.priceText)
            TextColors.applyTextColor(holder.itemView, R.color.TextColorGrayMiddle, binding.contentBinding.descText)
            TextColors.applyTextColor(holder.itemView, R.color.TextColorGrayMiddle, binding.contentBinding.actionButton)
        }

        // Each bind creates a new Typeface from the asset; if the file is missing from assets,
        // createFromAsset throws.
        binding.contentBinding.valueText.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/OPPOSans-M.ttf")
        binding.contentBinding.nameText.text = item.name
        binding.contentBinding.titleText.text = item.name
        binding.contentBinding.priceText.text = item.price
        binding.contentBinding.priceText.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/OPPOSans-H.ttf")
        binding.contentBinding.timeText.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/OPPOSans-R.ttf")
        binding.contentBinding.timeText.text = item.showTime
        binding.contentBinding.typeText.text = item.typeRelName
        binding.explainBinding.explainText.text = item.intro

        binding.selectView.setClickable(false)
        binding.selectView.setVisibility(View.GONE)

        // Outside "CN" mode this overwrites the valueText and priceText set above with dmnInfo
        // values and hides descText, so it has to stay after those assignments.
        if (AppConfig.getInstance().dmnMode != "CN") {
            val dmnCoupon = item.dmnInfo
            binding.contentBinding.descText.setVisibility(View.GONE)
            binding.contentBinding.valueText.setText(dmnCoupon.name + dmnCoupon.symbol)
            binding.contentBinding.priceText.setText(dmnCoupon.price)
        } else {
            binding.contentBinding.descText.setText(item.desc)
            binding.contentBinding.descText.setVisibility(if (StringUtils.isEmpty(item.desc)) View.GONE else View.VISIBLE)
        }

        // This is the same 30dp radius as the half circles, passed on to the arrow's click
        // listener.
        val radius = ViewUtils.dpToPxOrZero(holder.itemView.context, 30)
        binding.contentBinding.explainArrow.setOnClickListener(MultiActionClickListener(item, this, radius))
        // Expansion is set from the item on every bind, so a reused holder does not keep the
        // previous row's expanded state.
        if (item.isExpired) {
            binding.expandableLayout.expand()
            binding.contentBinding.explainArrow.setImageResource(R.drawable.ic_bonus_explain_up)
        } else {
            binding.expandableLayout.collapse()
            binding.contentBinding.explainArrow.setImageResource(R.drawable.ic_bonus_explain_down)
        }
    }

    inner class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface CouponClickListener {
        fun onCouponClick(bonus: Bonus)
    }

    companion object {
        private const val VIEW_TYPE_COUPON = 2
    }
}
