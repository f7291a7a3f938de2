/*
 * One View.OnClickListener serves fifteen unrelated screens. Each public constructor pairs a fixed
 * type code with a typed target and extra. onClick switches on that code, casts both values back
 * to those constructor types and runs that screen's action. The action may open a link, dismiss a
 * dialog, track an event or delegate to a static handler. Because the primary constructor is
 * private, each code can only be built with its matching pair of types.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import app.cart.dialog.CartDiscountDialog
import app.cart.model.CartHouseData
import app.cart.model.CartHouseGroup
import app.cart.model.CartPackage
import app.click.SchemeRouter
import app.coupon.CouponDialog
import app.login.listeners.UserSession
import app.popup.GoodsFqDialog
import app.popup.OnConfirmListener
import app.popup.ReqPermissionDialog
import app.recall.RepurchaseRecallGoods
import app.recall.RepurchaseRecallInfo
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData
import com.zalmetra.mobileshop.biz.goods.protocol.ShareAd
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.order.protocol.OrderShareVersionExt
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.biz.payment.ui.PayResultActivity
import com.zalmetra.mobileshop.biz.popup.AlertImgDialogFragment
import com.zalmetra.mobileshop.biz.popup.protocol.AlertImage
import com.zalmetra.mobileshop.biz.repurchase.RepurchaseRecallEntryView
import com.zalmetra.mobileshop.biz.search.protocol.SearchAdGoods
import com.zalmetra.mobileshop.biz.search.protocol.SearchCoupon
import com.zalmetra.mobileshop.biz.search.widget.SearchAdGoodsLoopView
import com.zalmetra.mobileshop.biz.share.ui.ShareHalfScreenActivity
import com.zalmetra.mobileshop.biz.shoppingcart.adapter.CartVoucherAdapter
import com.zalmetra.mobileshop.biz.shoppingcart.scrapeup.ActCouDanActivity
import com.zalmetra.mobileshop.biz.shoppingcart.scrapeup.CouDanActivity
import java.util.HashMap
import text.StringUtils

// Shared click listener; `type` selects which handler runs with `target` and `extra`.
class DispatchClickListener private constructor(
        val type: Int,
        val target: Any?,
        val extra: Any?
) : View.OnClickListener {

    constructor(target: GoodsCommentDetailAct, extra: GoodsCommentListItemData):
            this(0, target, extra)

    constructor(target: PayResultActivity, extra: OrderShareVersionExt.TuanInfo):
            this(1, target, extra)

    constructor(target: AlertImage, extra: AlertImgDialogFragment):
            this(2, target, extra)

    constructor(target: GoodsFqDialog, extra: HbFqCell?):
            this(3, target, extra)

    constructor(target: Dialog, extra: OnConfirmListener?):
            this(4, target, extra)

    constructor(target: ReqPermissionDialog, extra: Dialog):
            this(5, target, extra)

    constructor(target: RepurchaseRecallEntryView, extra: RepurchaseRecallGoods):
            this(6, target, extra)

    constructor(target: RepurchaseRecallEntryView, extra: RepurchaseRecallInfo):
            this(7, target, extra)

    constructor(target: SearchAdGoods, extra: SearchAdGoodsLoopView):
            this(8, target, extra)

    constructor(target: CouponDialog, extra: SearchCoupon):
            this(9, target, extra)

    constructor(target: ShareHalfScreenActivity, extra: ShareAd):
            this(10, target, extra)

    constructor(target: Bonus, extra: CartVoucherAdapter.VoucherViewHolder):
            this(11, target, extra)

    constructor(target: CartDiscountDialog, extra: CartHouseData):
            this(12, target, extra)

    constructor(target: ActCouDanActivity, extra: CartPackage):
            this(13, target, extra)

    constructor(target: CartHouseGroup, extra: CouDanActivity):
            this(14, target, extra)

    /**
     * Each cast smart-casts target and extra for the rest of its branch; a pair of the wrong types
     * would throw ClassCastException.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                target as GoodsCommentDetailAct
                extra as GoodsCommentListItemData
                val intent = Intent(target, GoodsCommentAddAct::class.java)
                intent.putExtra("comment_data", extra)
                // Opens GoodsCommentAddAct with this comment under comment_data and request code
                // 2, so the detail screen's result arrives under that code.
                target.startActivityForResult(intent, 2)
            }
            1 -> {
                target as PayResultActivity
                extra as OrderShareVersionExt.TuanInfo
                // The tuanDesc value is opened as a link, and the payment result screen is then
                // finished.
                SchemeRouter.openLink(target.activity, extra.tuanDesc)
                target.finish()
            }
            2 -> {
                target as AlertImage
                extra as AlertImgDialogFragment
                // Tracks the boot ad click with the image's extras and the value 3, then dismisses
                // the image dialog.
                Analysis.trackBootAd(target.extras, 3)
                extra.dismiss()
            }
            3 -> {
                target as GoodsFqDialog
                extra as HbFqCell?
                target.addToCart(extra, v)
            }
            4 -> {
                target as Dialog
                extra as OnConfirmListener?
                target.dismiss()
                extra?.onConfirm()
            }
            5 -> {
                target as ReqPermissionDialog
                extra as Dialog
                // Delegates to the static handler with both values and the clicked view.
                ReqPermissionDialog.onOkClicked(target, extra, v)
            }
            6 -> {
                target as RepurchaseRecallEntryView
                extra as RepurchaseRecallGoods
                // Codes 6 and 7 both open their item's action link using the entry view's context.
                SchemeRouter.openLink(target.context, extra.action)
            }
            7 -> {
                target as RepurchaseRecallEntryView
                extra as RepurchaseRecallInfo
                SchemeRouter.openLink(target.context, extra.action)
            }
            8 -> {
                target as SearchAdGoods
                extra as SearchAdGoodsLoopView
                // The ad_ext query parameter of the ad's action is read once for the optional ext
                // field below.
                val paramExt = Uri.parse(target.action).getQueryParameter("ad_ext")
                val dict = HashMap<String, String>()
                dict["ns"] = "search_result_click"
                dict["act"] = target.uuid.toString()
                dict["mt"] = target.adId
                dict["tai"] = target.adChannel
                dict["pos"] = target.adSource
                // ent depends on the action URI path: /jump_ritao gives 2, /http gives 1, and any
                // other path gives 100.
                if ("/jump_ritao" == Uri.parse(target.action).path) {
                    dict["ent"] = "2"
                } else if ("/http" == Uri.parse(target.action).path) {
                    dict["ent"] = "1"
                } else {
                    dict["ent"] = "100"
                }
                // ext is added only when ad_ext is present and non-empty.
                if (!StringUtils.isEmpty(paramExt)) {
                    dict["ext"] = paramExt.toString()
                }
                Analysis.trackEvent("search_result_click", dict)
                // uuid and the URL-encoded adSource are appended as further query parameters. For
                // example, action x?a=1, uuid 7 and adSource "ab c" give
                // x?a=1&uuid=7&search_keyword=ab%20c.
                val action = StringBuilder(target.action).append("&uuid=" + target.uuid)
                        .append("&search_keyword=" + Uri.encode(target.adSource))
                SchemeRouter.openLink(extra.context, action.toString())
            }
            9 -> {
                target as CouponDialog
                extra as SearchCoupon
                // A logged-out user goes to login with code 45 and the dialog stays open. A
                // logged-in user follows the coupon's bonus action, and the dialog closes.
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(target.context, 45)
                } else {
                    SchemeRouter.openLink(target.context, extra.bonus.action)
                    target.dismiss()
                }
            }
            10 -> {
                target as ShareHalfScreenActivity
                extra as ShareAd
                // The share activity itself is the context for opening the ad link.
                SchemeRouter.openLink(target, extra.action)
            }
            11 -> {
                target as Bonus
                extra as CartVoucherAdapter.VoucherViewHolder
                // The view holder handles the explain click and receives itself as one of the
                // arguments.
                extra.onExplainClick(target, extra, v)

            }
            12 -> {
                target as CartDiscountDialog
                extra as CartHouseData
                CartDiscountDialog.onDiscountClick(target, extra, v)
            }
            13 -> {
                target as ActCouDanActivity
                extra as CartPackage
                ActCouDanActivity.onPackageClick(target, extra, v)
            }
            else -> {
                // The else branch covers code 14, and would also take any other code.
                target as CartHouseGroup
                extra as CouDanActivity
                CouDanActivity.onHouseClick(target, extra, v)
            }
        }
    }
}
