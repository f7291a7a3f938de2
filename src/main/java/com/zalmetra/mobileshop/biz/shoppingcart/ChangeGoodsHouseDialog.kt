/*
 * A bottom-anchored dialog that shows one cart item's name, image and price, and lets the user
 * pick another warehouse and activity through the embedded change-house view. The init block fills
 * the header from the CartGoods and wires the view's selection callback back to this dialog, so
 * that picking an activity updates the shown price. The OK button reports either the new selection
 * or a cancel to the registered OnHouseChangeListener. Every dismissal also reports a cancel. Call
 * setListener before the user interacts, or these outcomes are dropped.
 */
package com.zalmetra.mobileshop.biz.shoppingcart

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsActivityInfo
import com.zalmetra.mobileshop.biz.goods.widget.HouseDialogListener
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods
import com.zalmetra.mobileshop.databinding.DialogChangeGoodsHouseBinding
import app.cart2.CartApi
import app.cart2.ScrollHeightLimiter

/**
 * 修改仓库
 */
class ChangeGoodsHouseDialog(context: Context, private val goods: CartGoods) : Dialog(context, R.style.Dialog_Bottom), View.OnClickListener {

    private lateinit var binding: DialogChangeGoodsHouseBinding

    /**
     * onConfirm gets the goods' cartId (nullable), the selected house's title and the selected
     * activity's id.
     */
    interface OnHouseChangeListener {
        fun onConfirm(cartId: String?, goodsId: String, actId: String)

        fun onCancel()
    }

    /**
     * While this is null, the confirm, cancel and dismiss paths all run with no outside effect.
     */
    private var listener: OnHouseChangeListener? = null

    fun setListener(listener: OnHouseChangeListener) {
        this.listener = listener
    }

    init {
        CartApi(context)
        binding = DialogChangeGoodsHouseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.goodsName.text = goods.goodsName
        binding.goodsImage.setImageURI(goods.photo?.imgSmall)
        binding.goodsPrice.text = goods.finalPrice
        // Both fonts are loaded from the app assets each time a dialog is built.
        binding.goodsPricePrefix.typeface = Typeface.createFromAsset(this.context.assets, "fonts/OPPOSans-M.ttf")
        binding.goodsPrice.typeface = Typeface.createFromAsset(this.context.assets, "fonts/OPPOSans-B.ttf")

        val viewContainer = binding.houseViewContainer
        // The limiter runs on every global layout pass of the container, so the container is
        // re-checked whenever its content changes size.
        viewContainer.viewTreeObserver.addOnGlobalLayoutListener(ScrollHeightLimiter(viewContainer, this@ChangeGoodsHouseDialog))

        // In onClick, both the root and the close icon lead to dismiss(), which in turn fires
        // onDismissCallback.
        binding.root.setOnClickListener(this)
        binding.icClose.setOnClickListener(this)
        binding.changeHouseView.setGoods(goods)
        binding.changeHouseView.setOnHouseChangeListener(HouseDialogListener(this))
        binding.btnOk.setOnClickListener(this)
        // Every dismissal, including a tap on the close icon or the root, reaches onCancel through
        // this listener.
        setOnDismissListener { onDismissCallback(it) }
        window?.setGravity(Gravity.BOTTOM)
    }

    /**
     * Only the price text follows the new activity; the name and image stay as set in init.
     */
    private fun onActivityInfoChanged(actInfo: GoodsActivityInfo) {
        binding.goodsPrice.text = actInfo.finalPrice
    }

    companion object {
        /** The warehouse view picked another activity (see HouseDialogListener). */
        @JvmStatic
        fun onActSelected(dialog: ChangeGoodsHouseDialog, actInfo: GoodsActivityInfo) {
            dialog.onActivityInfoChanged(actInfo)
        }
    }

    private fun onDismissCallback(dialog: DialogInterface) {
        listener?.onCancel()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.root_view, R.id.ic_close -> {
                dismiss()
            }
            R.id.btn_ok -> {
                // If the selection still matches the original activity, OK is treated as a cancel
                // and no confirm is sent.
                if (binding.changeHouseView.hasActChanged()) {
                    val goodsHouse = binding.changeHouseView.selectedGoodsHouse
                    val actInfo = binding.changeHouseView.selectedActInfo
                    // cartId may be null; houseId and actId come from the current selection.
                    // GoodsHouse keeps the house id in title (see SimpleGoods.fromJson).
                    listener?.onConfirm(goods.cartId, goodsHouse.title, actInfo.actId)
                } else {
                    listener?.onCancel()
                }
            }
        }
    }


}
