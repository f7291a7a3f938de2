/*
 * Bottom sheet that offers an interest-free instalment purchase for one goods item. During
 * construction it picks the first zero-charge cell from the goods' first instalment list and
 * labels it. It then works out a buy status from the goods fields and shows either a VIP button or
 * an add-to-cart button. The add-to-cart button gets a DispatchClickListener that carries the
 * chosen cell. addToCart sends the request through CartApi and passes AddToCartCallback, which
 * dismisses this dialog on success.
 */
package app.popup

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.DispatchClickListener
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.databinding.DialogGoodsFqBinding
import goods.GoodsBuyStatus
import app.cart2.CartApi
import app.click.SchemeRouter

class GoodsFqDialog(context: Context, private val goods: Goods) : Dialog(context, R.style.Dialog_Bottom) {
    private var cartHelper: CartApi? = null

    private var binding: DialogGoodsFqBinding=DialogGoodsFqBinding.inflate(layoutInflater)
    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        cartHelper = CartApi(getContext())
        window?.setGravity(Gravity.BOTTOM)
        // first instalment option without service charge
        val cell=goods.fqList.getOrNull(0)?.cells?.find { it.serviceCharge=="0" }
        // If no zero-charge cell exists, the description is left unchanged and addToCart later
        // receives a null cell.
        if (cell!=null){
            binding.fqNumDesc.text=cell.fqNum.toString() + "期免息"
        }
        binding.close.setOnClickListener(ReasonClickListener(this, 1))
        // The first matching branch wins, so being off sale or out of stock outranks every
        // promotion field. For example, an item that is on sale, has stock, has no regular,
        // pre-sale or VIP info, has settlementType 1, is not purchase-only and has isPreSale true
        // gives FIRST_BUY.
        val buyStatus = when {
            !goods.isOnsell -> GoodsBuyStatus.DOES_NOT_SALE
            goods.residueCount == 0 -> GoodsBuyStatus.NO_STOCK
            goods.regularInfo != null -> GoodsBuyStatus.REGULAR_BUY
            goods.preSaleInfo != null -> GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT
            goods.vipBuyInfo != null -> GoodsBuyStatus.BUY_VIP_CARD
            goods.settlementType == 2 -> GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN
            goods.isPurchaseOnly -> GoodsBuyStatus.BUY_NOW
            goods.isPreSale -> GoodsBuyStatus.FIRST_BUY
            else -> GoodsBuyStatus.ADD_TO_CART
        }

        // Only FIRST_BUY shows the VIP button. Every other status, including DOES_NOT_SALE and
        // NO_STOCK, shows the add-to-cart button.
        when (buyStatus) {
            GoodsBuyStatus.FIRST_BUY -> {
                binding.ok.visibility=View.GONE
                binding.buyVip.visibility=View.VISIBLE
                binding.buyVip.setOnClickListener(ReasonClickListener(this, 0))
            }
            else -> {
                binding.ok.visibility = View.VISIBLE
                binding.buyVip.visibility = View.GONE
                binding.ok.setText("免息加购")
                binding.ok.setOnClickListener(DispatchClickListener(this, cell))
            }
        }

    }

    fun openFqInfo(v:View?) {
        // Requires vipBuyInfo to be non-null; otherwise the !! throws.
        SchemeRouter.openLink(getContext(),goods.vipBuyInfo!!.action)

    }

    fun addToCart(cell: HbFqCell?, v: View?) {
        // Requires a non-null goodsId. It adds quantity 1 with the cell's instalment count, which
        // is null when there is no cell, and sends a missing actId as an empty string.
        cartHelper?.addCartGoodsBasic(goods.goodsId!!, goods.houseId, goods.actId.orEmpty(), 1, cell?.fqNum, "ad", AddToCartCallback(this))

    }


}
