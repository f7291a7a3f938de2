/*
 * Shows a list of Bonus coupons as rows inside a vlayout DelegateAdapter, with one
 * BonusItemBinding layout per row. onCreateViewHolder inflates the row, and onBindViewHolder turns
 * each coupon's status, received, selected, discountType, available, extStyle, dmn mode and
 * expired fields into view visibility, text, typefaces, colors and backgrounds. Clicks are handed
 * to CartCouponClickListener and MultiActionClickListener, which both receive this adapter. The
 * listener set through setListener can only be read back through the companion getListener. The
 * single binding field is overwritten on every create and bind, so it always points at the last
 * row touched.
 */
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
 * The caller owns the layout helper and the backing list. getItemCount reads the list directly, so
 * the caller must notify the adapter after changing it.
 */
class CartCouponAdapter(
    private val layoutHelper: LayoutHelper,
    private val couponList: ArrayList<Bonus>
) : DelegateAdapter.Adapter<CartCouponAdapter.CouponViewHolder>() {

    /**
     * This is shared by all rows and reassigned in both onCreateViewHolder and onBindViewHolder,
     * so outside those calls it refers to whichever view was inflated or bound most recently, not
     * to any particular position.
     */
    lateinit var binding: BonusItemBinding
    /**
     * This stays null until setListener is called, so anything reading it through getListener must
     * handle null.
     */
    private var listener: CouponClickListener? = null

    /**
     * The helper passed in at construction decides where this section is placed within the
     * DelegateAdapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

    /**
     * Every position reports the same constant, so all rows share one view type and one recycling
     * pool.
     */
    override fun getItemViewType(position: Int) = VIEW_TYPE_COUPON

    override fun getItemCount() = couponList.size

    fun setListener(listener: CouponClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CouponViewHolder {
        // attachToRoot is false because RecyclerView attaches the returned itemView itself.
        binding = BonusItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CouponViewHolder(binding.root)
    }

    override fun onBindViewHolder(
        holder: CouponViewHolder,
        position: Int
    ) {
        // Work on the views of the holder being bound
        binding = BonusItemBinding.bind(holder.itemView)

        // position must lie within couponList, because there is no bounds check here.
        val item = couponList[position]
        //显示状态图标
        when (item.status) {
            // Status 10 shows the ic_bonus_used icon and status 20 shows ic_bonus_invalid,
            // whatever selected is. Only other statuses look at selected.
            10 -> {
                binding.content.bonusItemInvalidIcon.setImageResource(R.drawable.ic_bonus_used)
                binding.content.bonusItemInvalidIcon.visibility = View.VISIBLE
            }

            20 -> {
                binding.content.bonusItemInvalidIcon.setImageResource(R.drawable.ic_bonus_invalid)
                binding.content.bonusItemInvalidIcon.visibility = View.VISIBLE
            }

            else -> if (item.selected) {
                // For a selected coupon the action button is hidden here. The received block below
                // runs afterwards and can show it again, for example when received is false.
                binding.content.bonusItemInvalidIcon.setImageResource(R.drawable.ic_bonus_received)
                binding.content.bonusItemInvalidIcon.visibility  = View.VISIBLE
                //已经选中了该优惠券，则不显示动作按钮
                binding.content.bonusItemAction.visibility = View.GONE
            } else {
                binding.content.bonusItemInvalidIcon.visibility = View.GONE
            }
        }
        // The explain arrow appears only when intro has text.
        binding.content.bonusItemExplain.visibility = if (StringUtils.isEmpty(item.intro)) View.GONE else View.VISIBLE

        // An unreceived coupon always gets a visible, selected "receive" button whose click
        // handler is built with mode 0, whatever its status.
        if (!item.received) {
            //未领取的要显示按钮
            binding.content.bonusItemAction.visibility  = View.VISIBLE
            binding.content.bonusItemAction.setText(R.string.bonus_receive)
            binding.content.bonusItemAction.isSelected = true
            binding.content.bonusItemAction.setOnClickListener(CartCouponClickListener(this, item, 0))
        } else {
            // For a received coupon, the button's selected state follows available, so the
            // selector background switches with it.
            binding.content.bonusItemAction.isSelected = item.available
            when (item.status) {
                0 -> {
                    binding.content.bonusItemAction.setText(R.string.bonus_go_buy)
                    // The button is visible only when action is non-empty, type is not 0 and the
                    // coupon is not selected. For example, type 1 with an action and selected
                    // false shows it, while type 0 hides it.
                    binding.content.bonusItemAction.visibility = if (!StringUtils.isEmpty(item.action) && item.type != 0 && !item.selected) View.VISIBLE else View.GONE
                    binding.content.bonusItemAction.isClickable = true
                    binding.content.bonusItemAction.setOnClickListener(
                        CartCouponClickListener(
                            this,
                            item,
                            1
                        )
                    )
                }

                30 -> {
                    binding.content.bonusItemAction.setText(R.string.bonus_not_start)
                    // Clicks are blocked with isClickable false, but any listener left from an
                    // earlier bind of this recycled view is not removed.
                    binding.content.bonusItemAction.isClickable = false
                    binding.content.bonusItemAction.visibility = View.VISIBLE
                }

                else -> binding.content.bonusItemAction.visibility  = View.GONE
            }
        }

        // discountType 0 shows the amount with a suffix when discountMode is 1 and with a prefix
        // otherwise. Types 1 and 2 show the left title instead, and types 3 and 4 show the amount
        // with a prefix. Any other value changes nothing, so the recycled views keep their
        // previous visibility.
        when (item.discountType) {
            0 -> {
                binding.content.bonusItemMoneyLayout.visibility  = View.VISIBLE
                if (item.discountMode == 1) {
                    binding.content.bonusItemSuffix.visibility = View.VISIBLE
                    binding.content.bonusItemPrefix.visibility = View.GONE
                } else {
                    binding.content.bonusItemPrefix.visibility = View.VISIBLE
                    binding.content.bonusItemSuffix.visibility = View.GONE
                }

                binding.content.bonusLeftTitle.visibility  = View.GONE
            }

            1, 2 -> {
                binding.content.bonusItemMoneyLayout.visibility = View.GONE
                binding.content.bonusLeftTitle.visibility = View.VISIBLE
            }

            3, 4 -> {
                binding.content.bonusItemMoneyLayout.visibility  = View.VISIBLE
                binding.content.bonusItemPrefix.visibility  = View.VISIBLE
                binding.content.bonusItemSuffix.visibility = View.GONE
                binding.content.bonusLeftTitle.visibility = View.GONE
            }
            else -> {}
        }
        // These decorations are reset to GONE first, so a recycled row whose new coupon has no
        // extStyle or is unavailable does not keep them.
        binding.middleLineContainer.visibility = View.GONE
        binding.middleLineTopCover.visibility  = View.GONE
        binding.middleLineBottomCover.visibility  = View.GONE
        binding.explain.explainTopLine.visibility  = View.GONE
        if(item.available){
            // With a non-null extStyle, every color field used below is dereferenced with !!, so
            // any null color throws NullPointerException during bind.
            val uiColor = item.extStyle
            if(uiColor != null){
                binding.middleLineContainer.visibility  = View.VISIBLE
                binding.middleLineTopCover.visibility  = View.VISIBLE
                binding.middleLineBottomCover.visibility  = View.VISIBLE

                //背景色
                var builder = StateDrawableBuilder(0, 2, uiColor.borderColor!!.argb, 0)
                binding.bgColorView.background = builder.build()

                binding.content.bonusItemAction.setTextColor(uiColor.btnFontColor!!.argb)
                // SRC_ATOP tints the existing button background with btnBgColor instead of
                // replacing the drawable.
                binding.content.bonusItemAction.background.setColorFilter(PorterDuffColorFilter(uiColor.btnBgColor!!.argb, PorterDuff.Mode.SRC_ATOP))
                binding.content.bonusItemMoney.setTextColor(uiColor.leftFontColor!!.argb)
                binding.content.bonusItemPrefix.setTextColor(uiColor.leftFontColor!!.argb)
                binding.content.bonusItemSuffix.setTextColor(uiColor.leftFontColor!!.argb)
                binding.content.bonusItemLimitDesc.setTextColor(uiColor.leftFontColor!!.argb)
                binding.content.bonusLeftTitle.setTextColor(uiColor.leftFontColor!!.argb)

                binding.middleLine.setColorFilter(uiColor.borderColor!!.argb)

                //分割线
                binding.explain.explainTopLine.visibility = View.VISIBLE
                binding.explain.explainTopLine.setBackgroundColor(uiColor.borderColor!!.argb)

                //背景半圆
                val radius = ViewUtils.dpToPxOrZero(holder.itemView.context, 30)
                // The first four values are 0 and the last four are the radius. radii1 below is
                // the mirror image, so the top and bottom circle views get opposite rounded sides.
                val radii = floatArrayOf(0f, 0f, 0f, 0f, radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat())
                builder = StateDrawableBuilder(-1, 2, uiColor.borderColor!!.argb, radii)
                binding.middleLineTopCircle.background = builder.build()
                val radii1 = floatArrayOf(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), 0f, 0f, 0f, 0f)
                builder = StateDrawableBuilder(-1, 2, uiColor.borderColor!!.argb, radii1)
                binding.middleLineBottomCircle.background = builder.build()

                binding.content.bonusItemLimitMoney.setTextColor(uiColor.rightFontColor!!.argb)
                binding.content.bonusItemType.setTextColor(uiColor.rightFontColor!!.argb)
                binding.content.bonusItemValidTime.setTextColor(uiColor.rightFontColor!!.argb)
                //箭头
                binding.content.bonusItemExplain.setColorFilter(uiColor.rightFontColor!!.argb)

                builder = StateDrawableBuilder(uiColor.bottomBgColor!!.argb, 0, uiColor.bottomBgColor!!.argb, 0)
                binding.explain.bonusExplainView.background = builder.build()
                binding.explain.bonusItemExplainContent.setTextColor(uiColor.bottomFontColor!!.argb)

                // When bgImg is set, only the image is loaded, and the left and right content
                // backgrounds are left as an earlier bind set them.
                if (!StringUtils.isEmpty(uiColor.bgImg)) {
                    //显示背景
                    binding.content.bgImg.setImageURI(uiColor.bgImg)
                } else {
                    //背景色
                    binding.content.bonusItemContentLeft.setBackgroundColor(uiColor.leftBgColor!!.argb)
                    //背景色
                    binding.content.bonusItemContentRight.setBackgroundColor(uiColor.rightBgColor!!.argb)
                }
            } else {
                //设置成原来的颜色
                //左边界
                binding.content.bonusItemContentLeft.setBackgroundResource(R.drawable.ic_coupon_valid_left)
                //右边界
                binding.content.bonusItemContentRight.setBackgroundResource(R.drawable.ic_coupon_valid_right)
                //动作按钮
                binding.content.bonusItemAction.setBackgroundResource(R.drawable.bg_ea4141_eeeeee_round12dp_selector)
                binding.explain.bonusExplainView.setBackgroundResource(R.drawable.bg_fffbfb_stroke_ffc6c6)

                // Without extStyle, the default red theme is restored through resources, so
                // recycled rows lose colors set by a styled coupon.
                TextColors.applyTextColor(holder.itemView, R.color.TextColorRed, binding.content.bonusItemPrefix)
                TextColors.applyTextColor(holder.itemView, R.color.TextColorRed, binding.content.bonusItemSuffix)
                TextColors.applyTextColor(holder.itemView, R.color.TextColorRed, binding.content.bonusItemMoney)
                TextColors.applyTextColor(holder.itemView, R.color.TextColorRed, binding.content.bonusItemLimitDesc)
                TextColors.applyTextColor(holder.itemView, R.color.TextColorWhite, binding.content.bonusItemAction)
            }
        } else {
            //无法使用优惠券
            binding.content.bonusItemContentLeft.setBackgroundResource(R.drawable.ic_coupon_invalid_left)
            // Unavailable coupons get the invalid backgrounds and a gray color on every text view,
            // including the action button.
            binding.content.bonusItemContentRight.setBackgroundResource(R.drawable.ic_coupon_invalid_right)
            binding.explain.bonusExplainView.setBackgroundResource(R.drawable.bg_ffffff_stroke_dddddd)

            TextColors.applyTextColor(holder.itemView, R.color.TextColorGrayMiddle, binding.content.bonusLeftTitle)
            TextColors.applyTextColor(holder.itemView, R.color.TextColorGrayMiddle, binding.content.bonusItemPrefix)
            TextColors.applyTextColor(holder.itemView, R.color.TextColorGrayMiddle, binding.content.bonusItemSuffix)
            TextColors.applyTextColor(holder.itemView, R.color.TextColorGrayMiddle, binding.content.bonusItemMoney)
            TextColors.applyTextColor(holder.itemView, R.color.TextColorGrayMiddle, binding.content.bonusItemLimitDesc)
            TextColors.applyTextColor(holder.itemView, R.color.TextColorGrayMiddle, binding.content.bonusItemAction)
        }

        // Three asset font weights are loaded by path on every bind, for the prefix, the amount
        // and the valid time.
        binding.content.bonusItemPrefix.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/OPPOSans-M.ttf")
        binding.content.bonusLeftTitle.text = item.name
        // The left title and the limit text both show item.name.
        binding.content.bonusItemLimitMoney.text = item.name
        binding.content.bonusItemMoney.text = item.price
        binding.content.bonusItemMoney.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/OPPOSans-H.ttf")
        binding.content.bonusItemValidTime.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "fonts/OPPOSans-R.ttf")
        binding.content.bonusItemValidTime.text = item.showTime
        binding.content.bonusItemType.text = item.typeRelName
        binding.explain.bonusItemExplainContent.text = item.intro

        // The check box is always hidden and never clickable in this adapter.
        binding.bonusItemChecked.setClickable(false)
        binding.bonusItemChecked.setVisibility(View.GONE)

        // Outside "CN" mode, the prefix becomes dmnInfo's name followed by its symbol, the amount
        // comes from dmnInfo's price, and the limit description is hidden. dmnInfo is used without
        // a null check.
        if (AppConfig.getInstance().dmnMode != "CN") {
            val dmnCoupon = item.dmnInfo
            binding.content.bonusItemLimitDesc.setVisibility(View.GONE)
            binding.content.bonusItemPrefix.setText(dmnCoupon.getName() + dmnCoupon.getSymbol())
            binding.content.bonusItemMoney.setText(dmnCoupon.getPrice())
        } else {
            // In "CN" mode, desc is shown only when it is non-empty, and the prefix keeps the text
            // from the layout.
            binding.content.bonusItemLimitDesc.setText(item.desc)
            binding.content.bonusItemLimitDesc.setVisibility(if (StringUtils.isEmpty(item.desc)) View.GONE else View.VISIBLE)
        }

        val radius = ViewUtils.dpToPxOrZero(holder.itemView.context, 30)
        // The explain arrow's handler receives the coupon, this adapter and the 30 dp radius.
        binding.content.bonusItemExplain.setOnClickListener(MultiActionClickListener(item, this, radius))
        // expired decides whether the explanation starts expanded. true shows the content with the
        // up arrow, and false hides it with the down arrow.
        if (item.expired) {
            binding.expandableLayout.showContent()
            binding.content.bonusItemExplain.setImageResource(R.drawable.ic_bonus_explain_up)
        } else {
            binding.expandableLayout.hideContent()
            binding.content.bonusItemExplain.setImageResource(R.drawable.ic_bonus_explain_down)
        }
    }

    /**
     * Holds no references of its own, so onBindViewHolder rebinds itemView to reach the child
     * views.
     */
    inner class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The only way to call this from outside is to set it with setListener and read it back with
     * getListener.
     */
    interface CouponClickListener {
        fun onCouponClick(bonus: Bonus)
    }

    companion object {
        /**
         * Returned by getItemViewType for every position.
         */
        private const val VIEW_TYPE_COUPON = 2

        /**
         * Exposes the private listener to Java callers. It returns null if setListener was never
         * called.
         */
        @JvmStatic
        fun getListener(adapter: CartCouponAdapter): CouponClickListener? = adapter.listener
    }
}
