/*
 * Routes a tap on an account security entry by the clickType fixed at construction; the clicked
 * view itself is ignored. Types 0 and 1 open the user detail screen and the identity list only for
 * a logged-in user, and otherwise open the full-screen login with register source 63. Types 2 and
 * 4 open web pages without a login check. Type 3 opens the password screen for a result, and any
 * other value opens the export page, or the plain login when logged out.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget

import android.content.Intent
import android.view.View
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.biz.account.profile.ProfileUserDetailAct
import com.zalmetra.mobileshop.biz.account.setting.identify.IdentifyListActivity
import com.zalmetra.mobileshop.biz.account.setting.password.PasswordSetActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import app.login.listeners.UserSession

// Handles the entries of the account security page, selected by clickType.
class AccountSecurityClickListener(val activity: ProfileAccountSecurityActivity, val clickType: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickType) {
            0 -> {
                if (UserSession.isLoggedIn()) {
                    activity.startActivity(Intent(activity, ProfileUserDetailAct::class.java))
                } else {
                    ActivityUtils.startUniversalFullscreenLoginActivity(activity, Analysis.Register.ofSource(63))
                }
            }
            1 -> {
                if (UserSession.isLoggedIn()) {
                    IdentifyListActivity.start(activity, false, 0)
                } else {
                    ActivityUtils.startUniversalFullscreenLoginActivity(activity, Analysis.Register.ofSource(63))
                }
            }
            2 -> ShoppingWebActivity.start2(activity, "https://m.shop.example/user/cancelAccount", false)
            // The result for request code 10 is delivered to the hosting activity's
            // onActivityResult.
            3 -> activity.startActivityForResult(Intent(activity, PasswordSetActivity::class.java), 10)
            4 -> ShoppingWebActivity.start2(activity, "https://m.shop.example/user/modifyphone", false)
            else -> {
                if (UserSession.isLoggedIn()) {
                    ShoppingWebActivity.start2(activity, "https://m.shop.example/user/userexportpreInfo", false)
                } else {
                    // Unlike types 0 and 1, this path uses the login helper without a register
                    // source and passes activity.activity rather than activity.
                    ActivityUtils.startFullscreenLoginActivity(activity.activity)
                }
            }
        }
    }
}
