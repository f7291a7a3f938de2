/*
 * Switches the app between duty-free and domestic mode. When duty-free is off, the server is asked
 * first. A null notice allows the switch, and a returned notice is shown in a dialog instead. The
 * change happens in one of two ways: with animation, MainActivity is restarted with CLEAR_TOP;
 * with noAnimation, AppConfig.setFreeTaxMode is set directly.
 */
package dialog

import android.content.Context
import android.content.Intent
import android.view.Gravity
import app.config.AppConfig
import app.net.callback.TaskCallback
import app.popup.DialogFactory
import app.userapi.UserApi
import app.util3.ViewUtils
import com.zalmetra.mobileshop.biz.homepage.MainActivity
import notice.DutyFreeNotice
import notice.RequestError

object DutyFreeSwitcher {
    @JvmStatic
    fun openDutyFreeMode(context: Context, noAnimation: Boolean) {
        val intent = Intent(context, MainActivity::class.java)
        val userApi = UserApi(context)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The action is set only when noAnimation is false, which is the same case in which the
        // intent is started.
        if (!noAnimation) intent.action = "main.action.switch_duty_free_no_anim"
        if (!AppConfig.isFreeTaxActive()) {
            userApi.canSwitchDutyFree(object : TaskCallback<DutyFreeNotice> {
                override fun onResult(method: String, s: Boolean, dutyFreeNotice: DutyFreeNotice?) {
                    // A null notice means the server raised no objection, so the switch proceeds.
                    if (dutyFreeNotice == null) {
                        ViewUtils.showToast("正在为您切换到免税店模式", Gravity.CENTER, 0, ViewUtils.dpToPxOrZero(context, 20))
                        if (!noAnimation) context.startActivity(intent)
                        else AppConfig.setFreeTaxMode(true, true)
                    } else {
                        // The notice's desc is shown with one button, and OpenLinkCallback
                        // receives the notice. The mode stays unchanged.
                        DialogFactory.createConfirmDialog(context, null, dutyFreeNotice.desc, null, "我知道了", true, OpenLinkCallback(context, dutyFreeNotice))
                    }
                }

                override fun onMessage(method: String, errorCode: RequestError) {
                    // Any request error only shows a toast and leaves the mode as it was.
                    ViewUtils.showBottomToast(context, "助手君开小差了，无法为您切换到免税店模式")
                }
            })
        } else {
            // Leaving duty-free mode needs no server check.
            ViewUtils.showToast("正在为您切换到国内模式", Gravity.CENTER, 0, ViewUtils.dpToPxOrZero(context, 20))
            if (!noAnimation) context.startActivity(intent)
            else AppConfig.setFreeTaxMode(false, true)
        }
    }
}
