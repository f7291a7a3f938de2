/*
 * Holds the logged-in user's profile data in one shared instance, filled from a server JSON object
 * by fromJson and emptied by clear. fromJson overwrites each field from its key and rebuilds every
 * list field from scratch. It also acts beyond this object: it updates CartData, posts an EventBus
 * message and stores the raw JSON in DisplayOptionPrefs under "user_info". clear resets most
 * fields and blanks both that stored JSON and the stored token. Parcel support carries only a
 * subset of fields, written and read in one fixed order.
 */
package com.zalmetra.mobileshop.biz.account.protocol

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Pair
import app.cart.model.CartData
import com.google.android.exoplayer2.trackselection.ListAppender
import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.component.protocol.ImgIcon
import com.zalmetra.component.protocol.SimpleCheck
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.biz.account.profile.protocol.UserSpecialPrivilege
import com.zalmetra.mobileshop.biz.account.profile.protocol.UserSpecialTaskInfo
import com.zalmetra.mobileshop.protocol.net.user.UserOrderNum
import de.greenrobot.event.EventBus
import event.EventMessage
import app.message.model.MessageEntry
import org.json.JSONArray
import org.json.JSONObject
import app.util3.DisplayOptionPrefs
import app.model4.AdInfo
import app.model4.CouponTip
import app.model4.OptionItem
import app.model4.ProfileServiceItem
import app.model4.ScoreExpireTipInfo
import app.model4.UserVipAdInfo
import storage.LocalStorage
import text.StringUtils

/**
 * 登录用户信息
 */
class UserInfo : User {

    var phenStr: String? = null
    var newUser: Boolean = false
    var userType: Int = 0
    var score: Int = 0
    /**
     * Kept as a string; it is "0" by default, when the key is absent in fromJson, and after clear.
     */
    var pointsToCash: String? = "0"
    var inviter: String? = null
    var cannotInvited: Boolean = false
    var version_ext: UserVersionExt? = null

    var collectCount: Int = 0
    var brandCount: Int = 0
    var commentCount: Int = 0
    var couponCount: Int = 0

    // 用户昵称是否设置了
    var nicknameSet: Boolean = false
    // 是否设置了微信
    var weixinSet: Boolean = false
    //是否有密码
    var pwdSet: Boolean = false
    // 用户等级
    var level: String? = "0"
    var group: String? = null
    var identified: Boolean = false
    // 过期积分提示
    var scoreExpireTip: ScoreExpireTipInfo? = null

    /**
     * Starts non-null, and both fromJson and clear dereference it with !!, so it must not be set
     * to null before they run.
     */
    var orderNum: UserOrderNum? = UserOrderNum()

    var orderExpressList: MutableList<MessageEntry> = mutableListOf()

    // 是否大会员
    var vipUser = false

    // 昵称标签
    var userTagIcons: MutableList<Triple<String, Float, String>> = mutableListOf()

    // 头像挂件
    var userPendant: String? = null

    // 特权名单
    var privilege: UserSpecialPrivilege? = null
    // 特权任务
    var taskInfo: UserSpecialTaskInfo? = null

    var adInfo: AdInfo? = null
    /**
     * Each Pair holds a broadcast title followed by its action.
     */
    var broadcastList: MutableList<Pair<String, String>> = mutableListOf()
    var vipCard: UserVipAdInfo? = null
    var couponTip: CouponTip? = null
    var iconImage: String? = null
    // 头像下版底图
    var avatarBgImg: String? = null
    var kefuLevel: Int = 0
    var hoverCenterAd: ImageAction? = null
    var serviceList: MutableList<ProfileServiceItem> = mutableListOf()
    var kefuShowList: MutableList<OptionItem> = mutableListOf()
    var dataSort: MutableList<String> = mutableListOf()

    /**
     * Shifts the level string up by one: "1" to "6" become 2 to 7, while "0", null, an empty
     * string or any other value gives 1. For example, level "3" yields 4.
     */
    val levelNumber: Int
        get() = when (level) {
            "1" -> 2
            "2" -> 3
            "3" -> 4
            "4" -> 5
            "5" -> 6
            "6" -> 7
            else -> 1
        }

    /**
     * A null object returns before super.fromJson and leaves every field untouched. Missing keys
     * fall back to the org.json defaults (0 for optInt, an empty string for optString), so a
     * partial payload overwrites earlier values with those defaults instead of keeping them.
     */
    override fun fromJson(json: JSONObject?) {
        if (json == null) {
            return
        }
        super.fromJson(json)
        val userPriAd = json.optJSONObject("user_pri_ad")
        if (userPriAd != null) {
            userPriAd.optString("ad_img")
        }
        phenStr = json.optString("phenstr")
        newUser = json.optInt("is_new_user") == 1
        userType = json.optInt("user_type")
        score = json.optInt("score")
        pointsToCash = json.optString("points_to_cash", "0")
        inviter = json.optString("inviter")
        cannotInvited = json.optInt("cannot_invited") == 1

        collectCount = json.optInt("collect_count")
        brandCount = json.optInt("brand_count")

        // The counters are written into the existing UserOrderNum instance rather than into a new
        // one.
        val orderNum = this.orderNum!!
        orderNum.pendingPay = json.optInt("await_pays")
        orderNum.shipped = json.optInt("shippeds")
        orderNum.awaitReceive = json.optInt("await_received")
        orderNum.awaitComment = json.optInt("await_comment_goods_count")

        couponCount = json.optInt("coupon_count")
        nicknameSet = json.optInt("isset_nickname") == 1
        commentCount = json.optInt("comment_count")
        weixinSet = json.optInt("is_set_weixin", 0) == 1
        pwdSet = json.optInt("is_set_pwd", 0) == 1
        level = json.optString("level")
        group = json.optString("group")
        identified = json.optInt("is_user_identified") == 1

        // 用户订单信息
        val expressList = json.optJSONArray("order_express_list")
        // A fresh list is assigned before parsing, so a second fromJson call replaces the earlier
        // entries instead of adding to them.
        orderExpressList = mutableListOf()
        if (expressList != null) {
            for (i in 0 until expressList.length()) {
                val item = MessageEntry()
                item.fromJson(expressList.optJSONObject(i))
                orderExpressList.add(item)
            }
        }

        // These run on every call: the cart_count value is pushed into CartData.houseActivityInfo,
        // and an EventMessage(0) is posted on the default EventBus.
        CartData.houseActivityInfo = json.optInt("cart_count")
        EventBus.getDefault().post(EventMessage(0))


        val icon = json.optJSONObject("icon_info")
        // iconImage ends up as the icon's ad_img, or as an empty string when
        // StringUtils.isEmptyJson is true for the object, so it is non-null after this step.
        if (!StringUtils.isEmptyJson(icon)) {
            iconImage = icon.optString("ad_img")
        } else {
            iconImage = ""
        }

        val ad_list = json.optJSONObject("ad_list")
        // A new AdInfo replaces the old one on every call; with no ad_list it keeps total 0 and an
        // empty imgs list.
        val adInfo = AdInfo()
        this.adInfo = adInfo
        adInfo.total = 0
        adInfo.imgs = mutableListOf()
        val ratios = ArrayList<Int>()
        if (ad_list != null) {
            adInfo.scale = ad_list.optDouble("scale", 0.0).toFloat()
            val ratio = ad_list.optString("ratio")
            // Trailing empty parts are dropped first, then each colon-separated part is parsed
            // with toInt and summed into total. "2:1:1" gives a total of 4, and "3:1:" is read as
            // 3 and 1. A part that is not an integer throws NumberFormatException out of fromJson.
            // The loop index comes back from ListAppender.appendAndAdvance, the only call that
            // receives ratios.
            if (!StringUtils.isEmptyString(ratio)) {
                val parts = ratio.split(":").dropLastWhile { it.isEmpty() }
                var i = 0
                while (i < parts.size) {
                    val rri = parts[i].toInt()
                    adInfo.total += rri
                    i = ListAppender.appendAndAdvance(rri, ratios, i, 1)
                }
            }

            val products = ad_list.optJSONArray("list") ?: JSONArray()
            val len = products.length()
            // Without a usable ratio the total falls back to the entry count; for example, three
            // entries and no ratio give a total of 3.
            if (adInfo.total == 0)
                adInfo.total = len
            for (i in 0 until len) {
                val img = ProfileCenterAdImg()
                val obj = products.optJSONObject(i)
                if (obj != null) {
                    img.imgUrl = obj.optString("ad_img")
                    img.imagePag = obj.optString("ad_img_pag")
                    img.action = obj.optString("action")
                }
                // imgUrls gets one append per entry, including non-object entries whose fields
                // were never filled.
                adInfo.imgUrls.append(img.imgUrl)
                // Image i takes the i-th ratio when ratios has that many entries, and 1 otherwise.
                if (ratios.size > i) {
                    img.ratio = ratios[i]
                } else
                    img.ratio = 1
                adInfo.imgs.add(img)
            }
        }

        kefuLevel = json.optInt("kefu_level")

        // hoverCenterAd becomes null whenever the key is absent, which clears any earlier value.
        hoverCenterAd = json.optJSONObject("hover_center_ad")?.let { ImageAction().also { a -> a.readFromJson(it) } }

        val tagIconList = json.optJSONArray("user_tag_ico_list")
        userTagIcons = mutableListOf()
        if (null != tagIconList) {
            for (i in 0 until tagIconList.length()) {
                // Non-object entries are skipped, and icons with an empty ico url are dropped. A
                // missing scale reads as NaN from optDouble before the Float conversion.
                val obj = tagIconList.optJSONObject(i) ?: continue
                val icoUrl = obj.optString("ico")
                val scale = obj.optDouble("scale").toFloat()
                val action = obj.optString("action")
                if (!TextUtils.isEmpty(icoUrl)) {
                    userTagIcons.add(Triple(icoUrl, scale, action))
                }
            }
        }

        // 特权任务信息
        val task = json.optJSONObject("task_info")
        // taskInfo is null when task_info is absent. The keys map onto differently named fields:
        // desc to subtitle, progress to count, reward to desc1, action to desc2. getJSONObject
        // throws JSONException for a list element that is not an object, and nothing is added when
        // checks is null.
        taskInfo = task?.let {
            val taskInfo = UserSpecialTaskInfo()
            taskInfo.title = it.optString("title")
            taskInfo.subtitle = it.optString("desc")
            taskInfo.count = it.optInt("progress")
            taskInfo.desc1 = it.optString("reward")
            taskInfo.desc2 = it.optString("action")
            val taskArray = it.optJSONArray("list")
            if (null != taskArray) {
                for (i in 0 until taskArray.length()) {
                    val item = SimpleCheck()
                    val obj = taskArray.getJSONObject(i)
                    if (obj != null) {
                        item.label = obj.optString("name")
                        item.checked = obj.optInt("is_done") == 1
                    }
                    taskInfo.checks?.add(item)
                }
            }
            taskInfo
        }

        // 特权权益信息
        val privilegeArray = json.optJSONArray("privilege_list")
        // Only the first element of privilege_list is read, and a missing or empty array sets
        // privilege to null. subtitle is filled from the action key.
        privilege = if (privilegeArray == null || privilegeArray.length() == 0) null else {
            val item = privilegeArray.getJSONObject(0)
            val privilege = UserSpecialPrivilege()
            privilege.title = item.optString("title")
            privilege.desc1 = item.optString("desc_1")
            privilege.desc2 = item.optString("desc_2")
            privilege.subtitle = item.optString("action")

            val privilegeImgArray = item.optJSONArray("img_list")
            if (null != privilegeImgArray) {
                for (i in 0 until privilegeImgArray.length()) {
                    val icon = ImgIcon()
                    // getJSONObject throws JSONException if an img_list element is not an object;
                    // nothing is added when imgs is null.
                    val obj = privilegeImgArray.getJSONObject(i)
                    if (obj != null) {
                        icon.imgUrl = obj.optString("img")
                        icon.iconUrl = obj.optString("icon")
                        icon.action = obj.optString("action")
                    }
                    privilege.imgs?.add(icon)
                }
            }
            privilege
        }
        // 头条
        broadcastList = mutableListOf()
        // Each element becomes a Pair of its title and action strings, in array order.
        val jsonBroadcastList = json.optJSONArray("broadcast_list")
        if (!StringUtils.isEmptyArray(jsonBroadcastList)) {
            for (i in 0 until jsonBroadcastList.length()) {
                val entryKeyValue = jsonBroadcastList.optJSONObject(i)
                val title = entryKeyValue.optString("title")
                val action = entryKeyValue.optString("action")
                broadcastList.add(Pair(title, action))
            }
        }
        // 大会员入口
        val cardList = json.optJSONObject("card_list")
        // vipCard is cleared first and rebuilt only when card_list has a vip object, so a payload
        // without one removes the card.
        vipCard = null
        if (cardList != null) {
            val privilegeCard = cardList.optJSONObject("privilege")
            if (privilegeCard != null) {
                privilegeCard.optString("title")
                privilegeCard.optString("desc")
                privilegeCard.optString("action")
            }
            val wallet = cardList.optJSONObject("wallet")
            if (wallet != null) {
                wallet.optString("title")
                wallet.optString("desc_1")
                wallet.optString("desc_2")
                wallet.optString("action")
            }

            val vip = cardList.optJSONObject("vip")
            if (vip != null) {
                val vipAdInfo = UserVipAdInfo()
                // activate is true only when is_activate equals 1; a missing key counts as 0.
                val isActivate = vip.optInt("is_activate", 0) == 1
                vipAdInfo.activate = isActivate
                val vipIco = vip.optString("vip_ico")
                vipAdInfo.vipIcon = vipIco
                vipAdInfo.title = vip.optString("title")
                val subtitleArray = vip.optJSONArray("subtitle_list")
                if (subtitleArray != null) {
                    for (i in 0 until subtitleArray.length()) {
                        // Every index adds one entry to subtitleList, in array order.
                        val item = subtitleArray.optString(i)
                        item?.let {
                            vipAdInfo.subtitleList.add(it)
                        }
                    }
                }
                vipAdInfo.action = vip.optString("action")
                vipAdInfo.bgImg = vip.optString("bg_img")
                vipAdInfo.tip = vip.optString("tip")
                this.vipCard = vipAdInfo
            }
        }

        vipUser = json.optInt("vip_user") == 1

        // 优惠券提示
        val couponTipObj = json.optJSONObject("coupon_tip")
        // A coupon tip whose text is null or blank is treated as no tip at all.
        couponTip = if (couponTipObj == null) null else {
            val couponTip = CouponTip()
            couponTip.fromJson(couponTipObj)
            val tip: String? = couponTip.text
            if (tip == null || tip.isBlank()) null else couponTip
        }
        // The score expiry tip follows the same rule: a missing object or blank text leaves it
        // null.
        scoreExpireTip = json.optJSONObject("score_expire_tip")?.let {
            val tip = ScoreExpireTipInfo(it.optInt("score"), it.optInt("days"), it.optString("text"), UIColor.parse(it.optString("bg_color")), UIColor.parse(it.optString("text_color")), it.optString("action"))
            if (tip.text.isBlank()) null else tip
        }

        serviceList = mutableListOf()
        val jsonServiceList = json.optJSONArray("service_list")
        if (!StringUtils.isEmptyArray(jsonServiceList)) {
            for (i in 0 until jsonServiceList.length()) {
                val entryKeyValue = jsonServiceList.optJSONObject(i)
                // Non-object entries give null and are skipped; every other entry is parsed by
                // ProfileServiceItem.fromJson.
                val item = entryKeyValue?.let {
                    val service = ProfileServiceItem()
                    service.fromJson(it)
                    service
                }
                item?.let {
                    serviceList.add(it)
                }
            }
        }

        kefuShowList = mutableListOf()
        val jsonKefuShowList = json.optJSONArray("kefu_show_list")
        if (jsonKefuShowList != null) {
            for (i in 0 until jsonKefuShowList.length()) {
                // Unlike serviceList, every index produces an OptionItem, and optJSONObject's
                // result, which may be null, is handed to parseJson.
                val item = OptionItem()
                item.parseJson(jsonKefuShowList.optJSONObject(i))
                kefuShowList.add(item)
            }
        }

        // dataSort is rebuilt in array order, with one optString value per index.
        val dataSortList = json.optJSONArray("data_sort")
        dataSort = mutableListOf()
        if (dataSortList != null) {
            val len = dataSortList.length()
            for (index in 0 until len) {
                dataSort.add(dataSortList.optString(index))
            }
        }
        avatarBgImg = json.optString("avatar_bg_img")
        userPendant = json.optString("user_pendant")
        val versionExtInfo = json.optJSONObject("version_ext")
        // version_ext is always a new UserVersionExt. vipInfo and levelInfo are set only when
        // version_ext contains vip_entrance or pri_entrance. Both read the same keys, with price
        // or score taken from scale and desc taken from action.
        version_ext = UserVersionExt().also { ext ->
            if (versionExtInfo != null) ext.vipInfo = versionExtInfo.optJSONObject("vip_entrance")?.let { entrance ->
                UserVersionExt.VipInfo().also {
                    it.name = entrance.optString("vip")
                    it.icon = entrance.optString("imgurl")
                    it.price = entrance.optDouble("scale")
                    it.desc = entrance.optString("action")
                }
            }
            if (versionExtInfo != null) ext.levelInfo = versionExtInfo.optJSONObject("pri_entrance")?.let { entrance ->
                UserVersionExt.LevelInfo().also {
                    it.name = entrance.optString("vip")
                    it.icon = entrance.optString("imgurl")
                    it.score = entrance.optDouble("scale")
                    it.desc = entrance.optString("action")
                }
            }
        }
        // The raw JSON is stored only after every step above finishes, so an exception earlier
        // leaves the previously stored copy in place.
        DisplayOptionPrefs.putString("user_info", json.toString())
    }

    /**
     * Resets identity, counters, order numbers and the display lists, then blanks the stored
     * user_info and the stored token. Fields not listed here, such as level, group, privilege,
     * taskInfo, adInfo, hoverCenterAd and kefuShowList, keep their values.
     */
    fun clear() {
        this.userId = ""
        this.username = ""
        imgUrl = ""
        displayName = ""
        phone = ""

        inviter = ""
        collectCount = 0
        couponCount = 0
        score = 0
        commentCount = 0
        gender = ""
        pointsToCash = "0"
        val orderNum = this.orderNum!!
        orderNum.pendingPay = 0
        orderNum.shipped = 0
        orderNum.awaitComment = 0
        orderNum.awaitReceive = 0
        verifyPhone = ""
        orderExpressList.clear()
        iconImage = ""
        vipCard = null
        vipUser = false
        userTagIcons.clear()
        kefuLevel = 0
        broadcastList.clear()
        couponTip = null
        serviceList.clear()
        dataSort.clear()
        version_ext = null
        DisplayOptionPrefs.putString("user_info", "")

        // 清空用户信息的时候，需要清空token
        LocalStorage.putString("token", "")
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only these fields survive parcelling, written after the superclass's fields. The Parcel
     * constructor must read them in exactly this order, or every later value shifts. pwdSet,
     * newUser, vipUser and the list fields are not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(this.score)
        dest.writeString(this.pointsToCash)
        dest.writeString(this.inviter)
        dest.writeByte((if (this.cannotInvited) 1 else 0).toByte())
        dest.writeParcelable(this.orderNum, flags)
        dest.writeInt(this.collectCount)
        dest.writeInt(this.brandCount)
        dest.writeInt(this.commentCount)
        dest.writeInt(this.couponCount)
        dest.writeByte((if (this.nicknameSet) 1 else 0).toByte())
        dest.writeByte((if (this.weixinSet) 1 else 0).toByte())
        dest.writeString(this.level)
        dest.writeString(this.group)
        dest.writeByte((if (this.identified) 1 else 0).toByte())
        dest.writeString(this.avatarBgImg)
        dest.writeString(this.userPendant)
    }

    /**
     * Reads the fields back in write order. Fields that were not written keep their declared
     * initial values, for example pwdSet false and empty lists. orderNum takes whatever
     * readParcelable returns.
     */
    protected constructor(`in`: Parcel) : super(`in`) {
        this.score = `in`.readInt()
        this.pointsToCash = `in`.readString()
        this.inviter = `in`.readString()
        this.cannotInvited = `in`.readByte().toInt() != 0
        this.orderNum = `in`.readParcelable(UserOrderNum::class.java.classLoader)
        this.collectCount = `in`.readInt()
        this.brandCount = `in`.readInt()
        this.commentCount = `in`.readInt()
        this.couponCount = `in`.readInt()
        this.nicknameSet = `in`.readByte().toInt() != 0
        this.weixinSet = `in`.readByte().toInt() != 0
        this.level = `in`.readString()
        this.group = `in`.readString()
        this.identified = `in`.readByte().toInt() != 0
        this.avatarBgImg = `in`.readString()
        this.userPendant = `in`.readString()
    }

    /**
     * Creates an empty user; getInstance uses it for the shared instance.
     */
    constructor() {}

    companion object {
        /**
         * Creates the shared instance on the first call and returns that same object on every
         * later call.
         */
        @JvmStatic
        fun getInstance(): UserInfo {
            if (instance == null)
                instance = UserInfo()
            return instance as UserInfo
        }

        /**
         * Returns true only when both ids are non-null and equal; a null user or a null userId
         * gives false.
         */
        @JvmStatic
        fun isSameUser(user: User?): Boolean {
            val curUser = getInstance()
            return user != null && curUser != null && user.userId != null && user.userId == curUser.userId
        }

        /**
         * A null or empty id is never treated as the current user, even when the current userId is
         * also empty.
         */
        @JvmStatic
        fun isCurrentUserId(userId: String?): Boolean {
            val userInfo = UserInfo.getInstance()
            val result = !TextUtils.isEmpty(userId) && userInfo != null && userId == userInfo.userId
            return result
        }

        private var instance: UserInfo? = null

        /**
         * Parcelable creator that rebuilds a UserInfo through the protected Parcel constructor and
         * allocates arrays of nulls.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(source: Parcel): UserInfo {
                return UserInfo(source)
            }

            override fun newArray(size: Int): Array<UserInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
