/*
 * Shows a membership card offer on the checkout page: a toggle, price, name and description, plus
 * a dialog with an image that explains the card. The constructor inflates the row and the dialog
 * and wires the dialog buttons and the whole view to CheckOrderMembershipFeeClickListener flags.
 * bind fills the text, connects the toggle, the description tap and the protocol link, sizes the
 * dialog and logs a tracking event. Each toggle change goes to the selection listener and shows
 * the protocol link only while the toggle is checked. The dialog is dismissed when the view leaves
 * the window.
 */
package com.zalmetra.mobileshop.biz.checkout.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ToggleButton
import app.model2.GoodsInfo
import app.security.ExpressFormatter
import app.security.TextSpans
import app.util3.ViewUtils
import com.bumptech.glide.EnumValueUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import text.StringUtils

/**
 *  下单页会员卡权益
 */
class CheckOrderMembershipFeeView : FrameLayout {
    private var selectionListener: OnMembershipFeeSelectionChangedListener? = null
    private val checkBtn by lazy { findViewById<ToggleButton>(R.id.check_order_membership_check_btn) }
    private val markTipTv by lazy { findViewById<TextView>(R.id.check_order_membership_mark_tip) }
    private val discountDesc by lazy { findViewById<TextView>(R.id.check_order_membership_discount_desc) }
    private val descView by lazy { findViewById<TextView>(R.id.check_order_membership_desc) }
    private val cardPrice by lazy { findViewById<TextView>(R.id.check_order_membership_fee_card_price) }
    private val cardName by lazy { findViewById<TextView>(R.id.check_order_membership_fee_card_name) }
    private val cardProtocol by lazy { findViewById<View>(R.id.check_order_membership_fee_card_protocol) }
    /**
     * Created with the view's context at construction; its content is set in the constructor.
     */
    private val infoDialog: Dialog = Dialog(context)
    /**
     * Assigned in the constructor from the dialog's content, so it is ready before bind.
     */
    private val gifImage: NetImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.check_order_membership_fee, this)
        val view = View.inflate(context, R.layout.check_order_membership_fee_dialog, null)
        infoDialog.setContentView(view)
        infoDialog.setCanceledOnTouchOutside(true)
        // Flags 0 and 1 both dismiss the dialog.
        view.findViewById<View>(R.id.close_btn_area).setOnClickListener(CheckOrderMembershipFeeClickListener(0))
        view.findViewById<View>(R.id.confirm_btn_area).setOnClickListener(CheckOrderMembershipFeeClickListener(1))
        infoDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The width is fixed at 300dp here; bind later derives the height from this width.
        val lp: WindowManager.LayoutParams? = infoDialog.window?.attributes
        lp?.width = ViewUtils.dpToPxOrZero(context, 300)
        infoDialog.window?.attributes = lp
        gifImage = infoDialog.findViewById(R.id.image_view)
        // Flag 2 flips the toggle, which then runs onCheckChanged.
        setOnClickListener(CheckOrderMembershipFeeClickListener(2))
    }

    fun bind(membershipFreeInfo: GoodsInfo) {
        // The mark tip is hidden when the name is empty.
        markTipTv.visibility = if (!StringUtils.isEmpty(membershipFreeInfo.name)) View.VISIBLE else View.GONE
        markTipTv.text = membershipFreeInfo.name
        discountDesc.text = ExpressFormatter.format(membershipFreeInfo.discountDesc)
        descView.text = membershipFreeInfo.desc
        cardPrice.text = TextSpans.toPlainText(membershipFreeInfo.serviceCharge)
        cardPrice.typeface = Typeface.createFromAsset(this@CheckOrderMembershipFeeView.context.assets, "fonts/OPPOSans-M.ttf")
        cardName.text = membershipFreeInfo.cardTypeName
        descView.setOnClickListener {
            // Does nothing when there is no image URL.
            if (membershipFreeInfo.questionImageUrl.isNotBlank()) {
                infoDialog.show()
            }
        }
        // Set in bind, so toggle changes before the first bind reach no listener.
        checkBtn.setOnCheckedChangeListener { buttonView, isChecked -> onCheckChanged(buttonView, isChecked) }
        val layoutParams = infoDialog.window?.attributes
        // Height is width divided by ratio: a 900px width with ratio 1.5 gives 600px.
        layoutParams?.let { it.height = (it.width / membershipFreeInfo.ratio).toInt() }
        infoDialog.window?.attributes = layoutParams
        gifImage.setGifUrl(membershipFreeInfo.questionImageUrl)
        // The protocol link opens the membership rules page (the package-level listener's default
        // action); the inner listener has no action for it.
        cardProtocol.setOnClickListener(com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderMembershipFeeClickListener(this, 3))
        // One tracking event per bind call, carrying the "mt" code.
        HashMap<String, String>().let {
            it["mt"] = EnumValueUtils.pageMtCode(1)
            Analysis.trackEvent("fullscreen_checkout", it)
        }
    }

    fun clearSelection() {
        // If the toggle was checked, the change fires onCheckChanged, so the listener hears false
        // and the protocol link is hidden.
        checkBtn.isChecked = false
    }

    fun getOnMembershipFeeSelectionChangedListener(): OnMembershipFeeSelectionChangedListener? = selectionListener

    fun setOnMembershipFeeSelectionChangedListener(selectionListener: OnMembershipFeeSelectionChangedListener?) {
        this.selectionListener = selectionListener
    }

    /**
     * Reads the toggle directly; no separate selection state is kept.
     */
    fun isChecked(): Boolean = checkBtn.isChecked

    /**
     * Closes a dialog that is still open when the view leaves its window.
     */
    override fun onDetachedFromWindow() {
        infoDialog.dismiss()
        super.onDetachedFromWindow()
    }

    /**
     * The listener is notified before the protocol link's visibility changes.
     */
    fun onCheckChanged(buttonView: android.widget.CompoundButton, isChecked: Boolean) {
        selectionListener?.onSelectionChanged(isChecked)
        cardProtocol.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    /**
     * Any flag other than 0, 1 or 2 does nothing.
     */
    inner class CheckOrderMembershipFeeClickListener(var flag: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (flag) {
                0 -> infoDialog.dismiss()
                1 -> infoDialog.dismiss()
                2 -> checkBtn.isChecked = !checkBtn.isChecked
            }
        }
    }

    companion object {
        /** The card description's tap (as bind sets it): the info dialog opens when it has an image. */
        @JvmStatic
        fun onCardClick(membershipFreeInfo: GoodsInfo, view: CheckOrderMembershipFeeView, v: View?) {
            if (membershipFreeInfo.questionImageUrl.isNotBlank()) {
                view.infoDialog.show()
            }
        }

        /**
         * Same action as flag 2: flipping the toggle runs onCheckChanged.
         */
        @JvmStatic
        fun onToggleCheck(view: CheckOrderMembershipFeeView, v: View?) {
            view.checkBtn.isChecked = !view.checkBtn.isChecked
        }

        /**
         * Same action as flag 1.
         */
        @JvmStatic
        fun onConfirmClick(view: CheckOrderMembershipFeeView, v: View?) {
            view.infoDialog.dismiss()
        }

        /**
         * Same action as flag 0.
         */
        @JvmStatic
        fun onCloseClick(view: CheckOrderMembershipFeeView, v: View?) {
            view.infoDialog.dismiss()
        }
    }

    /**
     * Called with the new state on each toggle change once bind has wired the toggle.
     */
    interface OnMembershipFeeSelectionChangedListener {
        fun onSelectionChanged(isChecked: Boolean)
    }

}
