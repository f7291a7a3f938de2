/*
 * Wraps the server's cart endpoints as methods on an ApiClient subclass. Each method builds an
 * anonymous ApiRequest named after a remote method, fills in its parameters, can attach a
 * LoadingDialog, and passes it to enqueue2. Each request's onParsed override turns the JSON "data"
 * node into a model and hands it to notifySuccess, so the TaskCallback receives that model; calls
 * that change the cart mostly just report true. Some parsers also write shared state:
 * CartData.houseActivityInfo holds the cart count and is written by both the add and list calls.
 * EventBus messages are posted after adds, activity changes and list loads. The three shorter add
 * variants all end in the full addCartGoods, which also attaches path-tracking values when
 * AppConfig enables path scanning.
 */
package app.cart2

import android.content.Context
import android.content.Intent

import com.zalmetra.component.network.security.encryt.MD5Tools
import com.zalmetra.component.network.transmission.ApiClient
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.component.protocol.ImgAction
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.filter.FilterData
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.popup.MedicineAlertActivity
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGiftItem
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityGoodsItemInfo
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityInfo

import de.greenrobot.event.EventBus

import events.EventPoster
import event.EventMessage

import app.cart.model.BonusGroups
import app.cart.model.CartData
import app.cart.model.CartHouseData
import app.cart.model.CartHouseGroup
import app.cart.model.CartPackage
import app.cart.model.OrderInfo
import app.cart.model.PriceTips
import app.cart.model.SearchResult
import app.cart.model.ShareSessionInfo
import app.config.AppConfig
import app.net.callback.TaskCallback
import app.ui.progress.LoadingDialog
import app.util3.ViewUtils
import notice.RequestError
import text.StringUtils

import org.json.JSONObject

/**
 * 购物车相关api接口
 */
class CartApi(context: Context) : ApiClient(context) {
    /**
     * Fetches the tips for one coupon in a house's activity. The result is a PriceTips parsed from
     * the response's "data" object, or null when that object is absent, and the null is still
     * reported through notifySuccess rather than as a failure.
     */
    fun getCouponTips(showLoading: Boolean, houseId: String, couponId: String, actId: String, coupontipsCallback: TaskCallback<PriceTips?>) {
        val apiRequest: ApiRequest<PriceTips?> = object : ApiRequest<PriceTips?>("Cart.getCoudanCouponTipsByCouponId", coupontipsCallback) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                val dataJson = jsonData.optJSONObject("data") ?: return this.notifySuccess(null, cacheHit)
                val tips = PriceTips()
                tips.parse(dataJson)

                return notifySuccess(tips, cacheHit)
            }
        }

        // The dialog is attached only when showLoading is true; otherwise the request runs with no
        // LoadingDialog.
        if (showLoading) {
            apiRequest.dialog = LoadingDialog(context, false)
        }

        apiRequest.putParam("house_id", houseId)
        apiRequest.putParam("coupon_id", couponId)
        apiRequest.putParam("activity_id", actId)

        this.enqueue2(apiRequest)
    }

    /**
     * Lowers the quantity of one cart row through Cart.decrBuyCount. The response body is never
     * read: any response that reaches onParsed is reported as true, so callers learn only that the
     * call got through, not the new count.
     */
    fun decreaseBuyCount(cartId: String, count: Int, showLoading: Boolean, tc: TaskCallback<Boolean?>) {
        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("Cart.decrBuyCount", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                this.notifySuccess(true, cacheHit)
            }
        }

        apiRequest.putParam("cart_id", cartId)
        apiRequest.putParam("count", count.toString())

        if (showLoading) {
            apiRequest.dialog = LoadingDialog(this.context, false)
        }

        this.enqueue2(apiRequest)
    }

    /**
     * Removes invalid goods from the cart. The ids are sent as one pipe-separated string, and op
     * is "1" when isHouse is true and "0" otherwise. Any parsed response is reported as true.
     */
    fun deleteInvalidGoods(goodsIds: ArrayList<String>, isHouse: Boolean, tc: TaskCallback<Boolean?>) {
        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("Cart.delInvalidGoods", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                this.notifySuccess(true, cacheHit)
            }
        }

        apiRequest.putParam("op", (if (isHouse) 1 else 0).toString())
        val builder = StringBuilder()

        // Each id is prefixed with a pipe and the leading pipe is dropped afterwards, so
        // ["12","34"] builds "|12|34" and ends as "12|34".
        for (id in goodsIds) {
            builder.append("|").append(id)
        }

        // On an empty list the builder is empty and delete(0, 1) clamps its end to length 0, so
        // nothing is removed and "goods_ids" is sent as an empty string instead of throwing.
        builder.delete(0, 1)
        apiRequest.putExtra("goods_ids", builder.toString())
        // The dialog is always attached here; there is no showLoading flag.
        apiRequest.dialog = LoadingDialog(this.context, false)

        this.enqueue2(apiRequest)
    }

    /**
     * Deletes cart rows by cart id using the same pipe-joining as deleteInvalidGoods. op is "1" or
     * "0" from the Boolean flag, and any parsed response is reported as true.
     */
    fun deleteCartGoods(cartIds: ArrayList<String>, op: Boolean, tc: TaskCallback<Boolean?>) {
        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("Cart.delByCartIds", tc) {

            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                this.notifySuccess(true, cacheHit)
            }
        }

        apiRequest.putParam("op", (if (op) 1 else 0).toString())

        val iterator = cartIds.iterator()

        val builder = StringBuilder()
        while (iterator.hasNext()) {
            builder.append("|").append(iterator.next())
        }
        // Same leading-pipe trim as above; an empty cartIds list gives an empty "cart_ids" value.
        builder.delete(0, 1)

        apiRequest.putExtra("cart_ids", builder.toString())
        apiRequest.dialog = LoadingDialog(this.context, false)

        this.enqueue2(apiRequest)
    }

    /**
     * Sends cart_id and count to Cart.changeBuyCount. This method, incrBuyCount and
     * decreaseBuyCount build identical parameter sets and differ only in the remote method name.
     */
    fun changeBuyCount(cartId: String, count: Int, showLoading: Boolean, tc: TaskCallback<Boolean?>) {
        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("Cart.changeBuyCount", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                this.notifySuccess(true, cacheHit)
            }
        }

        apiRequest.putParam("cart_id", cartId)
        apiRequest.putParam("count", count.toString())

        if (showLoading) {
            apiRequest.dialog = LoadingDialog(this.context, false)
        }

        this.enqueue2(apiRequest)
    }

    /**
     * Loads the configuration for one activity in a house into a CartPackage. The name,
     * satisfaction flag and panel texts come from "activity_info", the selectable gifts from
     * "canselgifts", and one ShareSessionInfo comes from each "nav_list" entry.
     */
    fun getCoudanConf(houseId: String, activityId: String, tc: TaskCallback<CartPackage>) {
        val apiRequest: ApiRequest<CartPackage> = object : ApiRequest<CartPackage>("Cart.getActivityCoudanConf", tc) {


            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                val dataJson = jsonData.optJSONObject("data") ?: return
                val pkg = CartPackage()
                val activityInfoJson = dataJson.optJSONObject("activity_info")
                pkg.name = activityInfoJson.optString("name")
                activityInfoJson.optString("type_name")
                activityInfoJson.optString("activity_type")
                activityInfoJson.optString("activity_id")
                activityInfoJson.optInt("is_use_activity")
                // hasActivity is true only when is_satisfy_activity equals 1; a missing key reads
                // as 0 and so gives false.
                pkg.hasActivity = activityInfoJson.optInt("is_satisfy_activity") == 1
                // The panel title goes into action, and the activity goods price text goes into
                // actionName.
                pkg.action = activityInfoJson.optString("panel_title")
                pkg.actionName = activityInfoJson.optString("activity_goods_price")
                GiftGoods().fromJson(activityInfoJson.optJSONObject("sel_gift"))
                val canselgiftsJson = activityInfoJson.optJSONArray("canselgifts")

                // A missing "canselgifts" array counts as length 0, so pkg.gifts stays empty.
                for (i in 0 until (canselgiftsJson?.length() ?: 0)) {
                    val giftGoods = GiftGoods()
                    giftGoods.fromJson(canselgiftsJson.optJSONObject(i))
                    pkg.gifts.add(giftGoods)
                }

                val navJsonArray = dataJson.optJSONArray("nav_list")

                if (navJsonArray != null) {
                    for (i in 0 until navJsonArray.length()) {
                        val nav = navJsonArray.optJSONObject(i)
                        val session = ShareSessionInfo()
                        // Each nav entry maps name to sessionId, price_range_id to sessionHolder,
                        // and is_selected == 1 to cancelled. Entries keep the server's order in
                        // bonusGroups.
                        session.sessionId = nav.optString("name")
                        session.sessionHolder = nav.optString("price_range_id")
                        session.cancelled = nav.optInt("is_selected") == 1
                        pkg.bonusGroups.add(session)
                    }
                }

                this.notifySuccess(pkg, cacheHit)
            }
        }

        apiRequest.putParam("house_id", houseId)
        apiRequest.putParam("activity_id", activityId)

        this.enqueue2(apiRequest)
    }

    //获取活动礼物商品
    fun getActivityGiftGoods(actId: String, tc: TaskCallback<List<CartGiftItem>>) {
        // The list keeps the order of the "data" array. Items are read only when
        // StringUtils.isEmpty does not reject the array; otherwise an empty list, not null, is
        // delivered.
        val apiRequest: ApiRequest<List<CartGiftItem>> = object : ApiRequest<List<CartGiftItem>>("Cart.getActivityGoodsList", tc) {

            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                val datas: MutableList<CartGiftItem> = ArrayList()
                val jArr = jsonData.optJSONArray("data")
                if (!StringUtils.isEmpty(jArr)) {
                    for (s in 0 until jArr.length()) {
                        datas.add(CartGiftItem.fromJson(jArr.optJSONObject(s)))
                    }
                }
                this.notifySuccess(datas, cacheHit)

            }
        }
        apiRequest.putParam("activity_id", actId)
        // The dialog is always attached; there is no showLoading flag.
        apiRequest.dialog = LoadingDialog(this.context, false)
        this.enqueue2(apiRequest)
    }


    //获取失效活动商品信息
    fun getInvalidActivityGoods(tc: TaskCallback<List<CartHouseActivityGoodsItemInfo>>) {
        // Works like getActivityGiftGoods: each element of "data" becomes a
        // CartHouseActivityGoodsItemInfo in server order. No parameters are put on this request.
        val apiRequest: ApiRequest<List<CartHouseActivityGoodsItemInfo>> = object : ApiRequest<List<CartHouseActivityGoodsItemInfo>>("Cart.getUserCartInvalidActivityGoods", tc) {

            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                val datas: MutableList<CartHouseActivityGoodsItemInfo> = ArrayList()
                val jArr = jsonData.optJSONArray("data")
                if (!StringUtils.isEmpty(jArr)) {
                    for (s in 0 until jArr.length()) {
                        datas.add(CartHouseActivityGoodsItemInfo.fromJson(jArr.optJSONObject(s)))
                    }
                }
                this.notifySuccess(datas, cacheHit)
            }
        }
        apiRequest.dialog = LoadingDialog(this.context, false)
        this.enqueue2(apiRequest)
    }

    /**
     * Runs a paged Cart.couDan search and parses the response's "data" object into a SearchResult
     * for the callback.
     */
    fun getCouDan(page: Int, arguments: Map<String, String>?, data: FilterData, tc: TaskCallback<SearchResult?>) {
        val apiRequest: ApiRequest<SearchResult?> = object : ApiRequest<SearchResult?>("Cart.couDan", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                val result = jsonData.optJSONObject("data")
                val searchResult = SearchResult()
                searchResult.parse(result)
                this.notifySuccess(searchResult, cacheHit)
            }
        }

        // The caller's arguments are put first; sort, the filter keys and page are put after them.
        if (arguments != null) {
            for (key in arguments.keys) {
                apiRequest.putParam(key, arguments.getValue(key))
            }
        }

        apiRequest.putParam("sort", data.filterType)
        // Each filter key becomes one parameter named key.key, whose value joins the chosen
        // options' values with commas. Options with values "a" and "b" give "a,b", a single option
        // gives just its value, and a key with no options gives an empty string.
        for (key in data.filterItems.keys) {
            val options = data.filterItems.getValue(key)

            val builder = StringBuilder()
            for (option in options) {
                if (builder.length > 0) {
                    builder.append(",")
                }
                builder.append(option.value)
            }
            apiRequest.putParam(key.key, builder.toString())
        }
        apiRequest.putParam("page", page.toString())
        this.enqueue2(apiRequest)
    }

    /**
     * Loads one house's coupons into a BonusGroups by sorting four server arrays into four lists.
     * Flags are set after parseJson, so these fixed values win over anything parsed.
     */
    fun getCouponListByHouse(houseId: String, tc: TaskCallback<BonusGroups?>) {
        val apiRequest: ApiRequest<BonusGroups?> = object : ApiRequest<BonusGroups?>("Cart.getCouponListByHouseId", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                val data = BonusGroups()
                val dataJson: JSONObject? = jsonData.optJSONObject("data")

                // The local helper means a missing "data" object simply leaves every list empty,
                // and an empty BonusGroups is still delivered.
                fun dataParse(jsonObject: JSONObject?) {
                    if (jsonObject != null) {
                        // receive_coupon_list goes to availableBonuses with received = false,
                        // available = true and intro cleared.
                        val list = jsonObject.optJSONArray("receive_coupon_list")

                        if(list != null && list.length() > 0) {
                            for (i in 0 until list.length()) {
                                val itemJson = list.optJSONObject(i)
                                val bonus = Bonus()
                                val optJSONObject = itemJson
                                bonus.parseJson(optJSONObject)
                                bonus.received = false
                                bonus.available = true
                                bonus.intro = ""
                                data.availableBonuses.add(bonus)
                            }
                        }
                        // voucher_list goes to expiredBonuses. Only available is forced to true,
                        // so received and intro keep whatever parseJson produced.
                        val unusedJson = jsonObject.optJSONArray("voucher_list")
                        if (!StringUtils.isEmpty(unusedJson)) {
                            for (i in 0 until unusedJson.length()) {
                                val itemJson = unusedJson.optJSONObject(i)
                                val bonus = Bonus()
                                val optJSONObject = itemJson
                                bonus.parseJson(optJSONObject)
                                bonus.available = true
                                data.expiredBonuses.add(bonus)
                            }
                        }

                        // user_coupon_list goes to unavailableBonuses with received = true,
                        // available = true and intro cleared.
                        val usedJson = jsonObject.optJSONArray("user_coupon_list")
                        if (!StringUtils.isEmpty(usedJson)) {
                            for (i in 0 until usedJson.length()) {
                                val itemJson = usedJson.optJSONObject(i)
                                val bonus = Bonus()
                                val optJSONObject = itemJson
                                bonus.parseJson(optJSONObject)
                                bonus.received = true
                                bonus.available = true
                                bonus.intro = ""
                                data.unavailableBonuses.add(bonus)
                            }
                        }

                        // not_use_coupon_list goes to usedBonuses with received = true and
                        // available = false; it is the only group marked unavailable.
                        val localCurrentJson = jsonObject.optJSONArray("not_use_coupon_list")
                        if (!StringUtils.isEmpty(localCurrentJson)) {
                            for (i in 0 until localCurrentJson.length()) {
                                val itemJson = localCurrentJson.optJSONObject(i)
                                val bonus = Bonus()
                                val optJSONObject = itemJson
                                bonus.parseJson(optJSONObject)
                                bonus.received = true
                                bonus.available = false
                                bonus.intro = ""
                                data.usedBonuses.add(bonus)
                            }
                        }
                    }
                }

                dataParse(dataJson)

                this.notifySuccess(data, cacheHit)
            }
        }
        apiRequest.putParam("house_id", houseId)
        this.enqueue2(apiRequest)
    }

    /**
     * Loads one house's cart. "buy_goods_info" becomes the group's OrderInfo, each "goods_list"
     * entry becomes a CartGoods, and "house_activity_info" becomes the activity info.
     */
    fun getCartListByHouse(houseId: String, showLoading: Boolean, tc: TaskCallback<CartHouseGroup>) {
        val getCartByHouseCallback: ApiRequest<CartHouseGroup> = object : ApiRequest<CartHouseGroup>("Cart.getCartListByHouseIdV1", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                val group = CartHouseGroup()
                val dataJson = jsonData.optJSONObject("data")
                group.goods.clear()
                group.house = OrderInfo()
                val heJson = dataJson.optJSONObject("buy_goods_info")
                group.house.parseFrom(heJson)
                val goods = dataJson.optJSONArray("goods_list")

                if (goods != null) {
                    for (i in 0 until goods.length()) {
                        val goodsParse = CartGoods()
                        val goodsParseJson = goods.optJSONObject(i)
                        goodsParse.fromJson(goodsParseJson)
                        // actId is assigned after fromJson, so each row's actId is the row's
                        // "activity_id" string, or an empty string when that key is absent.
                        goodsParse.actId = goodsParseJson.optString("activity_id")
                        group.goods.add(goodsParse)
                    }
                }

                group.activityInfo = CartHouseActivityInfo.fromJson(dataJson.optJSONObject("house_activity_info"))
                this.notifySuccess(group, cacheHit)
            }
        }

        if (showLoading) {
            getCartByHouseCallback.dialog = LoadingDialog(this.context, false)
        }

        getCartByHouseCallback.putParam("house_id", houseId)
        this.enqueue2(getCartByHouseCallback)
    }


    /**
     * Sends cart_id and count to Cart.incrBuyCount and reports true for any parsed response, like
     * the other count methods.
     */
    fun incrBuyCount(cartId: String, count: Int, showLoading: Boolean, tc: TaskCallback<Boolean?>) {
        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("Cart.incrBuyCount", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                this.notifySuccess(true, cacheHit)
            }
        }
        apiRequest.putParam("cart_id", cartId)
        apiRequest.putParam("count", count.toString())

        if (showLoading) {
            apiRequest.dialog = LoadingDialog(this.context, false)
        }

        this.enqueue2(apiRequest)
    }

    /**
     * Sends the activity id and attached-goods id to Cart.optCartAttGoods. Both go through
     * putExtra rather than putParam, as the pipe-joined id lists do.
     */
    fun optCartAttGoods(activityId: String, attGoodsId: String, tc: TaskCallback<Boolean?>) {

        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("Cart.optCartAttGoods", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                this.notifySuccess(true, cacheHit)
            }
        }

        apiRequest.putExtra("activity_id", activityId)
        apiRequest.putExtra("att_goods_id", attGoodsId)
        val dialog = LoadingDialog(this.context, false)
        // The dialog gets a top margin of 330 dp, converted to pixels by ViewUtils.dpToPxOrZero.
        dialog.setTopMargin(ViewUtils.dpToPxOrZero(this.context, 330))
        apiRequest.dialog = dialog
        this.enqueue2(apiRequest)
    }

    /**
     * Sets the selected flag of one cart row: is_selected is "1" when needSync is true and "0"
     * otherwise.
     */
    fun syncStatus(cartId: String, needSync: Boolean, showLoading: Boolean, tc: TaskCallback<Boolean?>) {
        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("Cart.syncStatus", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                this.notifySuccess(true, cacheHit)
            }
        }

        apiRequest.putParam("cart_id", cartId)
        apiRequest.putParam("is_selected", if (needSync) "1" else "0")

        if (showLoading) {
            apiRequest.dialog = LoadingDialog(this.context, false)
        }

        this.enqueue2(apiRequest)
    }

    /**
     * Batch form of syncStatus: the ids are pipe-joined into one "cart_ids" extra, and one
     * is_selected value applies to every id.
     */
    fun batchSyncStatus(cartIds: List<String>, needSync: Boolean, showLoading: Boolean, tc: TaskCallback<Boolean?>) {
        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("Cart.batchSyncStatus", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                this.notifySuccess(true, cacheHit)
            }
        }
        val builder = StringBuilder()
        for (id in cartIds) {
            builder.append("|").append(id)
        }
        // Drops the leading pipe, so ["7","8","9"] gives "7|8|9"; an empty list gives an empty
        // string.
        builder.delete(0, 1)


        apiRequest.putExtra("cart_ids", builder.toString())
        apiRequest.putParam("is_selected", if (needSync) "1" else "0")

        if (showLoading) {
            apiRequest.dialog = LoadingDialog(this.context, false)
        }

        this.enqueue2(apiRequest)
    }

    // loc, ll, lr and pathInfo are not forwarded; the request is sent without caching
    fun addCartGoodsUncached(goodsId: String, houseId: String?, actId: String, count: Int, fq_num: String?, cart_from: String?,
                             loc: String?, ll: String?, lr: String?, pathInfo: String?, tc: TaskCallback<Array<String?>?>) {
        // goodsId, houseId, actId, count, fq_num and cart_from pass through unchanged.
        this.addCartGoods(goodsId, houseId, actId, count, fq_num, cart_from, null, null, null, null, false, tc)
    }

    /**
     * Adds count units of goodsId to the cart. When path scanning is on, the request also carries
     * the path-tracking "scene" and "k" values. When the response has a "data" object, the
     * callback gets a two-element array of notice and count, and two EventBus messages are posted.
     */
    fun addCartGoods(goodsId: String, houseId: String?, actId: String, count: Int, fq_num: String?, cart_from: String?,
                     loc: String?, ll: String?, lr: String?,
                     pathInfo: String?, isCache: Boolean, tc: TaskCallback<Array<String?>?>) {

        val apiRequest: ApiRequest<Array<String?>?> = object : ApiRequest<Array<String?>?>("Cart.add", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                val data = jsonData.optJSONObject("data")
                // Both slots stay null when "data" is missing, so callers must accept [null, null]
                // as a success.
                var strings = arrayOfNulls<String>(2)
                if (data != null) {
                    // cart_count is stored in the shared static CartData.houseActivityInfo, the
                    // same field getCartListV7 resets and refills.
                    CartData.houseActivityInfo = data.optInt("cart_count")
                    val notice = data.optString("notice")
                    val count = data.optInt("count")
                    // Slot 0 holds the notice text and slot 1 holds the returned count as a
                    // string; for example, notice "ok" with count 2 gives ["ok", "2"].
                    strings[0] = notice
                    strings[1] = count.toString()
                    // Both messages are posted before notifySuccess, so subscribers may run before
                    // the callback. The second message carries goodsId.
                    EventBus.getDefault().post(EventMessage(0))
                    EventBus.getDefault().post(EventMessage(1, goodsId))
                }

                this.notifySuccess(strings, cacheHit)
            }

            // Error code 4026 is diverted: MedicineAlertActivity is started from the client's
            // context instead of running the superclass dispatch. Every other error goes through
            // super.dispatchResult.
            override fun dispatchResult(error: RequestError) {
                if (error.code == 4026) {
                    this@CartApi.context.startActivity(Intent(this@CartApi.context, MedicineAlertActivity::class.java))
                } else {
                    super.dispatchResult(error)
                }

            }
        }

        // Path tracking runs only when AppConfig.isPathScanEnabled() is true; otherwise no "scene"
        // or "k" parameter is added and no analysis data is sent.
        if (AppConfig.isPathScanEnabled()) {
            val pathEvent = HashMap<String, String>()
            val buyPath = ArrayList<HashMap<String, String>>()

            var scene = "p"
            // When pathInfo is given, its split pairs seed pathEvent and scene is sent as "p".
            if (!StringUtils.isEmpty(pathInfo)) {
                pathEvent.putAll(Analysis.splitCharsToMap(pathInfo!!))

                apiRequest.putParam("scene", scene)
            } else {
                // Without pathInfo, scene comes from the "sa" entry of the hosting BaseActivity's
                // src map. Nothing is sent when the context is not a BaseActivity, src is empty,
                // or "sa" is empty.
                val activity = this.context
                if (activity is BaseActivity) {
                    val src = activity.src
                    if (src != null && !src.isEmpty()) {
                        val sa = src["sa"] as String?
                        if (!StringUtils.isEmpty(sa)) {
                            // Only the text before the first colon counts. "pk:…" and "gc:…" map
                            // to "gd", "csku:…" maps to "p" (the value of scene), and anything
                            // else, such as "home:3", is sent as is ("home"). A value without a
                            // colon is used whole.
                            var path = sa!!.split(":")[0]
                            path = if (path != "pk" && path != "gc") {
                                if (path == "csku") {
                                    scene
                                } else {
                                    path
                                }
                            } else {
                                "gd"
                            }

                            apiRequest.putParam("scene", path)
                        }
                    }
                }
            }

            // ll and lr are added to pathEvent only when they are non-empty.
            if (!StringUtils.isEmpty(ll)) {
                pathEvent["ll"] = ll!!
            }

            if (!StringUtils.isEmpty(lr)) {
                pathEvent["lr"] = lr!!
            }

            // The hosting BaseActivity's pathList, when non-empty, is copied into buyPath and
            // serialized together with pathEvent.
            if (this.context is BaseActivity) {
                val list = (this.context as BaseActivity).pathList

                if (list != null && list.size > 0) {
                    buyPath.addAll(list)
                }
            }

            // ta is always set to "ac:" followed by the goods id, for example "ac:1001".
            pathEvent["ta"] = "ac:$goodsId"
            // The "ck" event is tracked only if at least one of ll and lr was given.
            if (!StringUtils.isEmpty(ll) || !StringUtils.isEmpty(lr)) {
                Analysis.trackEncryptedEvent("ck", Analysis.toJsonString(pathEvent))
            }

            // pathStr is built only after every pathEvent entry is in place. Its MD5 is sent as
            // "k", and the same string and hash go to trackEncryptedData, so both carry one value.
            val pathStr = Analysis.toJsonArrayString(buyPath, pathEvent)

            val md5Str = MD5Tools.toMD5(pathStr)
            apiRequest.putParam("k", md5Str)
            Analysis.trackEncryptedData("path", pathStr, md5Str)

        }

        // goods_id, count and act_id are always sent, while house_id, loc, cart_from and fq_num
        // are sent only when non-empty.
        apiRequest.putParam("goods_id", goodsId)

        if (!StringUtils.isEmpty(houseId)) {
            apiRequest.putParam("house_id", houseId!!)
        }

        apiRequest.putParam("count", count.toString())

        if (!StringUtils.isEmpty(loc)) {
            apiRequest.putParam("loc", loc!!)
        }

        if (!StringUtils.isEmpty(cart_from)) {
            apiRequest.putParam("cart_from", cart_from!!)
        }

        if (!StringUtils.isEmpty(fq_num)) {
            apiRequest.putParam("fq_num", fq_num!!)
        }

        apiRequest.putParam("act_id", actId)
        // mda is 1 while MedicineAlertActivity reports the protocol as not expired and 0
        // otherwise. It is added through addParam with an Int rather than putParam with a string.
        val notExpired = !MedicineAlertActivity.isProtocolExpired()
        apiRequest.addParam("mda", if (notExpired) 1 else 0)


        // Caching follows the isCache argument.
        apiRequest.setCacheHit(isCache)
        // The dialog is always attached for adds.
        apiRequest.dialog = LoadingDialog(this.context, false)
        this.enqueue2(apiRequest)
    }

    /**
     * Forwards to addCartGoodsUncached, passing fromCart in the fq_num position and null for all
     * four tracking arguments.
     */
    fun addCartGoodsBasic(goodsId: String, houseId: String?, actId: String, count: Int, fromCart: String?, cart_from: String?, tc: TaskCallback<Array<String?>?>) {
        this.addCartGoodsUncached(goodsId, houseId, actId, count, fromCart, cart_from, null, null, null, null, tc)
    }

    /**
     * Adds a single unit (count 1) with no fq_num, cart_from or tracking values.
     */
    fun addCartGoodsMinimal(goodsId: String, houseId: String?, actId: String, tc: TaskCallback<Array<String?>?>) {
        this.addCartGoodsUncached(goodsId, houseId, actId, 1, null, null, null, null, null, null, tc)
    }

    /**
     * Loads the whole cart into a CartData. Header fields come from the nested "data"."data"
     * object, while "list", "invalid_list", "recommend_list" and "collect_goods" come from the
     * outer "data" object.
     */
    fun getCartListV7(showLoading: Boolean, tc: TaskCallback<CartData>) {
        val getCartCallback: ApiRequest<CartData> = object : ApiRequest<CartData>("Cart.getListV7", tc) {

            override fun onParsed(jsonData: JSONObject?, cacheHit: Boolean, error: RequestError) {
                val cartData = CartData()

                if (jsonData != null) {
                    // The shared cart count is zeroed first, so a response without the inner
                    // "data" object leaves it at 0 rather than a stale value.
                    CartData.houseActivityInfo = 0
                    cartData.houses.clear()
                    cartData.recommendGoods.clear()
                    cartData.favoriteGoods.clear()

                    val jsonData2 = jsonData.optJSONObject("data")
                    if (jsonData2 != null) {
                        val jsonData3 = jsonData2.optJSONObject("data")

                        if (jsonData3 != null) {
                            CartData.houseActivityInfo = jsonData3.optInt("cart_count")
                            cartData.title = jsonData3.optString("duty_free_tips")
                            val bannerAction = jsonData3.optJSONObject("top_ad")

                            if (bannerAction != null) {
                                cartData.summary.parse(bannerAction)
                            }

                            val bannersArray = jsonData3.optJSONArray("empty_cart_info")

                            if (bannersArray != null) {
                                val bannerCount = bannersArray.length()

                                for (i in 0 until bannerCount) {
                                    val action = ImgAction()
                                    // readFromJson runs first and image is then overwritten with
                                    // "ad_img", so that key decides the banner image.
                                    action.readFromJson(bannersArray.optJSONObject(i))
                                    cartData.banners.add(action)
                                    if (bannersArray.optJSONObject(i) != null) {
                                        action.image = bannersArray.optJSONObject(i).optString("ad_img")
                                    }
                                }
                            }
                        }

                        val cartHouseListJson = jsonData2.optJSONArray("list")

                        if (cartHouseListJson != null) {
                            val houseCount = cartHouseListJson.length()

                            for(i1 in 0 until houseCount) {
                                val houseData = CartHouseData()
                                houseData.parseCart(cartHouseListJson.optJSONObject(i1))
                                cartData.houses.add(houseData)
                            }
                        }

                        val invalidJson = jsonData2.optJSONArray("invalid_list")

                        // All invalid goods go into one extra CartHouseData appended after the
                        // regular houses. An empty or missing array adds nothing, so the invalid
                        // group, when present, is last.
                        if (invalidJson != null && invalidJson.length() > 0) {
                            val houseData = CartHouseData()
                            houseData.parseInvalidGoods(invalidJson)
                            cartData.houses.add(houseData)
                        }

                        val recommendGoodsJson = jsonData2.optJSONArray("recommend_list")

                        if (recommendGoodsJson != null) {
                            val recCount = recommendGoodsJson.length()

                            for (r in 0 until recCount) {
                                val goods = SimpleGoods()
                                goods.fromJson(recommendGoodsJson.optJSONObject(r))
                                cartData.recommendGoods.add(goods)
                            }
                        }

                        val favoriteListJson = jsonData2.optJSONArray("collect_goods")

                        if (favoriteListJson != null) {
                            val favCount = favoriteListJson.length()

                            for (f in 0 until favCount) {
                                val goods = SimpleGoods()
                                goods.fromJson(favoriteListJson.optJSONObject(f))
                                cartData.favoriteGoods.add(goods)
                            }
                        }
                    }
                }

                // A null jsonData still yields a success with an empty CartData. Position event 0
                // is posted after the callback in both cases.
                this.notifySuccess(cartData, cacheHit)
                EventPoster.postPositionEvent(0, EventBus.getDefault())
            }
        }

        if (showLoading) {
            getCartCallback.dialog = LoadingDialog(this.context, false)
        }

        this.enqueue2(getCartCallback)
    }

    /**
     * Switches the activity of one cart row. A position event with 1 is posted before the callback
     * is told true.
     */
    fun changeActivity(cartId: String, actId: String, tc: TaskCallback<Boolean?>) {
        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("Cart.changeActivity", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                EventPoster.postPositionEvent(1, EventBus.getDefault())
                this.notifySuccess(true, cacheHit)
            }
        }

        apiRequest.putParam("cart_id", cartId)
        apiRequest.putParam("act_id", actId)
        apiRequest.dialog = LoadingDialog(this.context, false)
        this.enqueue2(apiRequest)
    }

    /**
     * Moves one cart row to target_house_id with the given act_id and reports true for any parsed
     * response.
     */
    fun changeWarehouse(cartId: String, houseId: String, actId: String, tc: TaskCallback<Boolean?>) {
        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("Cart.changeWarehouse", tc) {

            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                this.notifySuccess(true, cacheHit)
            }
        }

        apiRequest.putParam("cart_id", cartId)
        apiRequest.putParam("target_house_id", houseId)
        apiRequest.putParam("act_id", actId)
        apiRequest.dialog = LoadingDialog(this.context, false)
        this.enqueue2(apiRequest)
    }

    /**
     * Unlike the other mutations, the result is the response's "data" read with optBoolean, which
     * gives false when the key is missing or cannot be read as a boolean.
     */
    fun changeHouseActivityGoods(houseId: String, houseActId: String, actId: String, goodsId: String, cartFrom: String, tc: TaskCallback<Boolean?>) {
        val apiRequest: ApiRequest<Boolean?> = object : ApiRequest<Boolean?>("Cart.changeHouseActivityGoods", tc) {
            override fun onParsed(jsonData: JSONObject, cacheHit: Boolean, error: RequestError) {
                this.notifySuccess(jsonData.optBoolean("data"), cacheHit)
            }
        }

        apiRequest.putParam("house_id", houseId)
        // Empty ids are sent as "0" rather than left out; for example, an empty houseActId sends
        // house_gift_id=0.
        apiRequest.putParam("house_gift_id", if (StringUtils.isEmpty(houseActId)) "0" else houseActId)
        apiRequest.putParam("activity_id", if (StringUtils.isEmpty(actId)) "0" else actId)
        apiRequest.putParam("goods_id", if (StringUtils.isEmpty(goodsId)) "0" else goodsId)
        // cartFrom is sent under the "loc" key.
        apiRequest.putParam("loc", cartFrom)
        apiRequest.dialog = LoadingDialog(this.context, false)
        this.enqueue2(apiRequest)
    }
}
