/*
 * Sends the current user's profile to the Unicorn customer-service SDK when it receives a message
 * carrying a UserInfo. handleMessage builds a YSFUserInfo whose userId and data depend on the
 * login state. Logged-in users get their user id and a JSON array of named and indexed profile
 * fields; guests get the device token and a minimal array. The array is serialized to a string and
 * passed to Unicorn.setUserInfo, together with a UserInfoCallback wrapping the same info.
 */
package app.unicorn.support

import android.os.Message
import app.login.listeners.UserSession
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import message.MessageCallback
import org.json.JSONArray
import org.json.JSONObject

object UserInfoHandler : MessageCallback {
    override fun handleMessage(msg: Message?) {
        // Requires a non-null message whose obj is a UserInfo; anything else throws here.
        val info = msg!!.obj as UserInfo
        val yfsUserInfo = YSFUserInfo()
        yfsUserInfo.userId = (if (UserSession.isLoggedIn()) UserSession.getInstance().userId else UserSession.getInstance().deviceToken)
        val data: String
        if (UserSession.isLoggedIn()) {
            val array = JSONArray()
            var field: JSONObject
            field = JsonUtils.appendJsonField(JSONObject().put("key", "real_name"), "value", info.displayName, array)
            field = JsonUtils.appendJsonField(field.put("key", "mobile_phone"), "value", info.phone, array)
            array.put(field.put("key", "avatar").put("hidden", true))

            // The app holds no email of the user: the email entry is hidden, as for a guest.
            array.put(JSONObject().put("key", "email").put("hidden", true))
            // The indexed fields below carry index and label keys, with index running from 0 to 4
            // for status, sex, Id, level and group.
            field = JSONObject()
            field = JsonUtils.appendJsonField(
                    field.put("index", 0).put("key", "status").put("label", "状态"),
                    "value", "已登录", array)
            field = JsonUtils.appendJsonField(
                    field.put("index", 1).put("key", "sex").put("label", "性别"),
                    "value", info.gender, array)
            array.put(field.put("index", 2).put("key", "Id").put("label", "Id")
                    .put("value", UserSession.getInstance().userId))

            field = JsonUtils.appendJsonField(
                    JSONObject().put("index", 3).put("key", "level").put("label", "等级"),
                    "value", info.level, array)
            array.put(field.put("index", 4).put("key", "group").put("label", "分组")
                    .put("value", info.group))

            // Each extra kefuShowList item becomes an unindexed key/label/value field, appended
            // after the fixed ones.
            for (item in info.kefuShowList) {
                field = JSONObject()
                field.put("key", item.key)
                field.put("label", item.label)
                field.put("value", item.value)
                array.put(field)
            }

            data = array.toString()
            yfsUserInfo.data = data
        } else {
            val array = JSONArray()
            var field: JSONObject
            field = JSONObject()
            // apply returns its receiver, so both puts land on the same field object.
            field.apply { put("key", "real_name") }.apply { put("value", "未登录访客") }
            array.put(field)

            field = JSONObject()
            field.apply{ put("key", "email") }.apply { put("hidden", true) }
            array.put(field)

            field = JSONObject()
            // Guests get only the Id field at index 2, holding the device token that also serves
            // as their userId.
            field
                    .apply{put("index", 2)}.apply{put("key", "Id")}.apply{put("label", "Id")}
                    .apply{put("value", UserSession.getInstance().deviceToken)}

            array.put(field)
            data = array.toString()
            yfsUserInfo.data = data
        }
        Unicorn.setUserInfo(yfsUserInfo, UserInfoCallback(info))
    }

}
