/*
 * Reacts to the phone-info result by showing a login protocol dialog over the auth screen. The
 * result string is parsed as JSON for protocolName and protocolUrl, and the activity stack is
 * searched for an auth activity. DialogFactory receives both, along with a localized prompt. Mode
 * changes only which callback the dialog gets.
 */
package app.login.listeners

import android.app.Activity
import android.content.Context
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.zalmetra.mobileshop.R
import org.json.JSONObject
import app.config.ActivityTracker
import app.popup.DialogFactory

class PhoneInfoListener(private val context: Context, private val mode: Int) : GetPhoneInfoListener {

    override fun getPhoneInfoStatus(code: Int, result: String) {
        when (mode) {
            0 -> {
                // JSONObject throws JSONException when result is not valid JSON, so a malformed
                // result ends the call before any dialog is created.
                val json = JSONObject(result)
                val protocolName = json.optString("protocolName")
                val protocolUrl = json.optString("protocolUrl")
                var activity: Activity? = null
                // Takes the first GenLoginAuthActivity or ShanYanOneKeyActivity in the stack's
                // iteration order; if none is present, activity stays null and null is handed to
                // the dialog factory.
                for (activityPointer in ActivityTracker.activityStack) {
                    if (activityPointer is GenLoginAuthActivity || activityPointer is ShanYanOneKeyActivity) {
                        activity = activityPointer
                        break
                    }
                }
                // Mode 0 passes OneKeyAutoLoginCallback() as the dialog callback; the other branch
                // passes OneKeyAutoLoginRetryCallback().
                DialogFactory.createLoginProtocolDialog(activity,
                        context.getString(R.string.login_protocol_agree_and_login_phone_auth),
                        protocolName,
                        protocolUrl,
                        OneKeyAutoLoginCallback())
            }
            else -> {
                // Same parsing and activity lookup as mode 0, repeated for this branch.
                val json = JSONObject(result)
                val protocolName = json.optString("protocolName")
                val protocolUrl = json.optString("protocolUrl")
                var activity: Activity? = null
                for (activityPointer in ActivityTracker.activityStack) {
                    if (activityPointer is GenLoginAuthActivity || activityPointer is ShanYanOneKeyActivity) {
                        activity = activityPointer
                        break
                    }
                }
                DialogFactory.createLoginProtocolDialog(activity,
                        context.getString(R.string.login_protocol_agree_and_login_phone_auth),
                        protocolName,
                        protocolUrl,
                        OneKeyAutoLoginRetryCallback())
            }
        }
    }

}
