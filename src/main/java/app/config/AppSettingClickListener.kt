/*
 * Routes clicks on AppSettingAct rows by the index given at construction. Rows 0, 5, 7 and the
 * fallback branch first check UserSession.isLoggedIn; a logged-out user gets the fullscreen login
 * screen instead, with a registration source that differs per row. Rows 2, 3, 4 and 6 open their
 * page with no login check. Index 1 is handled apart from all others and only asks for
 * confirmation before exit.
 */
package app.config

import android.content.Intent
import android.view.View
import app.login.listeners.UserSession
import app.popup.DialogFactory
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.international.setting.DmnAddressListActivity
import com.zalmetra.international.setting.DmnSwitchAct
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.profile.ProfileUserDetailAct
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileAccountSecurityActivity
import com.zalmetra.mobileshop.biz.address.addresslist.AddressListActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.config.AppInfoAct
import com.zalmetra.mobileshop.biz.config.AppSettingAct
import com.zalmetra.mobileshop.biz.config.SettingCommonActivity
import share.wechat.WeChatShareHelper

class AppSettingClickListener(private val activity: AppSettingAct, private val index: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Index 1 goes to the confirm dialog below; every other value, including ones outside 0 to
        // 7, is handled by the when.
        if (index != 1) {
            when (index) {
                0 -> {
                    // Row 0 opens the user detail page only for a logged-in user.
                    if (UserSession.isLoggedIn()) {
                        this.activity.startActivity(Intent(this.activity, ProfileUserDetailAct::class.java))
                    } else {
                        ActivityUtils.startUniversalFullscreenLoginActivity(this.activity, Analysis.Register.ofSource(61))
                    }
                }
                2 -> {
                    this.activity.startActivity(Intent(this.activity, AppInfoAct::class.java))
                }
                3 -> {
                    // Row 3 opens the feedback web page inside ShoppingWebActivity.
                    ShoppingWebActivity.start(this.activity, "https://m.shop.example/user/feedBack", false)
                }
                4 -> {
                    // Row 4 opens DmnSwitchAct directly.
                    val intent = Intent(this.activity, DmnSwitchAct::class.java)
                    this.activity.startActivity(intent)
                }
                5 -> {
                    if (UserSession.isLoggedIn()) {
                        // Binding WeChat (login mode 2, answered by event 5 in AppSettingAct) is
                        // reached only when logged in.
                        WeChatShareHelper.getInstance(this.activity).loginWeChat(2)
                    } else {
                        ActivityUtils.startUniversalFullscreenLoginActivity(this.activity, Analysis.Register.ofSource(64))
                    }
                }
                6 -> this.activity.startActivity(Intent(this.activity, SettingCommonActivity::class.java))
                7 -> {
                    if (UserSession.isLoggedIn()) {
                        // Row 7 opens account security only for a logged-in user.
                        this.activity.startActivity(Intent(this.activity, ProfileAccountSecurityActivity::class.java))
                    } else {
                        ActivityUtils.startUniversalFullscreenLoginActivity(this.activity, Analysis.Register.ofSource(65))
                    }
                }
                else -> {
                    // Any index not matched above, 8 or a negative value included, lands here and
                    // opens an address list.
                    if (UserSession.isLoggedIn()) {
                        // Whenever dmnMode differs from CN, DmnAddressListActivity is used; only
                        // CN mode gets AddressListActivity.
                        if (AppConfig.getInstance().dmnMode != "CN") {
                            this.activity.startActivity(Intent(this.activity, DmnAddressListActivity::class.java))
                        } else {
                            this.activity.startActivity(Intent(this.activity, AddressListActivity::class.java))
                        }
                    } else {
                        ActivityUtils.startUniversalFullscreenLoginActivity(this.activity, Analysis.Register.ofSource(62))
                    }
                }
            }
        } else {
            val title = this.activity.getString(R.string.exit)
            val message = this.activity.getString(R.string.account_ensure_exit)
            // Both optional arguments are null. The exit itself happens only through
            // SettingCallback after the user confirms.
            DialogFactory.showConfirmDialog(this.activity, title, message, null, null, SettingCallback(this.activity))
        }
    }
}
