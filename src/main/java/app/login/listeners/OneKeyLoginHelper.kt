/*
 * Configures the ShanYan one-key login screen and reacts to its callbacks. applyAuthTheme picks a
 * bottom half-panel or a full-screen layout, builds a ShanYanUIConfig with custom views, and
 * registers a LoginEventListener before handing the config to OneKeyLoginManager. handleAuthEvent
 * and handleAuthEventInverted record checkbox changes in the shared privacyChecked flag, which
 * isPrivacyChecked reads back, and they request phone info on event code 3/0. applyAuthTheme
 * should run before the screen opens, because it resets that flag to match the unchecked initial
 * checkbox state.
 */
package app.login.listeners

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.config.ActivityTracker
import app.util3.ViewUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.CLCustomViewSetting
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.session.ShanYanLoginCustomView
import com.zalmetra.mobileshop.biz.analysis.Analysis
import app.privacy.PrivacyToast
import java.util.HashMap

/**
 * 闪验一键登录页的主题配置与事件处理。
 */
object OneKeyLoginHelper {

    /**
     * Shared checkbox state for the login screen. applyAuthTheme sets it false, the two handle
     * methods set it from each checkbox event, and isPrivacyChecked reports it.
     */
    private var privacyChecked = false

    /**
     * halfPanel chooses the layout. isJs is only read in the half-panel branch, as the custom
     * view's calledByJS, and oneKey is only read in the full-screen branch, to pick the login
     * button text.
     */
    fun applyAuthTheme(context: Context, halfPanel: Boolean, oneKey: Boolean, isJs: Boolean) {
        // Reset so the checkbox state from an earlier screen does not carry over; this matches
        // setPrivacyState(false) in both builders.
        privacyChecked = false
        val mgr = OneKeyLoginManager.getInstance()
        if (halfPanel) {
            // 半屏弹窗样式。
            val customView = ShanYanLoginCustomView(context).apply {
                this.halfPanel = true
                calledByJS = isJs
            }
            // Loading overlay that fills the page. Making it clickable lets it consume touches so
            // they do not reach the views underneath while it is shown.
            val customView2 = LayoutInflater.from(context).inflate(R.layout.shanyan_loading, null)
            customView2.isClickable = true
            customView2.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            // The listener's second argument is 0 here and 1 in the full-screen branch, so
            // callbacks can tell the two layouts apart. It is registered before the theme config
            // is applied.
            OneKeyLoginManager.getInstance().setActionListener(
                LoginEventListener(context, 0)
            )
            // The login button width is the value from getScreenHeight minus 29dp on each side,
            // converted back to dp. If those helpers use density 2, 2000px gives (2000 - 116) / 2
            // = 942dp.
            val builder = ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("dialog_enter_bottom", "no_anim")
                .setAuthBGImgPath(ContextCompat.getDrawable(context, R.drawable.bg_white_top_round10dp))
                .setLoadingView(customView2)
                .setAuthNavTransparent(true)
                .setFullScreen(false)
                .setNavReturnImgPath(ContextCompat.getDrawable(context, R.drawable.ic_black_close))
                .setNavReturnBtnHeight(13).setNavReturnBtnWidth(13).setNavReturnBtnOffsetX(10)
                .setNavText(null)
                .setNumberColor(Color.BLACK).setNumberSize(26).setNumFieldOffsetY(0)
                .setSloganTextColor(Color.parseColor("#8A8B90"))
                .setSloganTextSize(13).setSloganOffsetY(35)
                .setLogoHidden(true)
                .setLogBtnText(context.getString(R.string.account_use_one_key_login))
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(ContextCompat.getDrawable(context, R.drawable.btn_red_round22dp))
                .setLogBtnTextSize(14).setLogBtnHeight(44).setLogBtnOffsetY(63)
                .setLogBtnWidth(ViewUtils.pxToDp(context, ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 29) * 2))
                .setCheckBoxHidden(false)
                .setPrivacyCustomToast(if (context is Activity) PrivacyToast(context) else null)
                .setUncheckedImgPath(ContextCompat.getDrawable(context, R.drawable.ic_protocol_unchecked))
                .setCheckedImgPath(ContextCompat.getDrawable(context, R.drawable.ic_protocol_checked))
                .setcheckBoxOffsetXY(8, 8).setCheckBoxWH(13, 13).setPrivacyState(false)
                .setCheckBoxMargin(10, 10, 0, 10)
                .setAppPrivacyOne(
                    "用户协议",
                    "https://m.shop.example/user/rulesdown?act_id=422"
                )
                .setAppPrivacyTwo(
                    "隐私政策",
                    "https://m.shop.example/user/rulesdown?act_id=507"
                )
                .setAppPrivacyColor(Color.parseColor("#8A8B90"), Color.parseColor("#ff04488D"))
                .setPrivacySmhHidden(true)
                .setPrivacyOffsetX(25)
                .setPrivacyText("查看并同意", "和", "、", "、", " 并授权示例商城获得本机号码")
                .setShanYanSloganHidden(true).setPrivacyTextSize(12)
                .addCustomView(
                    CLCustomViewSetting().also {
                        // The discount line is centred at the top of the panel, with 29 margins on
                        // the left and right and 44 at the top.
                        it.setView(createDiscountView(context, Gravity.CENTER))
                        it.setFinish(false)
                        it.setType(false)
                        it.addVerticalRule(RelativeLayout.ALIGN_PARENT_TOP)
                        it.addHorizontalRule(RelativeLayout.CENTER_HORIZONTAL)
                        it.setMargins(29, 44, 29, 0)
                    }
                )
                .setRelativeCustomView(customView, false, 0, 10, 0, 14, null)
            // In dp, passed to setDialogTheme as its second argument.
            val screenH = ViewUtils.pxToDp(context, ViewUtils.getScreenHeight(context))
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val metrics = DisplayMetrics()
            var navHeight = 0
            // getRealMetrics is called by reflection. Its height includes system decorations that
            // display.height leaves out, so the difference approximates the navigation bar height
            // in pixels.
            try {
                val method = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics::class.java)
                method.invoke(display, metrics)
                navHeight = metrics.heightPixels - display.height
            } catch (e: Exception) {
                // On failure navHeight stays 0, so the dialog height argument falls back to a
                // plain 320.
                e.printStackTrace()
            }
            // The height argument is the navigation bar height in dp plus 320. For example, 140px
            // at density 3 is about 46dp, which gives 366.
            val cfg = builder.setDialogTheme(
                true, screenH, ViewUtils.pxToDp(context, navHeight) + 320, 0, 0, true
            ).build()
            mgr.setAuthThemeConfig(cfg)
        } else {
            // 全屏登录页样式。
            val customView = ShanYanLoginCustomView(context)
            // Privacy consent overlay for the full-screen page. Its confirm and cancel buttons
            // share one listener class, told apart by the codes 0 and 1.
            val customView2 = LayoutInflater.from(context).inflate(R.layout.dialog_shanyan_privacy, null)
            customView2.findViewById<Button>(R.id.privacy_ensure).setOnClickListener(ViewClickListener(customView2, 0))
            customView2.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            customView2.findViewById<Button>(R.id.privacy_cancel).setOnClickListener(ViewClickListener(customView2, 1))
            val textView = customView2.findViewById<TextView>(R.id.protocol_desc)
            // LinkMovementMethod lets clickable spans in the text receive taps; without it the
            // agreement titles would not react.
            textView.movementMethod = LinkMovementMethod.getInstance()
            val text = "为了更好地保障您的合法权益，请您阅读并同意以下协议 用户协议 和 隐私政策 "
            val spannableString = SpannableStringBuilder(text).also {
                // Span bounds come from the first match of each title, so each title must appear
                // exactly once in text. If a title is removed, indexOf returns -1 and setSpan
                // throws.
                it.setSpan(UserRulesSpanA(context), text.indexOf("用户协议"), text.indexOf("用户协议") + "用户协议".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.setSpan(UserRulesSpanB(context), text.indexOf("隐私政策"), text.indexOf("隐私政策") + "隐私政策".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textView.text = spannableString
            // Code 1 marks the full-screen layout for LoginEventListener.
            OneKeyLoginManager.getInstance().setActionListener(LoginEventListener(context, 1))
            // Second loading overlay, clickable for the same touch-blocking reason as in the
            // half-panel branch.
            val customView3 = LayoutInflater.from(context).inflate(R.layout.shanyan_loading, null)
            customView3.isClickable = true
            customView3.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            // Unlike the half panel, this page uses an exit animation and a transparent status bar
            // with dark icons.
            val builder2 = ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("dialog_enter_bottom", "dialog_exit_bottom")
                .setLoadingView(customView3)
                .setStatusBarColor(0).setLightColor(false)
                .setAuthNavTransparent(true).setFullScreen(false)
                .setNavReturnImgPath(ContextCompat.getDrawable(context, R.drawable.ic_black_close))
                .setNavReturnBtnHeight(15).setNavReturnBtnWidth(15).setNavReturnBtnOffsetX(10)
                .setNavText(null)
                .setNumberColor(Color.BLACK).setNumberSize(36).setNumFieldOffsetY(170)
                .setSloganTextColor(Color.parseColor("#8A8B90"))
                .setSloganTextSize(13).setSloganOffsetY(228)
                .setLogoHidden(true)
                .setLogBtnText(if (oneKey) "本机号码一键登录" else "绑定手机号")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(ContextCompat.getDrawable(context, R.drawable.btn_red_round22dp))
                .setLogBtnTextSize(14).setLogBtnHeight(44).setLogBtnOffsetY(283)
                .setLogBtnWidth(ViewUtils.pxToDp(context, ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 29) * 2))
                .setCheckBoxHidden(false)
                .setPrivacyCustomToast(if (context is Activity) PrivacyToast(context) else null)
                .setUncheckedImgPath(ContextCompat.getDrawable(context, R.drawable.ic_protocol_unchecked))
                .setCheckedImgPath(ContextCompat.getDrawable(context, R.drawable.ic_protocol_checked))
                .setcheckBoxOffsetXY(0, 9).setCheckBoxWH(13, 13).setCheckBoxMargin(10, 0, 0, 10)
                .setPrivacyOffsetGravityLeft(false).setPrivacyState(false)
                .setAppPrivacyOne(
                    "用户协议",
                    "https://m.shop.example/user/rulesdown?act_id=422"
                )
                .setAppPrivacyTwo(
                    "隐私政策",
                    "https://m.shop.example/user/rulesdown?act_id=507"
                )
                .setAppPrivacyColor(Color.parseColor("#8A8B90"), Color.parseColor("#ff04488D"))
                .setPrivacySmhHidden(true)
                .setPrivacyText("查看并同意", "和", "、", "、", "并授权示例商城获得本机号码")
                .setShanYanSloganHidden(true).setPrivacyTextSize(13)
                .addCustomView(
                    CLCustomViewSetting().also { setting ->
                        val ll = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
                        // Large bold heading placed above the discount line in a vertical column.
                        val title = TextView(context).apply {
                            this.text = context.getString(R.string.account_full_screen_login_title)
                            setTextSize(24f)
                            paint.isFakeBoldText = true
                            setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                            gravity = Gravity.START
                        }
                        // Order matters here: the title is added first, so the discount line
                        // appears below it.
                        ll.addView(title)
                        ll.addView(createDiscountView(context, Gravity.START))
                        setting.setView(ll)
                        setting.setFinish(false)
                        setting.setType(false)
                        setting.addVerticalRule(RelativeLayout.ALIGN_PARENT_TOP)
                        // The column is anchored to the top-left, so createDiscountView is given
                        // START gravity in this layout instead of CENTER.
                        setting.addHorizontalRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        setting.setMargins(100, 120, 29, 0)
                    }
                )
                .setRelativeCustomView(customView, false, 0, 7, 0, 24, null)
            mgr.setAuthThemeConfig(builder2.build())
        }
    }

    /**
     * Used by both layouts; only the gravity differs, CENTER in the half panel and START in the
     * full-screen column.
     */
    private fun createDiscountView(context: Context, gravity: Int): TextView {
        return TextView(context).apply {
            text = context.getString(R.string.account_new_user_login_discount)
            setTextSize(16f)
            setTextColor(ContextCompat.getColor(context, R.color.TextColorOrange))
            this.gravity = gravity
        }
    }

    /**
     * Result 2 reports a checkbox change, and event 1 means checked. The new state is stored and
     * logged as "1" or "0". Result 3 with event 0 triggers a phone info request with code 1. Any
     * other combination is ignored.
     */
    fun handleAuthEvent(context: Context, result: Int, event: Int, data: String?) {
        if (result == 2) {
            privacyChecked = event == 1
            Analysis.trackEvent("login_register_check_box", HashMap<String, String>().apply { put("ent", if (privacyChecked) "1" else "0") })
        } else if (result == 3 && event == 0) {
            OneKeyLoginManager.getInstance()
                .getPhoneInfo(PhoneInfoListener(context, 1))
        }
    }

    /**
     * Same as handleAuthEvent, except that the phone info request passes code 0 to
     * PhoneInfoListener instead of 1.
     */
    fun handleAuthEventInverted(context: Context, result: Int, event: Int, data: String?) {
        if (result == 2) {
            privacyChecked = event == 1
            Analysis.trackEvent("login_register_check_box", HashMap<String, String>().apply { put("ent", if (privacyChecked) "1" else "0") })
        } else if (result == 3 && event == 0) {
            OneKeyLoginManager.getInstance()
                .getPhoneInfo(PhoneInfoListener(context, 0))
        }
    }

    /**
     * Reflects the most recent checkbox event, or false after applyAuthTheme.
     */
    fun isPrivacyChecked(): Boolean = privacyChecked

    /**
     * 返回闪验 SDK 的登录 Activity 实例，未展示返回 null。
     */
    fun findLoginActivity(): Activity? {
        // Returns the first match in ActivityTracker's stack order. Either of the two SDK login
        // activity types counts as a match.
        for (activity in ActivityTracker.activityStack) {
            if (activity is GenLoginAuthActivity || activity is ShanYanOneKeyActivity) {
                return activity
            }
        }
        return null
    }
}
