/*
 * Builds Intents and launches screens: customer service, checkout, down payment, main-tab
 * switching, activities in other apps, login, the clipboard popup and the preference-tag page.
 * Every checkout helper except the down-payment one picks its target the same way:
 * DmnHelper.hasDmn() first, then isFreeTaxActive(), then CheckOutActivity. It packs the order data
 * into a JSON string under "attach_info" and tags the origin with "pay_src". @JvmStatic lets Java
 * callers use these as plain static methods. The overloads mostly forward to a fuller version with
 * default values.
 */
package com.zalmetra.component.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.links.ShareLinks
import app.unicorn.support.CustomerService
import app.util3.ViewUtils
import com.lihang.R
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity
import com.zalmetra.international.order.DmnCheckOutActivity
import com.zalmetra.mobileshop.biz.account.session.LoginSessionManager
import com.zalmetra.mobileshop.biz.account.setting.identify.ModifyIdInfoActivity
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.checkout.CheckOutActivity
import com.zalmetra.mobileshop.biz.checkout.PopCheckOutActivity
import com.zalmetra.mobileshop.biz.checkout.PopCheckOutDownPaymentActivity
import com.zalmetra.mobileshop.biz.clipboard.ClipBoardPopupActivity
import com.zalmetra.mobileshop.biz.clipboard.protocol.ClipBoardPopupCoverInfo
import com.zalmetra.mobileshop.biz.config.DmnHelper
import com.zalmetra.mobileshop.biz.express.ExpressActivity
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.homepage.MainActivity
import com.zalmetra.mobileshop.biz.order.OrderInfoActivity
import com.zalmetra.mobileshop.biz.order.OrderListActivity
import com.zalmetra.mobileshop.biz.payment.ui.PayResultActivity
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods
import org.json.JSONException
import org.json.JSONObject
import app.config.AppConfig.isFreeTaxActive
import text.StringUtils

object ActivityUtils {

    const val KEY_URL = "url"
    const val KEY_TITLE = "title"
    const val KEY_COUNTRY = "country"

    /**
     * Distinct request codes let a caller's onActivityResult tell launches apart. REQUEST_LOGIN is
     * the default code for the login overloads, and openDownPaymentForResult uses
     * REQUEST_DOWN_PAYMENT.
     */
    const val REQUEST_LOGIN = 101
    const val REQUEST_COMMENT = 102
    const val REQUEST_CHECK_IN = 103
    const val REQUEST_DOWN_PAYMENT = 104
    const val REQUEST_ADD_TO_CART = 105
    const val REQUEST_CODE_PAY = 106

    @JvmStatic
    fun openConsumerServiceActivity(context: Context) {
        // A null map means no pre-filled message is sent.
        openConsumerServiceActivity(context, null)
    }

    @JvmStatic
    fun openConsumerServiceActivity(context: Context, map: HashMap<String, String>?) {
        // Null when the map is null or has no "content" key.
        val content = map?.get("content")
        // The page label is a fixed name for the listed activity types; for any other context it
        // is the class's simple name, so a MainActivity context sends "MainActivity".
        CustomerService.openServiceActivity(context, context.getString(R.string.app_name), "",
                when (context) {
                    is ExpressActivity -> "物流详情页"
                    is GoodsDetailActivity -> "商品详情页"
                    is PayResultActivity -> "支付结果页"
                    is ModifyIdInfoActivity -> "实名认证页"
                    is OrderListActivity -> "订单列表页"
                    is OrderInfoActivity -> "订单详情页"
                    else -> context::class.java.simpleName
                }, content)
    }

    @JvmStatic
    fun openConsumerServiceWithPreSendMsg(context: Context, msg: String?) {
        val map = hashMapOf<String, String>()
        // A null msg leaves the map empty, so content arrives as null, as in the one-argument
        // overload.
        if (msg != null) map["content"] = msg

        openConsumerServiceActivity(context, map)
    }

    @JvmStatic
    fun startCheckActivity(context: Context, goodsId: String?, houseId: String?, buyCnt: Int, actId: String?) {
        // The Dmn check comes first, so DmnCheckOutActivity is chosen even when free tax is
        // active.
        val intent = if (DmnHelper.hasDmn()) Intent(context, DmnCheckOutActivity::class.java) else {
            if (isFreeTaxActive()) Intent(context, PopCheckOutActivity::class.java) else Intent(context, CheckOutActivity::class.java)
        }

        val json = JSONObject()
        try {
            // With Android's org.json, a null value removes the key, so a null goodsId, houseId or
            // actId is simply left out of attach_info.
            json.put("goods_id", goodsId)
            json.put("house_id", houseId)
            json.put("buy_count", buyCnt)
            json.put("act_id", actId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        intent.putExtra("attach_info", json.toString())
        intent.putExtra("pay_src", "purchase")
        context.startActivity(intent)
    }

    @JvmStatic
    fun startCheckActivity(context: Context, goodsId: String?, houseId: String?,
                           buyCnt: Int, actId: String?, key: String?) {

        val intent = if (DmnHelper.hasDmn()) Intent(context, DmnCheckOutActivity::class.java) else {
            if (isFreeTaxActive()) Intent(context, PopCheckOutActivity::class.java) else Intent(context, CheckOutActivity::class.java)
        }

        val json = JSONObject()
        try {
            json.put("goods_id", goodsId)
            json.put("house_id", houseId)
            json.put("buy_count", buyCnt)
            json.put("act_id", actId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        intent.putExtra("attach_info", json.toString())
        intent.putExtra("pay_src", "purchase")
        // "key" is attached only when StringUtils.isEmpty reports it non-empty, so the target
        // never receives an empty key.
        if (!StringUtils.isEmpty(key)) {
            intent.putExtra("key", key)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun startCheckActivity(context: Context, goodsId: String?, houseId: String?,
                           buyCnt: Int, actId: String?, fqNum: String?, recvCouponId: String?,
                           userCouponId: String?, cartFrom: String?, key: String?) {

        val intent = if (DmnHelper.hasDmn()) Intent(context, DmnCheckOutActivity::class.java) else {
            if (isFreeTaxActive()) Intent(context, PopCheckOutActivity::class.java) else Intent(context, CheckOutActivity::class.java)
        }

        val json = JSONObject()
        try {
            json.put("goods_id", goodsId)
            json.put("house_id", houseId)
            json.put("buy_count", buyCnt)
            json.put("act_id", actId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        intent.putExtra("attach_info", json.toString())
        intent.putExtra("pay_src", "purchase")
        // Each optional extra is added only when non-empty, so the checkout sees it as absent
        // rather than as an empty string.
        if (!StringUtils.isEmpty(fqNum)) {
            intent.putExtra("fq_num", fqNum)
        }
        if (!StringUtils.isEmpty(key)) {
            intent.putExtra("key", key)
        }
        if (!StringUtils.isEmpty(cartFrom)) {
            intent.putExtra("cart_from", cartFrom)
        }
        if (!StringUtils.isEmpty(recvCouponId)) {
            intent.putExtra("recv_coupon_id", recvCouponId)
        }
        if (!StringUtils.isEmpty(userCouponId)) {
            intent.putExtra("user_coupon_id", userCouponId)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun startCheckActivity(context: Context, cartGoodsList: List<CartGoods>, houseGiftId: String?,
                           recvCouponId: String?, userCouponId: String?) {

        val intent = if (DmnHelper.hasDmn()) Intent(context, DmnCheckOutActivity::class.java) else {
            if (isFreeTaxActive()) Intent(context, PopCheckOutActivity::class.java) else Intent(context, CheckOutActivity::class.java)
        }

        val sCartIds = StringBuilder()
        for (cartGoods in cartGoodsList) {
            // Each id is prefixed with "|", and the first "|" is removed below. Cart ids 11 and 12
            // give "|11|12" and then "11|12".
            sCartIds.append("|").append(cartGoods.cartId)
        }
        // For an empty list the builder is empty and delete(0, 1) does nothing, so cart_ids
        // becomes "".
        sCartIds.delete(0, 1)

        val json = JSONObject()
        try {
            json.put("cart_ids", sCartIds.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val sCartActIds = StringBuilder()
        for (cartGoods in cartGoodsList) {
            // Pairs are "cartId,actId" joined by "|". Cart 11 with act 3 and cart 12 with act 0
            // give "11,3|12,0".
            sCartActIds.append("|").append(cartGoods.cartId).append(",").append(cartGoods.actId)
        }
        sCartActIds.delete(0, 1)

        try {
            json.put("cart_act_ids", sCartActIds.toString())
            // An empty or null gift id is sent as "0".
            json.put("house_gift_id", if (StringUtils.isEmpty(houseGiftId)) "0" else houseGiftId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        intent.putExtra("attach_info", json.toString())
        // "cart" marks a cart checkout, where the single-goods overloads send "purchase" and the
        // order overload sends "presale2".
        intent.putExtra("pay_src", "cart")

        if (!StringUtils.isEmpty(recvCouponId)) {
            intent.putExtra("recv_coupon_id", recvCouponId)
        }
        if (!StringUtils.isEmpty(userCouponId)) {
            intent.putExtra("user_coupon_id", userCouponId)
        }

        context.startActivity(intent)


    }

    @JvmStatic
    fun openDownPaymentForResult(activity: Activity, goods: Goods, fqNum: String?) {
        // Always the down-payment checkout, without the Dmn or free-tax choice.
        val intent = Intent(activity, PopCheckOutDownPaymentActivity::class.java)

        val value = JSONObject()
        try {
            value.put("goods_id", goods.goodsId)
            // buy_count is fixed at the string "1" here, while the purchase overloads send an Int.
            value.put("buy_count", "1")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        intent.putExtra("attach_info", value.toString())
        intent.putExtra("goods", goods)
        // fq_num is put even when null, unlike the checkout overloads, which skip empty values.
        intent.putExtra("fq_num", fqNum)
        activity.startActivityForResult(intent, REQUEST_DOWN_PAYMENT)
    }

    @JvmStatic
    fun openDownPaymentForResult(activity: Activity, goods: Goods) {
        openDownPaymentForResult(activity, goods, null)
    }

    @JvmStatic
    fun openMainTabWithIndex(intent: Intent?, context: Context, mainTabIndex: Int) {
        // Reuses the caller's intent, keeping its existing extras, or starts from a new one when
        // null.
        val targetIntent = intent ?: Intent()
        targetIntent.action = "main.action.SWITCH_TAB"
        // With CLEAR_TOP, an existing MainActivity in the task is reused and the activities above
        // it are closed.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        targetIntent.setClass(context, MainActivity::class.java)
        // The same index goes under both "main_tab_index" and "tab_index".
        targetIntent.putExtra("main_tab_index", mainTabIndex)
        // MainActivity reads the tab as an Int under tab_index, as openMainTab puts it
        targetIntent.putExtra("tab_index", mainTabIndex)
        startActivity(context, targetIntent)
    }

    @JvmStatic
    fun openMainTabToCate(intent: Intent?, context: Context, cateId: Int) {
        // A null intent makes this a no-op, unlike openMainTabWithIndex, which creates one.
        if (intent != null) {
            intent.action = "main.action.SWITCH_TAB"
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.setClass(context, MainActivity::class.java)
            intent.putExtra("cate_brand", cateId)
            // The tab is fixed at 1; the category id travels separately as "cate_brand".
            intent.putExtra("tab_index", 1)
            startActivity(context, intent)
        }

    }

    @JvmStatic
    fun openMainTab(context: Context, tagetTab: Int) {
        // The action is set through the constructor, on a fresh intent with no extra data.
        val intent = Intent("main.action.SWITCH_TAB")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.setClass(context, MainActivity::class.java)
        intent.putExtra("tab_index", tagetTab)
        startActivity(context, intent)
    }

    @JvmStatic
    fun openMainTab(intent: Intent?, context: Context, tagetTab: Int) {
        // Does nothing when intent is null.
        if (intent != null) {
            intent.action = "main.action.SWITCH_TAB"
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.setClass(context, MainActivity::class.java)
            intent.putExtra("tab_index", tagetTab)
            startActivity(context, intent)
        }
    }

    @JvmStatic
    fun startActivity(context: Context, intent: Intent) {
        // Only ActivityNotFoundException is caught and logged; other exceptions reach the caller.
        // The main-tab helpers launch through here, while the checkout helpers call
        // context.startActivity directly.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun startCheckActivity(context: Context, orderSN: String?) {
        val intent = if (DmnHelper.hasDmn()) Intent(context, DmnCheckOutActivity::class.java) else {
            if (isFreeTaxActive()) Intent(context, PopCheckOutActivity::class.java) else Intent(context, CheckOutActivity::class.java)
        }

        val value = JSONObject()
        try {
            // The order is identified only by its serial number, with pay_src "presale2".
            value.put("order_sn", orderSN)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        intent.putExtra("attach_info", value.toString())
        intent.putExtra("pay_src", "presale2")
        context.startActivity(intent)

    }

    /**
     * 打开其他APP内的页面
     *
     * @param context
     * @param channel 目标页面，格式为 "包名,类名"
     * @param channelName 未安装时提示用的APP名称
     */
    @JvmStatic
    fun openOtherAppBySchema(context: Context, channel: String?, channelName: String?) {
        // A null channel returns silently, with no toast.
        if (channel == null) {
            return
        }
        try {
            // Trailing empty parts are dropped, so "pkg,Cls," still gives two parts, while "pkg"
            // or "a,b,c" fail the size check and return.
            val goodsComponent = channel.split(",").dropLastWhile { it.isEmpty() }
            if (goodsComponent.size != 2) {
                return
            }
            // The first part is the package and the second is the class name.
            val component = ComponentName(goodsComponent[0], goodsComponent[1])

            val intent = Intent(Intent.ACTION_VIEW)
            intent.component = component
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            // NEW_TASK lets this start from any Context, including ones that are not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Kotlin string concatenation turns a null channelName into the text "null" before the
            // suffix.
            ViewUtils.showBottomToast(context, channelName + "未安装")
        } catch (e: Exception) {

        }

    }

    @JvmStatic
    fun startCustomService(context: Context) {
        val reason = ShareLinks.fromPage
        // Opens a fixed help page through ShoppingWebActivity.start2 with false as its flag, and
        // sends neither a page label nor a message.
        ShoppingWebActivity.start2(context, "https://m.shop.example/html/customerHelpList", false)
    }

    @JvmStatic
    fun startUniversalLoginActivity(context: Context, registerType: Analysis.Register, payload: String?) {
        // The login overloads all forward down to LoginSessionManager.requestLogin, with false as
        // its first argument; REQUEST_LOGIN and bindingMobileForOneKeyLogin = false are the
        // defaults.
        startUniversalLoginActivity(context, registerType, payload, REQUEST_LOGIN)
    }

    @JvmStatic
    fun startUniversalLoginActivity(context: Context, registerType: Analysis.Register, payload: String?, requestCode: Int) {
        startUniversalLoginActivity(context, registerType, payload, requestCode, false)
    }

    @JvmStatic
    fun startUniversalLoginActivity(context: Context, registerType: Analysis.Register, payload: String?, requestCode: Int, bindingMobileForOneKeyLogin: Boolean) {
        LoginSessionManager.requestLogin(false, context, registerType, payload, requestCode, bindingMobileForOneKeyLogin)
    }

    @JvmStatic
    fun startUniversalFullscreenLoginActivity(context: Context, registerType: Analysis.Register, payload: String?) {
        startUniversalFullscreenLoginActivity(context, registerType, payload, REQUEST_LOGIN)
    }

    @JvmStatic
    fun startUniversalFullscreenLoginActivity(context: Context, registerType: Analysis.Register, payload: String?, requestCode: Int) {
        // Passes the same arguments to requestLogin as the matching non-fullscreen overload.
        LoginSessionManager.requestLogin(false, context, registerType, payload, requestCode, false)
    }

    @JvmStatic
    fun startUniversalLoginActivity(context: Context, registerType: Analysis.Register) {
        startUniversalLoginActivity(context, registerType, null)
    }

    @JvmStatic
    fun startUniversalFullscreenLoginActivity(context: Context, registerType: Analysis.Register) {
        startUniversalFullscreenLoginActivity(context, registerType, null)
    }

    @JvmStatic
    fun startUniversalLoginActivity(context: Context, registerSource: Int, payload: String?) {
        // The Int source becomes a Register through Analysis.Register.ofSource before forwarding.
        startUniversalLoginActivity(context, Analysis.Register.ofSource(registerSource), payload)
    }

    @JvmStatic
    fun startUniversalLoginActivity(context: Context, registerSource: Int) {
        startUniversalLoginActivity(context, Analysis.Register.ofSource(registerSource))
    }

    @JvmStatic
    fun startUniversalFullscreenLoginActivity(context: Context, registerSource: Int) {
        startUniversalFullscreenLoginActivity(context, Analysis.Register.ofSource(registerSource))
    }

    @JvmStatic
    fun startFullscreenLoginActivity(context: Context) {
        // Uses register source 0.
        startUniversalFullscreenLoginActivity(context, 0)
    }

    @JvmStatic
    fun startClipBoardPopupActivity(context: Context, info: ClipBoardPopupCoverInfo) {
        val intent = Intent(context, ClipBoardPopupActivity::class.java)
        intent.putExtra("coverInfo", info)
        // Starting an activity from a non-Activity context needs NEW_TASK, so it is added only in
        // that case.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 打开用户偏好标签页
     * @param context
     * @param entryType 进入页面的类型
     * @param postRegOK 对应 needPostRegOK 参数
     */
    @JvmStatic
    fun startUserPreferenceTagActivity(context: Context, entryType: UserPreferenceTagActivity.EntryType, postRegOK: Boolean) {
        // Sets calledByJS to false for native callers.
        startUserPreferenceTagActivity(context, entryType, postRegOK, false)
    }

    // calledByJS 标记是否由 H5 调用
    @JvmStatic
    fun startUserPreferenceTagActivity(context: Context, entryType: UserPreferenceTagActivity.EntryType, postRegOK: Boolean, calledByJS: Boolean) {
        // Unlike startClipBoardPopupActivity, no NEW_TASK flag is added here.
        val intent = Intent(context, UserPreferenceTagActivity::class.java)
        intent.putExtra("entryType", entryType)
        intent.putExtra("needPostRegOK", postRegOK)
        intent.putExtra("isCalledByJS", calledByJS)
        context.startActivity(intent)
    }
}
