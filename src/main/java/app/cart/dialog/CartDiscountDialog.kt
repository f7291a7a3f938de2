/*
 * Shows a bottom-anchored dialog with the price and discount breakdown of one cart group, plus a
 * checkout button. The constructor inflates the layout and wires the close button, and
 * bindCartGroup must then be called to fill texts, fonts and row visibility from the group's
 * detail. A discount row shows only when StringUtils.hasValue accepts its amount, and the new-user
 * row only when virginInfo is non-null. The checkout button and onDiscountClick both pass the
 * group to the AdapterCallback's onSubmitGroup and then dismiss the dialog.
 */
package app.cart.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import app.cart.model.CartHouseData
import app.cart2.AdapterCallback
import app.security.FontUtils
import app.security.TextSpans
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.databinding.DialogCartDiscountInfoBinding
import community.CommunityApi
import text.StringUtils

/**
 * Bottom dialog showing the price and discount breakdown of a cart group.
 */
class CartDiscountDialog(context: Context, private val clickListener: AdapterCallback) :
    Dialog(context, R.style.Dialog_Bottom) {

    /**
     * Assigned in init, so it is ready before any call to bindCartGroup.
     */
    private lateinit var binding: DialogCartDiscountInfoBinding

    init {
        CommunityApi(this.context)
        binding = DialogCartDiscountInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The window can be null, so gravity is set only when one exists.
        window?.setGravity(Gravity.BOTTOM)
        // A touch outside closes the dialog, the same as the close button.
        setCanceledOnTouchOutside(true)
        binding.dialogIvClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Each call overwrites every text, visibility and the checkout listener, so the dialog shows
     * only the last group bound.
     */
    fun bindCartGroup(cartGroup: CartHouseData) {
        val detail = cartGroup.detail
        // The tip shows only when the user's level number equals 7.
        binding.discountYinghuaTip.visibility = if (UserInfo.getInstance().levelNumber == 7) View.VISIBLE else View.GONE
        binding.tvGoodsPrice.typeface = FontUtils.FontHolder.getTypeface(context)
        binding.tvVipDiscountPrice.typeface = FontUtils.FontHolder.getTypeface(context)
        binding.tvPromoDiscountPrice.typeface = FontUtils.FontHolder.getTypeface(context)
        binding.actPrice.typeface = FontUtils.FontHolder.getTypeface(context)
        binding.couponPrice.typeface = FontUtils.FontHolder.getTypeface(context)
        binding.voucherPrice.typeface = FontUtils.FontHolder.getTypeface(context)
        binding.integralPrice.typeface = FontUtils.FontHolder.getTypeface(context)
        binding.tvDiscountAllPrice.typeface = FontUtils.FontHolder.getTypeface(context)
        binding.goodsTotalPriceName.typeface = FontUtils.FontHolder.getTypeface(context)
        // The pre-discount goods price uses formatPrice, while the amounts below use
        // formatDiscountPrice.
        binding.tvGoodsPrice.text = TextSpans.formatPrice(detail.goodsPriceBefore)
        binding.actPrice.text = TextSpans.formatDiscountPrice(detail.actCouponPrice)
        binding.couponPrice.text = TextSpans.formatDiscountPrice(detail.couponPrice)
        binding.voucherPrice.text = TextSpans.formatDiscountPrice(detail.voucherPrice)
        binding.integralPrice.text = TextSpans.formatDiscountPrice(detail.scoreToCash)
        // The tip text is set even when the integral row is hidden below.
        binding.integralTip.text = context.getString(R.string.cart_discount_use_integral, detail.useScore)
        binding.tvDiscountAllPrice.text = TextSpans.formatDiscountPrice(detail.activityPrice)
        binding.tvVipDiscountPrice.text = TextSpans.formatDiscountPrice(detail.platformSubsidy)
        binding.tvPromoDiscountPrice.text = TextSpans.formatDiscountPrice(detail.promoAmount)

        // Visibility follows virginInfo, but the title and amount below are still assigned when it
        // is null.
        binding.viewNewUserFirstDiscount.visibility = if (detail.virginInfo != null) View.VISIBLE else View.GONE
        val virginInfo = detail.virginInfo
        binding.newUserDiscountTitle.text = virginInfo?.desc
        binding.newUserDiscountMoney.text = TextSpans.formatDiscountPrice(virginInfo?.name)
        binding.newUserDiscountMoney.typeface = FontUtils.FontHolder.getTypeface(context)

        // Rows are hidden rather than left empty. For example, if couponPrice has no value,
        // viewCoupon is GONE while its text from above stays set.
        binding.vipDiscountView.visibility = if (StringUtils.hasValue(detail.platformSubsidy)) View.VISIBLE else View.GONE
        binding.viewPromoAmount.visibility = if (StringUtils.hasValue(detail.promoAmount)) View.VISIBLE else View.GONE
        binding.viewAct.visibility = if (StringUtils.hasValue(detail.actCouponPrice)) View.VISIBLE else View.GONE
        binding.viewCoupon.visibility = if (StringUtils.hasValue(detail.couponPrice)) View.VISIBLE else View.GONE
        binding.viewVoucher.visibility = if (StringUtils.hasValue(detail.voucherPrice)) View.VISIBLE else View.GONE
        binding.viewIntegral.visibility = if (StringUtils.hasValue(detail.scoreToCash)) View.VISIBLE else View.GONE

        // Each call loads the asset font again. The prefix and discount amount use the medium
        // weight, and the order total uses the bold one.
        binding.payDiscountPrefix.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
        binding.tvPayDiscountMoney.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
        // Shows the raw activityPrice string, while tvDiscountAllPrice shows the same value
        // through formatDiscountPrice.
        binding.tvPayDiscountMoney.text = detail.activityPrice
        binding.orderTotalPrice.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        binding.orderTotalPrice.text = TextSpans.formatTotalPrice(detail.activityAfterPrice)
        // Fills houseName and buyGoodsCount into the checkout label.
        binding.cartItemFooterPay.text = context.getString(R.string.cart_group_checkout, detail.houseName, detail.buyGoodsCount)
        // canBuy sets both the enabled state and the colour. A disabled button delivers no clicks,
        // so the listener below runs only when canBuy is true.
        if (detail.canBuy) {
            binding.cartItemFooterPay.isEnabled = true
            binding.cartItemFooterPay.setTextColor(ContextCompat.getColor(context, R.color.TextColorYellow))
        } else {
            binding.cartItemFooterPay.isEnabled = false
            binding.cartItemFooterPay.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayLight))
        }
        // Set on every bind so it captures the current cartGroup. The group is submitted before
        // the dialog dismisses.
        binding.cartItemFooterPay.setOnClickListener {
            clickListener.onSubmitGroup(cartGroup)
            dismiss()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /** The checkout button's click in listener form (DispatchClickListener kind 12). */
        @JvmStatic
        fun onDiscountClick(dialog: CartDiscountDialog, cartGroup: CartHouseData, v: View) {
            // Runs the same steps as the button listener, but the canBuy check does not apply here
            // because the button's enabled state is never consulted.
            dialog.clickListener.onSubmitGroup(cartGroup)
            dialog.dismiss()
        }
    }

}
