/*
 * Shows the app settings screen: a user header built from the shared UserInfo and login state, a
 * list of setting rows, and a logout button. onCreate starts a settings request whose callback is
 * handed this activity, while populateItems builds the rows and refreshUserViews redraws the
 * header. EventBus messages and onResume both trigger refreshUserViews. The WeChat row's views are
 * kept in fields so a later bind result can update that row without rebuilding the list.
 */
package com.zalmetra.mobileshop.biz.config

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalmetra.component.protocol.NameAction
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import app.profile.SettingItemViews as ProfileUserSettingItemViewHolder
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.databinding.ActivityAppSettingBinding

import app.config.AppConfig
import app.config.AppSettingClickListener
import app.dispatch.ClickDispatcher
import app.login.listeners.UserSession
import app.net.callback.RequestCallback2
import app.userapi.UserApi
import app.util3.ViewUtils
import event.EventMessage
import text.StringUtils

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

/**
 * App 设置页
 */
class AppSettingAct : BaseActivity() {

    /**
     * Created in onCreate; the null-safe calls on it do nothing before then.
     */
    private var presenter: UserApi? = null

    /**
     * Set in onCreate before any view access; populateItems and refreshUserViews read it without
     * checks.
     */
    internal lateinit var binding: ActivityAppSettingBinding

    /**
     * populateItems reads this list once, when it runs, so entries must be added first. Entries
     * added later get no row.
     */
    internal var nameActions = ArrayList<NameAction>()
    /**
     * Set by populateItems and stayed null until it runs, so the null-safe writes in onEvent and
     * populateItems skip the WeChat row until the rows exist.
     */
    private var weixinStatusView: TextView? = null
    private var weixinItemView: View? = null
    private var weixinArrowView: View? = null

    /* ---------------- 生命周期 ---------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before anything touches binding views.
        binding = ActivityAppSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The presenter must be created before the settings request, or the next call would be
        // skipped by the null-safe call.
        presenter = UserApi(this)

        // 加载设置
        binding.loadView.showLoading()
        // The loading view stays up until the callback responds.
        presenter?.getSettingList(AppSettingLoadCallback(this))

        // Registration comes last in onCreate and is undone in onDestroy, so events arrive while
        // the activity exists, including while it is paused.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /* ---------------- EventBus ---------------- */

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        // Runs on the main thread, so every branch may touch views directly.
        when (event.getType()) {
            17, 9 -> {
                // For event types 17 and 9, the user info is fetched again and the header is
                // redrawn only on success. A failed fetch leaves the header as it was.
                presenter?.getUserInfo(true, false, object : RequestCallback2<UserInfo>(this@AppSettingAct) {
                    override fun onSuccess(result: String?, isBatch: Boolean, data: UserInfo) {
                        refreshUserViews()
                    }
                })
            }

            5 -> {
                // Only action 2 of type 5 carries a token in its data. A null or blank token ends
                // the handler with no request.
                if (event.getAction() == 2) {
                    val token = event.getData() ?: return
                    if (token.isBlank()) return
                    // Sends the token with provider "weixin". On success the WeChat row is
                    // switched to the linked state, the same way populateItems does when weixinSet
                    // is true, and then the header is refreshed.
                    presenter?.bindOauthIdByToken(token, "weixin", object : RequestCallback2<Boolean>(this@AppSettingAct) {
                        override fun onSuccess(result: String?, isBatch: Boolean, data: Boolean) {
                            ViewUtils.showBottomToast(this@AppSettingAct.activity, "绑定成功")
                            weixinStatusView?.text = "已关联"
                            weixinItemView?.isClickable = false
                            weixinArrowView?.visibility = View.INVISIBLE
                            refreshUserViews()
                        }
                    })
                }
            }

            6 -> {
                refreshUserViews()
            }
        }
    }

    /**
     * Redraws the header each time the screen returns to the foreground, so changes made on other
     * screens appear here.
     */
    override fun onResume() {
        super.onResume()
        refreshUserViews()
    }

    /* ---------------- 填充设置项 ---------------- */

    private fun inflateView(container: ViewGroup, layoutId: Int): View =
        LayoutInflater.from(container.context).inflate(layoutId, container, false)

    /**
     * Appends rows to contentContainer in a fixed order: address, WeChat, security, common,
     * optional dmn, divider, one row per NameAction, feedback, version. Each built-in row gets an
     * AppSettingClickListener code. Each row is inflated without attaching, takes its holder as
     * its tag, and is then added.
     */
    internal fun populateItems() {
        // 顶部用户信息
        binding.userInfoView.setOnClickListener(AppSettingClickListener(this, 0))

        val container = binding.contentContainer

        // 收货地址
        val addr = inflateView(container, R.layout.profile_setting_default_item_layout)
        val addrHolder = ProfileUserSettingItemViewHolder(
            addr.findViewById(R.id.item_title_view),
            addr.findViewById(R.id.item_content_view),
            addr.findViewById(R.id.item_arrow_right),
            addr.findViewById(R.id.item_bottom_line)
        )
        // The holder is stored in the tag so code that has only the row view can reach its
        // sub-views.
        addr.tag = addrHolder
        addrHolder.titleView.setText(R.string.address_opt_manager)
        addrHolder.apply {
            (addr as ViewGroup).setOnClickListener(
                AppSettingClickListener(
                    this@AppSettingAct,
                    8
                )
            )
        }
        container.addView(addr)

        // 微信
        val wx = inflateView(container, R.layout.profile_setting_default_item_layout)
        val wxHolder = ProfileUserSettingItemViewHolder(
            wx.findViewById(R.id.item_title_view),
            wx.findViewById(R.id.item_content_view),
            wx.findViewById(R.id.item_arrow_right),
            wx.findViewById(R.id.item_bottom_line)
        )
        wx.tag = wxHolder
        wxHolder.titleView.setText(R.string.profile_weixin_title)
        // setOnClickListener makes the view clickable again, so the clickable state below has to
        // be set after this line to hold.
        wx.setOnClickListener(AppSettingClickListener(this, 5))
        weixinStatusView = wxHolder.contentView
        weixinItemView = wx
        weixinArrowView = wxHolder.arrowView

        // 统一微信显示逻辑（登录态/绑定态）
        if (UserSession.isLoggedIn()) {
            // Linked: the status text is set, the row no longer responds to clicks, and the arrow
            // is made INVISIBLE, which keeps its space so the text does not move. Unlinked: the
            // row stays clickable and the arrow is shown.
            if (!UserInfo.getInstance().weixinSet) {
                weixinStatusView?.text = "未关联"
                weixinItemView?.isClickable = true
                weixinArrowView?.visibility = View.VISIBLE
            } else {
                weixinStatusView?.text = "已关联"
                weixinItemView?.isClickable = false
                weixinArrowView?.visibility = View.INVISIBLE
            }
        } else {
            // When logged out, the status text is cleared and the row stays clickable.
            weixinStatusView?.text = null
            weixinItemView?.isClickable = true
            weixinArrowView?.visibility = View.VISIBLE
        }

        container.addView(wx)

        // 账户安全
        val sec = inflateView(container, R.layout.profile_setting_default_item_layout)
        val secHolder = ProfileUserSettingItemViewHolder(
            sec.findViewById(R.id.item_title_view),
            sec.findViewById(R.id.item_content_view),
            sec.findViewById(R.id.item_arrow_right),
            sec.findViewById(R.id.item_bottom_line)
        )
        sec.tag = secHolder
        secHolder.titleView.setText(R.string.profile_account_security)
        sec.setOnClickListener(AppSettingClickListener(this, 7))
        container.addView(sec)

        // 通用设置
        val common = inflateView(container, R.layout.profile_setting_default_item_layout)
        val commonHolder = ProfileUserSettingItemViewHolder(
            common.findViewById(R.id.item_title_view),
            common.findViewById(R.id.item_content_view),
            common.findViewById(R.id.item_arrow_right),
            common.findViewById(R.id.item_bottom_line)
        )
        common.tag = commonHolder
        commonHolder.titleView.setText(R.string.setting_common)
        common.setOnClickListener(AppSettingClickListener(this, 6))
        container.addView(common)

        // dmn 切换（isFreeTaxActive 时不显示）
        if (!AppConfig.isFreeTaxActive()) {
            val dmn = inflateView(container, R.layout.profile_setting_default_item_layout)
            val dmnHolder = ProfileUserSettingItemViewHolder(
                dmn.findViewById(R.id.item_title_view),
                dmn.findViewById(R.id.item_content_view),
                dmn.findViewById(R.id.item_arrow_right),
                dmn.findViewById(R.id.item_bottom_line)
            )
            dmn.tag = dmnHolder
            dmnHolder.titleView.setText(R.string.setting_dmn_switch)
            // This row is the last one before the divider, so its bottom line is hidden. When
            // isFreeTaxActive() is true the row is skipped, and the common row's line stays
            // visible.
            dmnHolder.bottomLine.visibility = View.GONE
            dmn.setOnClickListener(AppSettingClickListener(this, 4))
            container.addView(dmn)
        }

        // 分隔带
        val divider = View(activity).apply {
            setBackgroundColor(ContextCompat.getColor(activity, R.color.BgColorGray))
        }
        // A gray band that fills the width and is 9 dp tall separates the fixed rows from the
        // dynamic ones.
        container.addView(
            divider,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPxOrZero(activity, 9)
            )
        )

        // 动态 NameAction
        for (action in nameActions) {
            val row = inflateView(container, R.layout.profile_setting_default_item_layout)
            val holder = ProfileUserSettingItemViewHolder(
                row.findViewById(R.id.item_title_view),
                row.findViewById(R.id.item_content_view),
                row.findViewById(R.id.item_arrow_right),
                row.findViewById(R.id.item_bottom_line)
            )
            row.tag = holder
            holder.titleView.text = action.name
            // Clicks on dynamic rows go to ClickDispatcher with the row's action, not to an
            // AppSettingClickListener code.
            row.setOnClickListener(ClickDispatcher(this, action))
            container.addView(row)
        }

        // 反馈
        val feedback = inflateView(container, R.layout.profile_setting_default_item_layout)
        val fbHolder = ProfileUserSettingItemViewHolder(
            feedback.findViewById(R.id.item_title_view),
            feedback.findViewById(R.id.item_content_view),
            feedback.findViewById(R.id.item_arrow_right),
            feedback.findViewById(R.id.item_bottom_line)
        )
        feedback.tag = fbHolder
        fbHolder.titleView.setText(R.string.setting_feedback)
        feedback.setOnClickListener(AppSettingClickListener(this, 3))
        container.addView(feedback)

        // 关于/版本
        val version = inflateView(container, R.layout.profile_setting_default_item_layout)
        val verHolder = ProfileUserSettingItemViewHolder(
            version.findViewById(R.id.item_title_view),
            version.findViewById(R.id.item_content_view),
            version.findViewById(R.id.item_arrow_right),
            version.findViewById(R.id.item_bottom_line)
        )
        version.tag = verHolder
        verHolder.titleView.setText(R.string.common_app_info)
        version.setOnClickListener(AppSettingClickListener(this, 2))
        // The version text is formatted into the setting_version resource string.
        verHolder.contentView.text =
            resources.getString(R.string.setting_version, "6.71.6")
        container.addView(version)

        // 退出登录
        binding.logoutView.setOnClickListener(AppSettingClickListener(this, 1))
    }

    /* ---------------- 刷新用户资料 ---------------- */

    private fun refreshUserViews() {
        // 头像
        binding.avatarImage.setImageURI(UserInfo.getInstance().imgUrl)

        // 头像挂件（仅 CN）
        val pendant = UserInfo.getInstance().userPendant
        // The pendant is shown only when it is non-empty and dmnMode equals "CN". Otherwise it is
        // hidden with GONE.
        if (!StringUtils.isEmpty(pendant) && AppConfig.getInstance().dmnMode.equals("CN")) {
            binding.pendantImage.visibility = View.VISIBLE
            binding.pendantImage.setImageURI(pendant)
        } else {
            binding.pendantImage.visibility = View.GONE
        }

        // 右侧性别图标 + 简介
        var genderDrawable: Drawable? = null
        if (UserSession.isLoggedIn()) {
            binding.name.text = UserInfo.getInstance().displayName
            // Any gender other than "male" or "female" leaves the drawable null, which clears the
            // icon at setCompoundDrawables below.
            genderDrawable = when (UserInfo.getInstance().gender) {
                "male" -> ContextCompat.getDrawable(this, R.drawable.ic_sex_male)
                "female" -> ContextCompat.getDrawable(this, R.drawable.ic_sex_female)
                else -> null
            }

            // A null or blank profile hides the description. Otherwise the description shows the
            // profile text.
            if (UserInfo.getInstance().perProfile.isNullOrBlank()) {
                binding.description?.visibility = View.GONE
            } else {
                binding.description?.visibility = View.VISIBLE
                binding.description?.text = UserInfo.getInstance().perProfile
            }
        } else {
            // When logged out, the name shows the login prompt and the description always shows
            // the fixed welcome text.
            binding.name.setText(R.string.account_click_to_login)
            binding.description?.visibility = View.VISIBLE
            binding.description.text = "いらっしゃいませ! 欢迎光临示例商城！"
        }

        // setCompoundDrawables draws using the drawable's own bounds, so they are set here: left
        // 0, top 1 dp, right 12 dp, bottom 13 dp. That gives a 12×12 dp icon moved down by 1 dp.
        genderDrawable?.setBounds(
            0,
            ViewUtils.dpToPxOrZero(this, 1),
            ViewUtils.dpToPxOrZero(this, 12),
            ViewUtils.dpToPxOrZero(this, 13)
        )
        binding.name.setCompoundDrawables(null, null, genderDrawable, null)

        // 退出登录按钮显隐
        if (UserSession.isLoggedIn()) {
            binding.logoutViewContainer.visibility = View.VISIBLE
        } else {
            binding.logoutViewContainer.visibility = View.GONE
        }
    }

    /* ---------------- 启动器 ---------------- */

    object Starter {
        /**
         * JvmStatic lets Java callers call Starter.start(context) without going through an
         * INSTANCE reference.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AppSettingAct::class.java))
        }
    }
}
