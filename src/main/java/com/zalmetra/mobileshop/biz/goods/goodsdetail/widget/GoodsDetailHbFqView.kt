/*
 * Shows the first interest-free installment plan for a goods item and routes a tap on the cell to
 * the right purchase flow. bind picks the plan cell, fills the tag, price and description texts,
 * and stores spuGroup and selectedCell, which onPayClick later reads. onPayClick branches on
 * getBuyStatus: pre-sale down payment goes to login or the down-payment screen, and goods that
 * cannot be sold stop there. Other goods open either the SKU popup or a reused installment dialog.
 * The child views are looked up lazily.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.bumptech.glide.EnumValueUtils
import com.zalmetra.component.network.security.encryt.MD5Tools
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.goods.goodsdetail.sku.PopSkuActivity
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import goods.getBuyStatus
import goods.GoodsBuyStatus
import app.login.listeners.UserSession
import app.popup.GoodsFqDialog

class GoodsDetailHbFqView(context: Context, attr: AttributeSet) : GoodsDetailCell(context, attr) {
    /**
     * Each child view is resolved on first access through HbFqViewFinder with its own index and
     * then cast, so each index must match the view type cast to below.
     */
    private val fqTagLazy = lazy(HbFqViewFinder(this, 1))
    private val fqTag: TextView
        get() = fqTagLazy.value as TextView
    private val pricePrefixLazy = lazy(HbFqViewFinder(this, 3))
    private val pricePrefix: TextView
        get() = pricePrefixLazy.value as TextView
    private val perFqPriceLazy = lazy(HbFqViewFinder(this, 2))
    private val perFqPrice: TextView
        get() = perFqPriceLazy.value as TextView
    private val fqNumDescLazy = lazy(HbFqViewFinder(this, 0))
    private val fqNumDesc: TextView
        get() = fqNumDescLazy.value as TextView
    private val rootLazy = lazy(HbFqViewFinder(this, 4))
    private val root: View
        get() = rootLazy.value as View
    /**
     * Created on the first click that reaches the dialog branch, then reused, so it keeps the
     * goods passed on that first click.
     */
    private var popup: GoodsFqDialog? = null
    private var spuGroup: SpuGroup? = null
    /**
     * Chosen in bind and read by onPayClick for its fqNum. It stays null when no cell is interest
     * free, and the click paths then pass a null fqNum.
     */
    private var selectedCell: HbFqCell? = null
    companion object {
        /**
         * The installment event is tracked before any status check, so it is sent even for goods
         * that cannot be bought. Each purchase branch casts context to an Activity type, so the
         * view must be hosted in one.
         */
        fun onPayClick(hbFqView: GoodsDetailHbFqView, goods: Goods, view: View) {

            HashMap<String, String>().apply {
                put("mt", 1.toString())
                Analysis.trackEvent("installment", this)
            }

            if (getBuyStatus(goods) == GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT) {
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(hbFqView.context, 6)
                } else {
                    // The src map, when present, is merged first and ta is set to dj afterwards,
                    // replacing any ta key it held.
                    val isFirstPaid = (hbFqView.context as BaseActivity).src
                    val fromParam = (hbFqView.context as BaseActivity).pathList
                    val json = Analysis.toJsonArrayString(fromParam, HashMap<String, String>().apply {
                        if (isFirstPaid != null) {
                            putAll(isFirstPaid)
                        }
                        put("ta", "dj")
                    })
                    // The MD5 of the same JSON string is sent along with it.
                    Analysis.trackEncryptedData("path", json, MD5Tools.toMD5(json))
                    ActivityUtils.openDownPaymentForResult(hbFqView.context as Activity, goods, hbFqView.selectedCell?.fqNum)
                }
            } else {
                if (getBuyStatus(goods) == GoodsBuyStatus.DOES_NOT_SALE
                    || getBuyStatus(goods) == GoodsBuyStatus.NO_STOCK
                ) {
                    return
                }
                // && binds tighter than ||, so this reads isMultiSpec || (status is none of
                // ADD_TO_CART, BUY_VIP_CARD, FIRST_BUY). For example, a single-spec item with
                // status BUY_NOW goes to the SKU popup, while a single-spec ADD_TO_CART item opens
                // the installment dialog.
                if (goods.isMultiSpec || getBuyStatus(goods) != GoodsBuyStatus.ADD_TO_CART
                    && getBuyStatus(goods) != GoodsBuyStatus.BUY_VIP_CARD
                    && getBuyStatus(goods) != GoodsBuyStatus.FIRST_BUY
                ) {
                PopSkuActivity.startPopSkuForResult(
                        hbFqView.context as Activity,
                        goods,
                        hbFqView.spuGroup,
                        getBuyStatus(goods),
                        GoodsBuyStatus.BUY_NOW,
                        hbFqView.selectedCell?.fqNum,
                        "ad",
                        1
                    )
                } else {
                    if (hbFqView.popup == null) {
                        hbFqView.popup = GoodsFqDialog(hbFqView.context, goods)
                    }
                    hbFqView.popup?.apply {
                        show()
                    }
                }
            }
        }
    }

    override fun getMainResSubType(): String {
        return EnumValueUtils.recordTypeCode(18)
    }

    override fun onShown() {
        recordExposure(0)
    }

    fun bind(goods: Goods, spuGroup: SpuGroup?) {
        this.spuGroup = spuGroup
        val fqs = goods.fqList
        val skus = spuGroup?.let { ArrayList(it.skus) }
        // The font is loaded from assets again on every bind.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        if (fqs.size > 0) {
            // Takes the first cell of the first plan whose serviceCharge is exactly the string
            // "0". Cells with charges "1.5", "0", "0" give the second cell, and a charge written
            // as "0.00" does not match.
            selectedCell = fqs[0].cells.filter {
                it.serviceCharge == "0"
            }.run {
                if (isNotEmpty()) {
                   get(0)
                } else {
                    null
                }
            }
            // With no match, the texts below keep whatever they showed before and are not cleared.
            selectedCell?.let {
                fqTag.text = it.fqNum + "期免息"
                pricePrefix.typeface = typeface
                perFqPrice.text = it.price
                perFqPrice.typeface = typeface
                fqNumDesc.text = context.getString(R.string.goods_detail_fq_num_desc, it.fqNum, it.totalServiceCharge)
            }
        }

        // Set even when fqList is empty or no cell was chosen, so taps still run onPayClick.
        root.setOnClickListener { onPayClick(this, goods, it) }
        initAnalysis(1)
    }
}
