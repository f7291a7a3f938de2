/*
 * Dispatches clicks on the profile detail screen by a fixed type. Types 0 and 3 delegate to static
 * dialog helpers on ProfileUserDetailAct, 1 opens phone binding, 2 builds a custom alert, and 4
 * opens name editing. Any other type offers pendant and avatar options through a bottom dialog
 * answered by ProfileAvatarCallback.
 */
package app.profile

import android.app.AlertDialog
import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import app.analysis.AnalysisReporter
import app.config.AppConfig
import app.dispatch.ClickDispatcher
import app.login.listeners.UserSession
import app.popup.DialogFactory
import app.util3.ViewUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.profile.ProfileUserDetailAct
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.account.setting.info.EditNameActivity

class ProfileUserDetailClickListener(@JvmField val activity: ProfileUserDetailAct, @JvmField val type: Int) :
        View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> ProfileUserDetailAct.showSexDialog(activity, view)
            1 -> {
                val activity = this.activity
                // Nothing happens when the phone needs no verification.
                if (UserInfo.getInstance().isPhoneNeedVerify) {
                    if (UserSession.isLoggedIn()) {
                        val intent = Intent(activity, BindPhoneInputNumberActivity::class.java)
                        // The Parcelable cast picks the putExtra overload that stores a null
                        // Parcelable under the key.
                        intent.putExtra("from", null as Parcelable?)
                        activity.startActivity(intent)
                    } else {
                        // Logged-out users also trigger a register view report and get extra
                        // flags, all null or false, on the same activity.
                        AnalysisReporter.reportRegisterView(null)
                        val intent = Intent(activity, BindPhoneInputNumberActivity::class.java)
                        intent.putExtra("oAuth", null as Parcelable?)
                        intent.putExtra("from", null as Parcelable?)
                        intent.putExtra("isHalfPanel", false)
                        intent.putExtra("isCalledByJS", false)
                        activity.startActivity(intent)
                    }
                }
            }
            2 -> {
                val builder = AlertDialog.Builder(activity)
                val dialog = builder.create()
                dialog.show()
                // The window is fetched after show, and the !! throws if the dialog has none.
                val window = dialog.window!!
                val lp = window.attributes
                // The width is four fifths of the screen height, multiplied before the integer
                // division: a 1920-pixel height gives 1536.
                lp.width = ViewUtils.getScreenHeight(activity) * 4 / 5
                window.attributes = lp
                window.setContentView(R.layout.alert_dialog_two_part_cell)
                // Only the cancel view gets a listener here, built from the dialog and the
                // activity.
                window.findViewById<View>(R.id.dialog_cancel).setOnClickListener(ClickDispatcher(dialog, activity))
            }
            3 -> ProfileUserDetailAct.showBirthdayDialog(activity, view)
            4 -> {
                val activity = this.activity
                activity.startActivity(Intent(activity, EditNameActivity::class.java))
            }
            else -> {
                // Outside CN mode the first option label stays empty.
                var defaultPendant = ""
                if (AppConfig.getInstance().dmnMode == "CN") {
                    defaultPendant = "更换挂件"
                }
                DialogFactory.createBottomEditDeleteDialog(activity, "",
                        defaultPendant, ContextCompat.getColor(
                    activity,
                    R.color.TextColorBlue
                ), "更换头像", ContextCompat.getColor(activity, R.color.TextColorBlue),
                        ProfileAvatarCallback(activity))
            }
        }
    }
}
