/*
 * Wraps the server's account, identity, coupon and community-follow endpoints in one ApiClient
 * subclass. Each public method builds an anonymous ApiRequest named by an action string. It
 * attaches arguments with putParam, addParam or putExtra, optionally sets a LoadingDialog, and
 * passes the request to enqueue. The parsed reply reaches that request's onParsed, which turns the
 * JSON "data" field into model objects and reports them through notifySuccess. Many handlers also
 * write to the shared UserInfo singleton, UserSession, the "token" entry of LocalStorage or the
 * default EventBus, so the order of steps inside onParsed decides what listeners find when the
 * callback fires.
 */
package app.userapi

import android.content.Context
import android.text.TextUtils
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import com.zalmetra.component.network.security.encryt.MD5Tools
import com.zalmetra.component.network.transmission.ApiClient
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.component.protocol.NameAction
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.biz.account.protocol.FollowUser
import com.zalmetra.mobileshop.biz.account.protocol.Identify
import com.zalmetra.mobileshop.biz.account.protocol.OAuth
import com.zalmetra.mobileshop.biz.account.protocol.User
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.account.session.LoginSessionManager
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import com.zalmetra.mobileshop.biz.config.DmnHelper
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.share.protocol.Share
import app.community2.TopicDetail
import de.greenrobot.event.EventBus
import events.EventPoster
import java.io.File
import app.login.listeners.UserSession
import event.EventMessage
import app.model3.ShareState
import app.model4.AdapterItem
import app.model4.BindResult
import app.model4.FilterGroup
import app.model4.LoginData
import app.model4.PersonDetailResult
import notice.DutyFreeNotice
import notice.RequestError
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.ui.progress.LoadingDialog
import storage.LocalStorage
import app.unicorn.support.CustomerService
import text.StringUtils

/**
 * 用户相关接口
 */
class UserApi(context: Context) : ApiClient(context) {

    /**
     * Loads the saved identity records. When the server returns an empty list, it clears
     * UserInfo.identified and posts position event 6. addIdentityInfo posts the same event when it
     * sets the flag back to true, so listeners of that event see both transitions.
     */
    fun getUserIdentityInfo(listener: TaskCallback<List<Identify>>) {
        val apiRequest = object : ApiRequest<List<Identify>>("User.getUserIdentityInfo", listener) {
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val data = ArrayList<Identify>()
                val jsonArray = jsonObject!!.optJSONArray("data")
                if (jsonArray != null) {
                    // One Identify is added for every array slot, even a slot that is not an
                    // object. A reply of [ {...}, 3 ] yields two entries, the second with default
                    // fields.
                    for (i in 0 until jsonArray.length()) {
                        val obj = jsonArray.optJSONObject(i)
                        val identify = Identify()
                        if (obj != null) {
                            // Fields are filled exactly as mapped here: consumer_id to
                            // identifyType, name to identifyValue, idcard_num to identifyName.
                            // modifyIdentityInfo and deleteIdentityInfo take that consumer_id back
                            // as their id argument.
                            identify.identifyType = obj.optString("consumer_id")
                            identify.identifyValue = obj.optString("name")
                            identify.identifyName = obj.optString("idcard_num")
                            // verified is true for any non-zero is_default, and a missing key
                            // reads as 0. status keeps the raw is_checked integer.
                            identify.verified = obj.optInt("is_default") != 0
                            identify.status = obj.optInt("is_checked")
                        }
                        data.add(identify)
                    }

                    // Only an array that is present but empty resets the flag. A reply without a
                    // "data" array leaves UserInfo.identified untouched and still reports an empty
                    // list.
                    if (data.size == 0) {
                        UserInfo.getInstance().identified = false
                        EventPoster.postPositionEvent(6, EventBus.getDefault())
                    }
                }
                notifySuccess(data, fromCache)
            }
        }
        enqueue(apiRequest)
    }

    /**
     * Follows a user only while a session exists. Otherwise it opens the universal login screen
     * with request code 16 and never calls the listener, so callers cannot wait on a result in
     * that case.
     */
    fun followUser(uid: String, listeren: TaskCallback<Boolean>) {
        if (UserSession.isLoggedIn()) {
            val request = object : ApiRequest<Boolean>("Community.followUser", listeren) {
                @Throws(JSONException::class)
                override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                    // The reply body is not read; reaching onParsed is reported as success.
                    notifySuccess(true, fromCache)
                }
            }
            request.putParam("follow_user_id", uid)
            enqueue(request)
        } else {
            ActivityUtils.startUniversalLoginActivity(context, 16)
        }

    }

    /**
     * Claims a coupon by id behind a loading dialog. Any reply that reaches onParsed reports true,
     * and no field is read.
     */
    fun receiveCoupon(id: String, listener: TaskCallback<Boolean>) {
        val request = object : ApiRequest<Boolean>("UserCoupon.recvCoupon", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                notifySuccess(true, fromCache)
            }
        }
        request.dialog = LoadingDialog(context, false)
        request.putParam("coupon_id", id)
        enqueue(request)
    }

    /**
     * Loads the selectable pendants, mapping id to title, imgurl to content and name to url on
     * each ShareState.
     */
    fun getPendantList(listener: RequestCallback2<List<ShareState>>) {
        val apiRequest = object : ApiRequest<List<ShareState>>("User.getPendantList", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val array = jsonObject.optJSONArray("data")
                val states = ArrayList<ShareState?>()
                if (array != null) {
                    var obj: JSONObject?
                    for (i in 0 until array.length()) {
                        obj = array.optJSONObject(i)
                        var state: ShareState? = null
                        if (obj != null) {
                            state = ShareState()
                            state.title = obj.optString("id")
                            state.content = obj.optString("imgurl")
                            state.url = obj.optString("name")
                            // isChecked needs selected to be exactly 1. usable defaults to 1 when
                            // the key is missing, so an item without "usable" counts as enabled.
                            state.isChecked = obj.optInt("selected") == 1
                            state.isEnabled = obj.optInt("usable", 1) == 1
                        }
                        // 空项也加入列表
                        states.add(state)
                    }
                }
                // The list can hold null slots for elements that are not objects. Consumers must
                // check each element even though the static type after the cast is
                // List<ShareState>.
                @Suppress("UNCHECKED_CAST")
                notifySuccess(states as List<ShareState>, fromCache)
            }
        }
        enqueue(apiRequest)
    }

    /**
     * Fetches a user's home page and flattens it into result.items, an ordered list of AdapterItem
     * rows keyed by their first argument: 1 user card, 2 topic header, 3 topic list, 4 post
     * header, 5 a row of up to three posts.
     */
    fun getPersonalHomepage(uid: String, listener: TaskCallback<PersonDetailResult>) {
        val request = object : ApiRequest<PersonDetailResult>("User.getPerHomepage", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val obj = jsonObject.optJSONObject("data")
                val result = PersonDetailResult()
                if (obj != null) {
                    // A User object is created whenever "data" exists, even when user_info is
                    // missing. The type-1 row is added only when user_info was present.
                    result.user = User()
                    val user = obj.optJSONObject("user_info")
                    if (user != null) {
                        result.user!!.fromJson(user)
                        result.items.add(AdapterItem(1, result.user))
                    }

                    val topics = obj.optJSONArray("follow_topics")
                    if (topics != null) {
                        var res: TopicDetail
                        for (i in 0 until topics.length()) {
                            res = TopicDetail()
                            // Each slot gets its own TopicDetail. For a slot that is not an
                            // object, optJSONObject yields null and that null is what parseJson
                            // receives.
                            res.parseJson(topics.optJSONObject(i))
                            result.followTopics.add(res)
                        }
                        // The topic header row is added whenever the follow_topics key holds an
                        // array, even an empty one. The topic row itself needs at least one parsed
                        // topic.
                        result.items.add(AdapterItem(2))
                        if (result.followTopics.size > 0) {
                            result.items.add(AdapterItem(3, result.followTopics))
                        }
                    }

                    val posts = obj.optJSONArray("post_list")
                    if (posts != null) {
                        var diary: Diary
                        // The post header is added before the grid rows, so an empty post_list
                        // still produces a header with no rows after it.
                        result.items.add(AdapterItem(4))
                        for (i in 0 until posts.length()) {
                            diary = Diary(posts.optJSONObject(i))
                            result.postList.add(diary)
                        }
                        val size = result.postList.size
                        val columnCount = 3
                        // This is ceiling division. For 7 posts and 3 columns, 7/3 is 2, plus 1
                        // for the remainder, giving 3 rows.
                        val line = if (size % columnCount > 0) size / columnCount + 1 else size / columnCount
                        for (i in 0 until line) {
                            val start = i * columnCount
                            val end = start + columnCount
                            // Each row copies its Diary references into a fresh list, so later
                            // changes to postList do not reshape rows already added.
                            val vector: MutableList<Diary> = ArrayList<Diary>()
                            // The last row is clipped to size. For 7 posts the rows cover indices
                            // 0..2, 3..5 and 6..6, so subList never reaches past the end.
                            if (end > size) {
                                vector.addAll(result.postList.subList(start, size))
                            } else {
                                vector.addAll(result.postList.subList(start, end))
                            }

                            result.items.add(AdapterItem(5, vector))
                        }
                        // nextPos is reset first and then set to the last post's postId, so it
                        // stays empty when the page has no posts.
                        result.nextPos = ""
                        if (result.postList.size > 0) {
                            result.nextPos = result.postList[result.postList.size - 1].postId
                        }
                    }
                    // share is always non-null once "data" exists. It is filled only when the
                    // reply carries a "share" object.
                    result.share = Share()
                    if (obj.optJSONObject("share") != null) {
                        result.share.fromJson(obj.optJSONObject("share"))
                    }
                }
                // When "data" is missing, the listener still receives a PersonDetailResult, with
                // an empty items list.
                notifySuccess(result, fromCache)
            }
        }
        // The viewed user's id goes out as dst_user_id, the same key the paged lists below use.
        request.putParam("dst_user_id", uid)
        enqueue(request)
    }

    /**
     * 个人主页查看帖子列表
     */
    fun getPostList(uid: String, count: Int, pos: String?, listener: TaskCallback<Array<Any>>) {
        // The result is an Array<Any> of [pos, post_count, list of Diary], with both counters read
        // as strings. getFollowTopicList orders its array differently, so callers must index each
        // method's array by its own layout.
        val request = object : ApiRequest<Array<Any>>("User.getPostList", listener) {
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val list = ArrayList<Diary>()
                val data = jsonObject.optJSONObject("data")
                if (data != null) {
                    // This pos shadows the method argument and holds the cursor returned by the
                    // server.
                    val pos = data.optString("pos")
                    val postCount = data.optString("post_count")
                    val array = data.optJSONArray("list")
                    if (array != null) {
                        var obj: JSONObject?
                        var diary: Diary
                        for (i in 0 until array.length()) {
                            obj = array.optJSONObject(i)
                            // A Diary is built for every slot through its JSONObject constructor,
                            // including slots where optJSONObject returns null.
                            diary = Diary(obj)
                            list.add(diary)
                        }
                    }

                    // Success is reported only when "data" exists. Otherwise this handler gives
                    // the listener no call.
                    notifySuccess(arrayOf<Any>(pos, postCount, list), fromCache)
                }
            }
        }
        request.putParam("dst_user_id", uid)
        // A null pos is sent as an empty string, so the parameter is always present.
        request.putParam("pos", pos ?: "")
        request.putParam("count", count.toString())
        enqueue(request)
    }

    /**
     * Requests a registration code for the phone. from is forwarded unchanged, and isToast only
     * configures the loading dialog.
     */
    fun sendRegisterCode(phone: String, from: String, isToast: Boolean, listener: TaskCallback<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.sendRegCode", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                notifySuccess(true, fromCache)
            }
        }
        request.putParam("phone", phone)
        request.putParam("from", from)
        request.dialog = LoadingDialog(context, isToast)
        enqueue(request)
    }

    /**
     * Requests the code that resetPassword later sends as verify_code. This request shows no
     * dialog.
     */
    fun sendFindPasswordCode(phone: String, listener: TaskCallback<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.sendFindPwdCode", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                notifySuccess(true, fromCache)
            }
        }
        request.putParam("phone", phone)
        enqueue(request)
    }

    /**
     * Reads the settings menu, parsing each element with NameAction.readFromJson. Nothing is
     * reported when "data" is not an array.
     */
    fun getSettingList(listener: RequestCallback2<List<NameAction>>) {
        val request = object : ApiRequest<List<NameAction>>("User.getSettingList", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val array = jsonObject.optJSONArray("data")
                if (array != null) {
                    val actions = ArrayList<NameAction>()
                    for (i in 0 until array.length()) {
                        val action = NameAction()
                        action.readFromJson(array.optJSONObject(i))
                        actions.add(action)
                    }

                    notifySuccess(actions, fromCache)
                }
            }
        }
        enqueue(request)
    }

    fun getFollowTopicList(uid: String, count: Int, pos: String, listener: TaskCallback<Array<Any>>) {
        // Returns [pos, list of TopicDetail, join_topic_count], with the count last, unlike
        // getPostList where the count comes second.
        val request = object : ApiRequest<Array<Any>>("User.getFlollowTopicList", listener) {
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val list = ArrayList<TopicDetail>()
                val data = jsonObject.optJSONObject("data")
                if (data != null) {
                    // This pos shadows the argument and carries the cursor returned by the server.
                    val pos = data.optString("pos")
                    // join_topic_count
                    val joinTopicCount = data.optString("join_topic_count")
                    val array = data.optJSONArray("list")
                    if (array != null) {
                        var obj: JSONObject?
                        var topic: TopicDetail
                        for (i in 0 until array.length()) {
                            // A TopicDetail is created for every slot. For a slot that is not an
                            // object, parseJson receives null.
                            topic = TopicDetail()
                            obj = array.optJSONObject(i)
                            topic.parseJson(obj)
                            list.add(topic)
                        }
                    }
                    notifySuccess(arrayOf<Any>(pos, list, joinTopicCount), fromCache)
                }
            }
        }
        request.putParam("dst_user_id", uid)
        request.putParam("pos", pos)
        request.putParam("count", count.toString())
        enqueue(request)
    }

    /**
     * 代金券
     */
    fun getCouponList(status: String, start: Int, count: Int, listener: TaskCallback<Array<Any>>) {
        // Returns [list of Bonus, ad_info.action]. The second element is null when ad_info is
        // missing, which is why the array is built as Array<Any?> before the cast.
        val request = object : ApiRequest<Array<Any>>("UserCoupon.getListV3", listener) {
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val result = ArrayList<Bonus>()
                var adAction: String? = null
                // A reply without "data" returns before notifySuccess, so the listener gets no
                // call.
                val data = jsonObject.optJSONObject("data") ?: return
                val couponArray = data.optJSONArray("list")
                val adInfo = data.optJSONObject("ad_info")
                if (adInfo != null) {
                    adAction = adInfo.optString("action")
                }
                if (couponArray != null) {
                    var obj: JSONObject?
                    var coupon: Bonus
                    for (i in 0 until couponArray.length()) {
                        coupon = Bonus()
                        obj = couponArray.optJSONObject(i)
                        coupon.parseJson(obj)
                        result.add(coupon)
                    }
                }
                @Suppress("UNCHECKED_CAST")
                notifySuccess(arrayOf<Any?>(result, adAction) as Array<Any>, fromCache)
            }
        }
        request.putParam("status", status)
        // start and count are added with addParam as integers, while status goes through putParam
        // as a string.
        request.addParam("start", start)
        request.addParam("count", count)
        enqueue(request)
    }

    /**
     * 用户信息
     */
    fun getUserInfo(isToast: Boolean, appLaunch: Boolean, listener: TaskCallback<UserInfo>?) {
        // Parses the same "data" object twice: once into a fresh UserInfo for the listener and
        // once into the shared singleton. The caller's copy therefore does not follow later
        // changes other methods make to the singleton.
        val request = object : ApiRequest<UserInfo>("User.infoV3", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val userInfo = jsonObject.optJSONObject("data")
                val instance = UserInfo.getInstance()
                val user = UserInfo()
                user.fromJson(userInfo)
                instance.fromJson(userInfo)
                notifySuccess(user, fromCache)
                // This runs after notifySuccess and hands the singleton, already updated from this
                // reply, to the customer-service component.
                CustomerService.sendUserInfo(UserInfo.getInstance())
            }
        }
        // The dialog is attached only when isToast is true. appLaunch adds app_launch=1 and
        // otherwise sends nothing for that key.
        if (isToast) {
            request.dialog = LoadingDialog(context, false)
        }
        if (appLaunch) {
            request.putParam("app_launch", "1")
        }
        enqueue(request)
    }

    /**
     * Loads vouchers for a status with start and count fixed at 0. A missing list is treated as
     * empty, and a missing "data" still reports an empty list.
     */
    fun getUserVoucherList(status: String, listener: TaskCallback<List<Bonus>>) {
        val request = object : ApiRequest<List<Bonus>>("Voucher.getUserVoucherList", listener) {
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val result = ArrayList<Bonus>()
                val data = jsonObject.optJSONObject("data")
                if (data != null) {
                    val array = data.optJSONArray("list") ?: JSONArray()
                    var obj: JSONObject?
                    var vocher: Bonus
                    for (i in 0 until array.length()) {
                        obj = array.optJSONObject(i)
                        vocher = Bonus()
                        vocher.parseJson(obj)
                        result.add(vocher)
                    }
                }
                notifySuccess(result, fromCache)
            }
        }
        request.putParam("status", status)
        request.addParam("start", 0)
        request.addParam("count", 0)
        enqueue(request)
    }

    fun getTags(listener: RequestCallback2<FilterGroup>) {
        // The request is built and enqueued in one expression, with no parameters and no dialog.
        enqueue(object : ApiRequest<FilterGroup>("User.showTags", listener) {
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                // group stays null unless tag_list is a non-empty array. In that case nothing is
                // reported at the end, so the listener gets no call for an empty or missing tag
                // list.
                var group: FilterGroup? = null
                val data = jsonObject!!.optJSONObject("data")
                if (data != null) {
                    val list = data.optJSONArray("tag_list")
                    if (list != null && list.length() != 0) {
                        group = FilterGroup()
                        // isExpanded is true only when isFirst is 1.
                        group!!.isExpanded = data.optInt("isFirst") == 1
                        val length = list.length()
                        for (i in 0 until length) {
                            val obj = list.optJSONObject(i)
                            if (obj != null) {
                                val label = FilterGroup.Label()
                                // 名称
                                label.hint = obj.optString("name")
                                // label.color is set only when UIColor.parse returns a colour,
                                // keeping its default otherwise.
                                val color = UIColor.parse(obj.optString("color"))
                                if (color != null) {
                                    label.color = color.argb
                                }
                                // Labels are filled as mapped here: name to hint, icon to title,
                                // and checkbox == 1 to isSelected.
                                label.title = obj.optString("icon")
                                label.isSelected = obj.optInt("checkbox") == 1
                                val values = obj.optJSONArray("values") ?: JSONArray()
                                // 值
                                for (j in 0 until values.length()) {
                                    val value = values.optString(j)
                                    // Empty strings are skipped, so ["a","","b"] yields values [a,
                                    // b]. The same filter applies to the selected array, which
                                    // fills options.
                                    if (!StringUtils.isEmpty(value)) {
                                        label.values.add(value)
                                    }
                                }
                                // 选中的
                                val selected = obj.optJSONArray("selected") ?: JSONArray()
                                // 值
                                for (j in 0 until selected.length()) {
                                    val value = selected.optString(j)
                                    if (!StringUtils.isEmpty(value)) {
                                        label.options.add(value)
                                    }
                                }
                                group!!.items!!.add(label)
                            }
                        }
                    }
                }
                if (group != null) {
                    notifySuccess(group, fromCache)
                }
            }
        })
    }

    /**
     * Reports true only when data.recommend is 1, and reports nothing when "data" is missing.
     * setRecommendAgreement writes the same setting as opt 1 or 0.
     */
    fun getRecommendAgreement(listener: RequestCallback2<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.getUserPrivacyAgreementListByUserKey", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val data = jsonObject!!.optJSONObject("data")
                if (data != null) {
                    notifySuccess(data.optInt("recommend") == 1, fromCache)
                }
            }

        }
        enqueue(request)
    }

    /**
     * Password login. onParsed stores the token, fills the UserInfo singleton from user_info,
     * opens the session with that userId and posts the login event, all before notifying.
     * Listeners therefore already find the session active.
     */
    fun login(phoneNum: String, pwd: String, isHasToast: Boolean, isEvent: Boolean, listener: TaskCallback<LoginData>) {
        val request = object : ApiRequest<LoginData>("User.login", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val data = jsonObject!!.optJSONObject("data")
                if (data != null) {
                    // Each successful login path writes the token under the same "token" key,
                    // replacing any earlier one.
                    LocalStorage.putString("token", data.optString("token"))
                    val instance = UserInfo.getInstance()
                    val obj = data.optJSONObject("user_info")
                    instance.fromJson(obj)
                    UserSession.getInstance().login(instance.userId)
                    val result = LoginData()
                    result.isShowTag = data.optInt("show_user_tag") == 1
                    LoginSessionManager.postLoginEvent(9, isEvent)
                    notifySuccess(result, fromCache)
                }
            }
        }
        // The password is sent as a lowercase MD5 hex digest. resetPassword and signup send the
        // MD5Tools.toMD5 output without lowercasing it.
        val md5Pwd = MD5Tools.toMD5(pwd).lowercase()
        request.putParam("phone", phoneNum)
        request.putParam("password", md5Pwd)
        request.dialog = LoadingDialog(context, isHasToast)
        enqueue(request)
    }

    /**
     * token一键登录
     */
    fun loginByToken(token: String, listener: TaskCallback<LoginData>) {
        // One-tap login by token. data.type equal to "reg" marks a newly registered account; any
        // other value is handled as a login.
        val request = object : ApiRequest<LoginData>("User.loginByToken", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val data = jsonObject.optJSONObject("data")
                //首先判断为注册还是登录
                val info = data.optJSONObject("info") ?: return
                LocalStorage.putString("token", info.optString("token"))
                val result = LoginData()
                result.isShowTag = info.optInt("show_user_tag") == 1
                result.isReg = "reg" == data.optString("type")
                // A registration opens the session with info.user_id and leaves UserInfo as it
                // was. A login first fills UserInfo from info.user_info and then uses its userId.
                if (result.isReg) {
                    UserSession.getInstance().login(info.optString("user_id"))
                } else {
                    val instance = UserInfo.getInstance()
                    instance.fromJson(info.optJSONObject("user_info"))
                    UserSession.getInstance().login(instance.userId)
                }
                notifySuccess(result, fromCache)
            }
        }
        // The appid parameter is chosen by comparing the app's package name with two fixed names.
        // Any other package falls through to the last branch.
        val packageName = context.packageName
        // 按包名选择 appid
        val appId = if (packageName == "com.example.mobileshop") {
            "YOUR_APP_ID"
        } else if (packageName == "com.example.mobileshop.timemachine") {
            "YOUR_TIMEMACHINE_APP_ID"
        } else {
            ""
        }
        request.putParam("appid", appId)
        // The one-tap token travels as an extra, while appid is a param.
        request.putExtra("token", token)
        enqueue(request)
    }

    /**
     * OAuth login that sends the openId argument as "code". A non-empty token in the reply means
     * the account already exists and runs the same token, UserInfo, session and event steps as
     * login. Without a token, the OAuth object carries what bindOauthId needs to finish binding.
     */
    fun loginForOauth(openId: String, oauthType: String, isEvent: Boolean, listener: TaskCallback<OAuth>) {
        val request = object : ApiRequest<OAuth>("User.loginForOauth", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val data = OAuth()
                val result = jsonObject!!.optJSONObject("data")
                if (result != null) {
                    // existingUser comes from show_user_tag, not from whether a token was
                    // returned.
                    data.existingUser = result.optInt("show_user_tag") == 1
                    val token = result.optString("token")
                    if (!TextUtils.isEmpty(token)) {
                        LocalStorage.putString("token", token)
                        val instance = UserInfo.getInstance()
                        instance.fromJson(result.optJSONObject("user_info"))
                        UserSession.getInstance().login(instance.userId)
                        LoginSessionManager.postLoginEvent(9, isEvent)
                    } else {
                        // The values are stored crosswise: the openid string goes into nickname
                        // and oauth_type into openId. bindOauthId reads them back the same way,
                        // sending serverDmn.openId as oauth_type and serverDmn.nickname as openid,
                        // so both sides must change together.
                        data.nickname = result.optString("openid")
                        data.openId = result.optString("oauth_type")
                    }
                    // The listener is called in both branches, but only when "data" exists.
                    notifySuccess(data, fromCache)
                }
            }
        }
        request.putParam("oauth_type", oauthType)
        request.putParam("code", openId)
        request.dialog = LoadingDialog(context, false)
        enqueue(request)
    }

    fun loginBySms(phone: String, verifyCode: String, listener: TaskCallback<LoginData>) {
        // The action depends on DmnHelper.hasDmn() at call time. Both endpoints are parsed by the
        // same handler.
        val action = if (DmnHelper.hasDmn()) "User.dmnLoginBySms" else "User.loginBySms"
        val request = object : ApiRequest<LoginData>(action, listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val data = jsonObject!!.optJSONObject("data")
                //首先判断为注册还是登录
                val info = data.optJSONObject("info") ?: return
                LocalStorage.putString("token", info.optString("token"))
                val result = LoginData()
                result.isShowTag = info.optInt("show_user_tag") == 1
                result.isReg = "reg" == data.optString("type")
                // As in loginByToken, a registration opens the session from info.user_id without
                // touching UserInfo, while a login fills UserInfo first.
                if (result.isReg) {
                    UserSession.getInstance().login(info.optString("user_id"))
                    val coupon = Bonus()
                    coupon.parseJson(info.optJSONObject("coupon"))
                } else {
                    val instance = UserInfo.getInstance()
                    instance.fromJson(info.optJSONObject("user_info"))
                    UserSession.getInstance().login(instance.userId)
                }
                notifySuccess(result, fromCache)
            }
        }
        // This dialog is always created with true as its flag, whatever the caller wants.
        request.dialog = LoadingDialog(context, true)
        request.putParam("phone", phone)
        request.putParam("verify_code", verifyCode)
        enqueue(request)
    }

    /**
     * Sends a logout only while a session exists. The request has no listener, has the failure
     * toast turned off, and its reply is not read.
     */
    fun logout() {
        if (UserSession.isLoggedIn()) {
            val apiRequest = object : ApiRequest<Any>("User.logout", null) {
                @Throws(JSONException::class)
                override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                }
            }

            apiRequest.setFailureToast(false)
            enqueue(apiRequest)
        }
    }

    /**
     * Uploads a new avatar file and writes the returned imgurl into the singleton before returning
     * the same URL to the listener.
     */
    fun modifyImage(file: File, listener: TaskCallback<String>) {
        val request = object : ApiRequest<String>("User.modifyImage", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val data = jsonObject!!.optJSONObject("data")
                val url = data.optString("imgurl")
                UserInfo.getInstance().imgUrl = url
                notifySuccess(url, fromCache)
            }
        }
        request.putExtra("file", file)
        request.dialog = LoadingDialog(context, false)
        enqueue(request)
    }

    fun modifyBirthday(birthday: String, listener: TaskCallback<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.modifyBirthday", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val instance = UserInfo.getInstance()
                // The singleton takes the birthday echoed in data.birthday, not the argument that
                // was sent.
                instance.birthday = jsonObject!!.optJSONObject("data").optString("birthday")
                notifySuccess(true, fromCache)
            }
        }
        request.putExtra("birthday", birthday)
        request.dialog = LoadingDialog(context, false)
        enqueue(request)
    }

    /**
     * Updates the identity record whose consumer_id is id. status becomes is_default "1" or "0".
     */
    fun modifyIdentityInfo(id: String, name: String, num: String, frontKey: String?, backKey: String?, status: Boolean, listener: TaskCallback<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.modifyUserIdentityInfo", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {

                notifySuccess(true, fromCache)
            }
        }
        request.putExtra("consumer_id", id)
        request.putExtra("name", name)
        request.putExtra("idcard_num", num)
        /**
         * 1 有默认，0 没有
         */
        request.putExtra("is_default", if (status) "1" else "0")
        // Each image key is sent only when non-empty, so an unchanged side can be left out of the
        // request.
        if (!TextUtils.isEmpty(frontKey)) {
            request.putExtra("idcard_img_front_key", frontKey)
        }
        if (!TextUtils.isEmpty(backKey)) {
            request.putExtra("idcard_img_back_key", backKey)
        }
        // Reuses the dialog held by this client when one is set, and otherwise creates a new
        // LoadingDialog. addIdentityInfo follows the same rule.
        if (dialog != null) {
            request.dialog = dialog
        } else {
            request.dialog = LoadingDialog(context, false)
        }
        enqueue(request)
    }

    /**
     * Updates nickname, gender and avatar in one call. On success the singleton takes imgurl from
     * the reply but nickname and gender from the arguments.
     */
    fun modifyInfo(file: File?, nickName: String, genderStr: String?, listener: TaskCallback<Boolean>) {
        val apiRequest = object : ApiRequest<Boolean>("User.modifyInfo", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val instance = UserInfo.getInstance()
                //新头像
                instance.imgUrl = jsonObject!!.optJSONObject("data").optString("imgurl")
                instance.username = nickName
                instance.gender = genderStr

                notifySuccess(true, fromCache)
            }
        }

        // gender is sent only when non-empty, yet onParsed assigns genderStr to the singleton as
        // given.
        if (!TextUtils.isEmpty(genderStr)) {
            apiRequest.putExtra("gender", genderStr)
        }
        apiRequest.putExtra("nick_name", nickName)
        apiRequest.putExtra("file", file)
        apiRequest.dialog = LoadingDialog(context, false)
        enqueue(apiRequest)
    }

    fun modifyPerProfile(value: String, listener: TaskCallback<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.modifyPerProfile", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val instance = UserInfo.getInstance()
                val obj = jsonObject!!.optJSONObject("data")
                instance.perProfile = obj.optString("per_profile")
                notifySuccess(true, fromCache)
            }
        }
        request.putExtra("value", value)
        request.dialog = LoadingDialog(context, false)
        enqueue(request)
    }

    /**
     * nicknameSet becomes true when the returned display_name is non-empty. An empty value leaves
     * the flag as it was rather than clearing it.
     */
    fun modifyNickname(value: String, listener: TaskCallback<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.modifyNickname", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val instance = UserInfo.getInstance()
                val obj = jsonObject!!.optJSONObject("data")
                instance.displayName = obj.optString("display_name")
                if (!TextUtils.isEmpty(instance.displayName)) {
                    instance.nicknameSet = true
                }
                notifySuccess(true, fromCache)
            }
        }
        request.putExtra("value", value)
        request.dialog = LoadingDialog(context, false)
        enqueue(request)
    }

    /**
     * Sends without a listener. gender 1 sends "male", and every other value, including 0, sends
     * "female".
     */
    fun modifyGender(gender: Int) {
        val request = object : ApiRequest<Any>("User.modifyGender", null) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
            }
        }
        val detail = if (gender == 1) "male" else "female"
        request.putExtra("value", detail)
        request.dialog = LoadingDialog(context, false)
        enqueue(request)
    }

    /**
     * With isNotFirst, the request carries pop=1 and onParsed returns before notifying. The
     * listener is therefore called only on the first query, with true only when data.pop is 1.
     */
    fun querySuixintaoPop(isNotFirst: Boolean, listener: TaskCallback<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.userSuixintaoPop", listener) {
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                if (isNotFirst) return
                val data = jsonObject.optJSONObject("data")
                notifySuccess(data != null && data.optInt("pop") == 1, fromCache)
            }
        }
        if (isNotFirst) {
            request.addParam("pop", 1)
        }
        enqueue(request)
    }

    /**
     * Claims goods coupons, sending tags unchanged as coupon_ids. The listener gets the parsed
     * Bonus list only when "data" is an array.
     */
    fun receiveGoodsCoupon(gid: String, tags: String, houseId: String, listener: TaskCallback<List<Bonus>>) {
        val request = object : ApiRequest<List<Bonus>>("UserCoupon.receGoodsCoupon", listener) {
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val array = jsonObject!!.optJSONArray("data")
                val data = ArrayList<Bonus>()
                if (array != null) {
                    var obj: JSONObject?
                    var bonus: Bonus
                    val length = array.length()
                    for (i in 0 until length) {
                        obj = array.optJSONObject(i)
                        bonus = Bonus()
                        bonus.parseJson(obj)
                        data.add(bonus)
                    }
                    notifySuccess(data, fromCache)
                }
            }
        }
        request.putParam("goods_id", gid)
        request.putParam("coupon_ids", tags)
        request.putParam("house_id", houseId)
        enqueue(request)
    }

    /**
     * Resets the password with the code from sendFindPasswordCode. The new password is hashed with
     * MD5Tools.toMD5 before sending.
     */
    fun resetPassword(phone: String, code: String, password: String, isHasToast: Boolean, listener: TaskCallback<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.resetPasswd", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                notifySuccess(true, fromCache)
            }
        }
        request.putParam("phone", phone)
        request.putParam("password", MD5Tools.toMD5(password))
        request.putParam("verify_code", code)
        request.dialog = LoadingDialog(context, isHasToast)
        enqueue(request)
    }

    /**
     * Saves tag choices as one JSON object of arrays, leaving out keys whose sets are empty. For
     * example, {"a": {"x","y"}, "b": {}} is sent as data={"a":["x","y"]}.
     */
    fun saveTags(value: Map<String, Set<String>>, behavior: Int, type: Int, listener: RequestCallback2<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.saveTags", listener) {

            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                notifySuccess(true, fromCache)
            }
        }
        val uid = UserSession.getInstance().userId
        // A null or empty session userId is sent as "0".
        request.putExtra("user_id", if (uid.isNullOrEmpty()) "0" else uid!!)
        request.putExtra("behavior", behavior.toString())
        request.putExtra("type", type.toString())
        val obj = JSONObject()
        var array: JSONArray
        for ((key, value1) in value) {
            if (value1.isEmpty()) {
                continue
            }
            array = JSONArray()
            for (`val` in value1) {
                array.put(`val`)
            }
            // A failing put is printed and that key is left out, while the loop continues with the
            // remaining keys.
            try {
                obj.put(key, array)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        request.putExtra("data", obj.toString())
        enqueue(request)
    }

    /**
     * 发送oaid
     */
    fun sendAndroidOaid(listener: TaskCallback<String>) {
        // Reports data.ch, or null when "data" is absent. setShowError(false) keeps error display
        // off for this request.
        val request = object : ApiRequest<String>("User.sendAndroidOaid", listener) {
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val data = jsonObject!!.optJSONObject("data")
                notifySuccess(data?.optString("ch"), fromCache)
            }
        }
        request.setShowError(false)
        enqueue(request)
    }

    /**
     * isDmn picks the endpoint. oauth_type is "bind_phone" while a session exists and "weixin"
     * otherwise.
     */
    fun sendBindOauthCode(phone: String, isToast: Boolean, isDmn: Boolean, listener: TaskCallback<Boolean>) {
        val action = if (isDmn) "User.sendDmnBindMobileCode" else "User.sendBindOauthCode"
        val request = object : ApiRequest<Boolean>(action, listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                notifySuccess(true, fromCache)
            }
        }
        request.putParam("phone", phone)
        request.putParam("oauth_type", if (UserSession.isLoggedIn()) "bind_phone" else "weixin")
        request.dialog = LoadingDialog(context, isToast)
        enqueue(request)
    }

    @Deprecated("")
    fun signup(phoneNum: String, password: String, code: String, listener: TaskCallback<LoginData>) {
        // Sign-up opens the session with data.user_id and posts EventMessage(9) directly on the
        // default bus, whereas the login methods go through LoginSessionManager.postLoginEvent.
        val request = object : ApiRequest<LoginData>("User.signup", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val obj = jsonObject!!.optJSONObject("data")
                UserSession.getInstance().login(obj.optString("user_id"))
                Bonus().parseJson(obj.optJSONObject("coupon"))
                EventBus.getDefault().post(EventMessage(9))
                val data = LoginData()
                data.isShowTag = obj.optInt("show_user_tag") == 1
                notifySuccess(data, fromCache)
            }
        }
        request.putParam("phone", phoneNum)
        request.putParam("password", MD5Tools.toMD5(password))
        request.putParam("verify_code", code)
        request.dialog = LoadingDialog(context, false)
        enqueue(request)
    }

    /**
     * Reports a DutyFreeNotice built from data.notice, or null when either object is missing. The
     * listener is called in both cases.
     */
    fun canSwitchDutyFree(listener: TaskCallback<DutyFreeNotice>) {
        val apiRequest = object : ApiRequest<DutyFreeNotice>("User.canSwitchDutyFree", listener) {
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val data = jsonObject!!.optJSONObject("data")
                var result: DutyFreeNotice? = null
                val obj = data?.optJSONObject("notice")
                if (obj != null) {
                    result = DutyFreeNotice()
                    result!!.action = obj.optString("action")
                    result!!.desc = obj.optString("desc")
                }
                notifySuccess(result, fromCache)
            }
        }
        apiRequest.dialog = LoadingDialog(context, false)
        enqueue(apiRequest)
    }

    /**
     * 使用挂件
     */
    fun usePendantById(pendantId: String, listener: RequestCallback2<Boolean>) {
        // Selects a pendant by an id taken from getPendantList. Any parsed reply counts as
        // success.
        val apiRequest = object : ApiRequest<Boolean>("User.userUsePendantById", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                notifySuccess(true, fromCache)
            }
        }
        apiRequest.putParam("pendant_id", pendantId)
        enqueue(apiRequest)
    }

    /**
     * On success, records the verified phone on the singleton, clears isPhoneNeedVerify and posts
     * position event 25, all before notifying the listener.
     */
    fun verifyRegPhone(phone: String, verifyCode: String, isToast: Boolean, listener: TaskCallback<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.verifyRegPhone", listener) {
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val userInfo = UserInfo.getInstance()
                userInfo.phone = phone
                userInfo.isPhoneNeedVerify = false
                EventPoster.postPositionEvent(25, EventBus.getDefault())
                notifySuccess(true, fromCache)
            }
        }
        request.putParam("phone", phone)
        request.putParam("verify_code", verifyCode)
        request.dialog = LoadingDialog(context, isToast)
        enqueue(request)
    }

    /**
     * Binds an OAuth account to the current user and reads the whole "data" object, when present,
     * into the singleton.
     */
    fun bindOauthIdByToken(token: String, oauthType: String, listener: TaskCallback<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.bindOauthIdByToken", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val data = jsonObject.optJSONObject("data")
                val user = UserInfo.getInstance()
                if (data != null) {
                    user.fromJson(data)
                }
                // weixinSet is set only for oauthType "weixin"; other types leave it unchanged.
                if ("weixin" == oauthType) {
                    user.weixinSet = true
                }
                notifySuccess(true, fromCache)
            }
        }
        request.putParam("oauth_type", oauthType)
        request.putParam("code", token)
        request.dialog = LoadingDialog(context, false)
        enqueue(request)
    }

    /**
     * 添加信息
     */
    fun addIdentityInfo(name: String, num: String, frontKey: String?, backKey: String?, status: Boolean, listener: TaskCallback<Boolean>) {
        // Adds an identity record. If UserInfo.identified was false, it becomes true and event 6
        // is posted, the counterpart of the reset in getUserIdentityInfo. Nothing is posted when
        // the flag was already true.
        val request = object : ApiRequest<Boolean>("User.addUserIdentityInfo", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                val instance = UserInfo.getInstance()
                if (!instance.identified) {
                    //表明还没有设置身份信息现在信息已添加
                    instance.identified = true
                    EventPoster.postPositionEvent(6, EventBus.getDefault())
                }
                notifySuccess(true, fromCache)
            }
        }
        request.putExtra("name", name)
        request.putExtra("idcard_num", num)
        /**
         * 1 有默认，0 没有
         */
        request.putExtra("is_default", if (status) "1" else "0")
        if (!TextUtils.isEmpty(frontKey)) {
            request.putExtra("idcard_img_front_key", frontKey)
        }
        if (!TextUtils.isEmpty(backKey)) {
            request.putExtra("idcard_img_back_key", backKey)
        }
        if (dialog != null) {
            request.dialog = dialog
        } else {
            request.dialog = LoadingDialog(context, false)
        }
        enqueue(request)
    }

    /**
     * 绑定oauth；serverDmn 为空且支持dmn时绑定dmn手机号
     */
    fun bindOauthId(serverDmn: OAuth?, mobile: String, verify_code: String, isToast: Boolean, listener: TaskCallback<BindResult>) {
        // With DMN available and no OAuth object, the call binds a DMN mobile. Otherwise it
        // completes an OAuth bind using the fields stored by loginForOauth.
        val action = if (DmnHelper.hasDmn() && serverDmn == null) "User.bindDmnMobile" else "User.bindOauthId"
        val request = object : ApiRequest<BindResult>(action, listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                //dmn：绑定手机号
                if (DmnHelper.hasDmn() && serverDmn == null) {
                    notifySuccess(null, fromCache)
                    return
                }
                val result = jsonObject.optJSONObject("data")
                if (result != null) {
                    val user = UserInfo.getInstance()
                    user.fromJson(result.optJSONObject("user_info"))
                    // On an OAuth bind, the session is opened with the userId from user_info, so
                    // the caller is logged in once this returns.
                    UserSession.getInstance().login(user.userId)
                    val data = BindResult()
                    data.isShowTag = result.optInt("show_user_tag") == 1
                    // isLogin is true only when type equals "login".
                    data.isLogin = "login" == result.optString("type")
                    notifySuccess(data, fromCache)
                }
            }
        }
        if (serverDmn != null) {
            request.putParam("oauth_type", serverDmn.openId)
            request.putParam("openid", serverDmn.nickname)
        }
        request.putParam("phone", mobile)
        request.putParam("verify_code", verify_code)
        request.dialog = LoadingDialog(context, isToast)
        enqueue(request)
    }

    /**
     * Unfollows a user. Unlike followUser, it sends the request whether or not a session exists.
     */
    fun cancelFollowUser(uid: String, listeren: TaskCallback<Boolean>) {
        val request = object : ApiRequest<Boolean>("Community.cancelFollowUser", listeren) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                notifySuccess(true, fromCache)
            }
        }
        request.putParam("follow_user_id", uid)
        enqueue(request)
    }

    /**
     * 修改dmn
     */
    fun changeDmn(changeDmn: String, listener: RequestCallback2<Boolean>) {
        // Reports true only when data.change is 1, and reports nothing without "data".
        val request = object : ApiRequest<Boolean>("User.changeDmn", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val obj = jsonObject.optJSONObject("data")
                if (obj != null) {
                    notifySuccess(obj.optInt("change") == 1, fromCache)
                }
            }
        }
        request.putParam("change_dmn", changeDmn)
        enqueue(request)
    }

    fun setRecommendAgreement(isRecommend: Boolean, listener: RequestCallback2<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.userRecommendAgreementByUserKey", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject?, fromCache: Boolean, error: RequestError) {
                notifySuccess(true, fromCache)
            }
        }
        request.putParam("opt", if (isRecommend) "1" else "0")
        request.dialog = LoadingDialog(context, false)
        enqueue(request)
    }

    /**
     * Deletes the identity record whose consumer_id getUserIdentityInfo stores in identifyType.
     */
    fun deleteIdentityInfo(id: String, listener: TaskCallback<Boolean>) {
        val request = object : ApiRequest<Boolean>("User.deleteUserIdentityInfo", listener) {
            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                notifySuccess(true, fromCache)
            }
        }
        request.putExtra("consumer_id", id)
        enqueue(request)
    }

    /**
     * 意见反馈
     */
    fun feedBack(type: String, value: String?, content: String?, listener: RequestCallback2<Boolean>) {
        // Submits feedback. value goes as the param "val" and content as an extra, each only when
        // non-empty, while ftype is always sent.
        val apiRequest = object : ApiRequest<Boolean>("User.feedBack", listener) {

            @Throws(JSONException::class)
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                notifySuccess(true, fromCache)
            }
        }
        if (!TextUtils.isEmpty(value)) {
            apiRequest.putParam("val", value)
        }
        if (!TextUtils.isEmpty(content)) {
            apiRequest.putExtra("content", content)
        }
        apiRequest.putParam("ftype", type)
        enqueue(apiRequest)
    }

    /**
     * Returns [pos, list of FollowUser], with pos taken from data.pos and each slot read by
     * FollowUser.fromJson. getFansList and getFollowUserList parse their replies the same way.
     */
    fun getBrandFollowList(brandId: String, count: Int, pos: String, listener: TaskCallback<Array<Any>>) {
        val request = object : ApiRequest<Array<Any>>("User.getBrandFollowList", listener) {
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val users = ArrayList<FollowUser>()
                // This pos shadows the argument and carries the cursor returned by the server.
                val pos = jsonObject.optJSONObject("data").optString("pos")
                val array = jsonObject.optJSONObject("data").optJSONArray("list")
                if (array != null) {
                    var obj: JSONObject?
                    var user: FollowUser
                    for (i in 0 until array.length()) {
                        obj = array.optJSONObject(i)
                        user = FollowUser()
                        user.fromJson(obj)
                        users.add(user)
                    }
                }
                notifySuccess(arrayOf<Any>(pos, users), fromCache)
            }
        }
        request.putParam("brand_id", brandId)
        request.putParam("count", count.toString())
        request.putParam("pos", pos)
        enqueue(request)
    }

    /**
     * Parses like getBrandFollowList but sends dst_user_id instead of brand_id.
     */
    fun getFansList(uid: String, count: Int, pos: String, listener: TaskCallback<Array<Any>>) {
        val request = object : ApiRequest<Array<Any>>("User.getFansList", listener) {
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val users = ArrayList<FollowUser>()
                val pos = jsonObject.optJSONObject("data").optString("pos")
                val array = jsonObject.optJSONObject("data").optJSONArray("list")
                if (array != null) {
                    var obj: JSONObject?
                    var user: FollowUser
                    for (i in 0 until array.length()) {
                        obj = array.optJSONObject(i)
                        user = FollowUser()
                        user.fromJson(obj)
                        users.add(user)
                    }
                }
                notifySuccess(arrayOf<Any>(pos, users), fromCache)
            }
        }
        request.putParam("dst_user_id", uid)
        request.putParam("count", count.toString())
        request.putParam("pos", pos)
        enqueue(request)
    }

    /**
     * Same parser and parameters as getFansList; only the action name differs.
     */
    fun getFollowUserList(uid: String, count: Int, pos: String, listener: TaskCallback<Array<Any>>) {
        val request = object : ApiRequest<Array<Any>>("User.getFollowUserList", listener) {
            override fun onParsed(jsonObject: JSONObject, fromCache: Boolean, error: RequestError) {
                val users = ArrayList<FollowUser>()
                val pos = jsonObject.optJSONObject("data").optString("pos")
                val array = jsonObject.optJSONObject("data").optJSONArray("list")
                if (array != null) {
                    var obj: JSONObject?
                    var user: FollowUser
                    for (i in 0 until array.length()) {
                        obj = array.optJSONObject(i)
                        user = FollowUser()
                        user.fromJson(obj)
                        users.add(user)
                    }
                }
                notifySuccess(arrayOf<Any>(pos, users), fromCache)
            }
        }
        request.putParam("dst_user_id", uid)
        request.putParam("count", count.toString())
        request.putParam("pos", pos)
        enqueue(request)
    }
}
