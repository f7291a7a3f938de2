/*
 * Hosts the app's main tab shell and builds one of three shells in tabContainer: mainland,
 * overseas (dmn) or mainland visitor, chosen from the region state and whether the protocol has
 * been shown. onCreate either builds the shell at once or shows loading and starts a background
 * task instead, and handleIntent routes launch and new intents into whichever shell exists. Later
 * steps are driven by main-thread EventBus events and delayed handler messages: the exit window,
 * falling or PAG animations, hiding the duty-free guide, region switches and MainActivityTask
 * runs. The companion functions are static entry points that swap the shell views, show startup
 * dialogs and record currentTab.
 */
package com.zalmetra.mobileshop.biz.homepage

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Process
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.qihoo.channel.Reader
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.international.DmnMainTabsView
import com.zalmetra.international.order.DmnOrderListActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.ZalmetraApp
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.config.ConfigRequester
import com.zalmetra.mobileshop.biz.config.DmnHelper
import com.zalmetra.mobileshop.biz.dutyfree.DutyFreeCardDialogFragment
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import com.zalmetra.mobileshop.biz.homepage.widget.MainTabsView
import com.zalmetra.mobileshop.biz.homepage.widget.VisitorMainTabsView
import com.zalmetra.mobileshop.biz.order.OrderListActivity
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.popup.AlertImageActivity
import com.zalmetra.mobileshop.biz.popup.protocol.AlertImage
import com.zalmetra.mobileshop.biz.scan.CaptureActivity
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import org.libpag.PAGFile
import org.libpag.PAGView
import alert.AlertImageRequest
import animation.FallingAnimator
import app.config.AppConfig as SystemConfig
import app.config.ActivityTracker
import app.popup.AlertImageDialog
import app.popup.DialogFactory
import app.popup.DialogQueue
import app.userapi.UserApi
import app.util3.DisplayOptionPrefs
import app.util3.ShortcutHelper
import app.util3.StatusBarUtils
import app.thread.ClipboardUtils
import app.thread.ThreadUtils
import app.splash.SplashCache
import app.login.listeners.UserSession
import app.dialog.UpdateHelper
import app.security.ToastUtils2
import app.event.popup.EventPopupDialog
import app.event.popup.EventPopupRequest
import app.event.popup.EventTypeCodes
import app.community.MultiClickListener
import app.home.ui.DialogIndexedClickListener
import app.home.ui.HomeClickListener
import app.home.ui.MainActivityTask
import app.home.ui.MainTabChangeHandler
import app.latch.LatchedAction
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import app.profile.DismissDialogClickListener
import clipboard.ClipBoardCoverLoader
import event.EventMessage
import locale.LocaleInfo
import message.MessageCallback
import message.MessageHandler
import monitor.AppStateMonitor
import notice.RequestError
import receiver.ActionReceiver
import app.click.SchemeRouter
import text.StringUtils
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 首页 Activity（含两个“分支”：中国大陆正式版 / 其他区域海淘版）。
 */
class MainActivity : BaseActivity(), MessageCallback {
    /**
     * Set by initTabs or the companion switch functions; shortcut, tab-restore, back-press and
     * tracking logic reach only this mainland shell and do nothing when it is null.
     */
    private var mainTabsView: MainTabsView? = null
    private var visitorTabsView: VisitorMainTabsView? = null
    private var dmnTabsView: DmnMainTabsView? = null
    private var tabContainer: FrameLayout? = null
    private var rootView: ViewGroup? = null
    private var dutyFreeGuideView: View? = null

    private var popupHelper: EventPopupRequest? = null
    /**
     * True during the three-second window after a first back press; message 1 clears it, and a
     * second press inside the window really exits.
     */
    private var exitPending = false
    private var timeReceiver: ActionReceiver? = null
    private var loadingView: LoadingView? = null

    /**
     * Routes delayed messages back to handleMessage: 1 ends the exit window, 2 starts the falling
     * animation, 3 hides the duty-free guide and 5 plays the PAG animation.
     */
    private val handler: Handler = MessageHandler(this)

    /**
     * 处理外部 Intent：scheme / 快捷方式等。
     */
    private fun handleIntent(intent: Intent) {
        val action = intent.action
        val scheme = intent.dataString
        // A data string containing "zalmetra" is routed as a link, and the intent action is then
        // ignored.
        if (!StringUtils.isEmpty(scheme) && scheme!!.contains("zalmetra")) {
            SchemeRouter.openLink(this, scheme)
            return
        }
        // With no matching link and no action nothing happens, and an action not listed below also
        // falls through the when without effect.
        if (StringUtils.isEmpty(action)) return
        when (action) {
            "shortcuts.scan.action" -> CaptureActivity.start(activity)
            "shortcuts.cart.action" -> mainTabsView?.selectTab(3)
            "shortcuts.order.action" ->
                if (!UserSession.isLoggedIn()) {
                    // A logged-out user gets the login screen instead of any order list.
                    ActivityUtils.startUniversalFullscreenLoginActivity(activity, 23)
                } else if (SystemConfig.getInstance().dmnMode.equals("CN")) {
                    // Mainland mode opens the mainland list and any other dmnMode opens the
                    // overseas one; -1 is the same value open_order passes when its order_type
                    // extra is missing.
                    OrderListActivity.start(activity, -1)
                } else {
                    DmnOrderListActivity.start(activity, -1)
                }
            "main.action.SWITCH_TAB" -> {
                // Both extras default to 0, so a bare SWITCH_TAB selects tab 0; outside mainland
                // mode the pair goes to the overseas shell instead.
                val index = intent.getIntExtra("tab_index", 0)
                val cate = intent.getIntExtra("cate_brand", 0)
                if (SystemConfig.getInstance().dmnMode.equals("CN")) {
                    mainTabsView?.selectTabWithArg(index, cate)
                } else {
                    dmnTabsView?.selectTabFromOutside(index, cate)
                }
            }
            "main.action.open_order" -> {
                val orderType = intent.getIntExtra("order_type", -1)
                if (SystemConfig.getInstance().dmnMode.equals("CN")) {
                    OrderListActivity.start(this, orderType)
                } else {
                    DmnOrderListActivity.start(this, orderType)
                }
            }
            "main.action.switch_duty_free_no_anim" -> {
                // Returns to tab 0 and inverts the current free-tax mode, so sending this action
                // twice restores the starting mode.
                mainTabsView?.selectTab(0)
                SystemConfig.setFreeTaxMode(!SystemConfig.isFreeTaxActive(), false)
            }
            "main.action.action" -> {
                val actionUrl = intent.getStringExtra("action")
                // Only a non-empty action extra is opened, and the path extra goes along as the
                // link source.
                if (!StringUtils.isEmpty(actionUrl)) {
                    SchemeRouter.openLinkWithSource(this, actionUrl,
                        intent.getStringExtra("path"))
                }
            }
            "main.action.LOGIN_WITH_BONUS" -> {
                // Tab 4 is selected even when no bonus extra is present; the dialog appears only
                // when one is.
                mainTabsView?.selectTab(4)
                val bonus = intent.getParcelableExtra<Bonus>("bonus")
                if (bonus != null) {
                    DialogFactory.showSignUpBonusDialog(this, bonus.price, bonus.name,
                        HomeClickListener.INSTANCE, MultiClickListener(this))
                }
            }
        }
    }

    /**
     * 内地 / 海淘 主框架初始化：根据分支选择对应的 TabsView。
     */
    private fun initTabs() {
        // Exactly one branch builds a shell: a pending switch back to mainland first clears the
        // session and the dmn state; a set dmn or a first open builds the overseas shell;
        // otherwise the protocol flag picks mainland or visitor.
        if (DmnHelper.DmnState.isDmnSwitchPending()) {
            // Switching back to mainland mode
            UserSession.getInstance().clearSession(true)
            DmnHelper.DmnState.clearDmn()
            mainTabsView = MainTabsView(activity, null)
            tabContainer?.addView(mainTabsView)
        } else if (DmnHelper.DmnState.hasDmnSet() || DmnHelper.DmnState.isFirstOpen()) {
            // Oversea mode
            if (DmnHelper.DmnState.isFirstOpen()) {
                // On a first open the region is checked and the real dmn is sent to the server
                // before the overseas shell is built.
                DmnHelper.DmnState.checkDmnChange()
                UserApi(activity).changeDmn(DmnHelper.DmnState.getRealDmn(),
                    ActivityBooleanCallback(activity))
            }
            dmnTabsView = DmnMainTabsView(activity, null)
            tabContainer?.addView(dmnTabsView)
        } else if (DisplayOptionPrefs.isProtocolShown()) {
            // Mainland mode
            mainTabsView = MainTabsView(activity, null)
            tabContainer?.addView(mainTabsView)
        } else {
            // Mainland visitor mode
            visitorTabsView = VisitorMainTabsView(activity, null)
            tabContainer?.addView(visitorTabsView)
            // The visitor shell gets MainTabChangeHandler with argument 0; the mainland shell gets
            // argument 1 below, and onFirstLaunch reattaches 1 after its swap.
            visitorTabsView?.setOnTabChangeListener(
                MainTabChangeHandler(this, 0))
        }
        dutyFreeGuideView = findViewById(R.id.duty_free_change_guide)
        // mainTabsView is null after the overseas and visitor branches, so this attaches a
        // listener only in the two mainland branches.
        mainTabsView?.setOnTabChangeListener(
            MainTabChangeHandler(this, 1))
        // The launching intent is handled only after a shell exists, so the tab selections it asks
        // for can reach a view.
        handleIntent(intent)
        // Paired with unregister in onDestroy; when onCreate defers initTabs, events posted before
        // it runs are not received here.
        EventBus.getDefault().register(this)
        if (UserSession.isLoggedIn()) {
            UserApi(this).getUserInfo(false, true, null)
        }
        // Creates the global monitor with this activity if none exists, then starts it; onDestroy
        // stops the same global instance.
        if (AppStateMonitor.getInstance() == null) {
            AppStateMonitor.setInstance(AppStateMonitor(this, null))
        }
        AppStateMonitor.getInstance()!!.start()
        // An event popup with no image is not shown as a dialog: its action link opens directly
        // and the slot is cleared, so showStartupDialogs skips it.
        val info = ActivityTracker.eventPopup.get() as EventPopupInfo?
        if (info != null && StringUtils.isEmpty(info.img)) {
            SchemeRouter.openLink(activity, info.action)
            ActivityTracker.eventPopup.set(null)
        }
        if (DisplayOptionPrefs.isProtocolShown()) {
            Analysis.trackAppModule(0)
        }
        StatusBarUtils.setLayoutFullscreen(window)
        if (DisplayOptionPrefs.isProtocolShown()) {
            initAnalysis()
        }
    }

    private fun switchRegion(content: String?) {
        // A non-empty content first selects the matching dmn entry; an empty one only re-sends the
        // current real dmn to the server.
        if (!StringUtils.isEmpty(content)) {
            DmnHelper.DmnState.switchDmn(DmnHelper.DmnState.findEntry(content!!))
        }
        UserApi(activity).changeDmn(DmnHelper.DmnState.getRealDmn(),
            object : RequestCallback2<Boolean>(activity) {
                override fun onSuccess(method: String?, success: Boolean, result: Boolean?) {
                    (result as Boolean)
                }
            })
    }

    private fun initAnalysis() {
        // A failure while adding shortcuts is swallowed so that it cannot stop the rest of the
        // setup.
        try {
            ShortcutHelper.addShortcuts(activity)
        } catch (ignored: Exception) {
        }
        if (SystemConfig.getInstance().dmnMode.equals("CN")) {
            // In mainland mode, MainActivityTask with argument 4 is handed to LatchedAction with
            // ActivityTracker.readyLatch and a 10-second timeout on a background thread.
            ThreadUtils.runOnBackground(LatchedAction(ActivityTracker.readyLatch, 10L,
                TimeUnit.SECONDS, true, MainActivityTask(this, 4)))
        }
    }

    companion object {
        /** The tab last selected in the main shell. */
        @JvmField
        var currentTab = 0

        /** Consent given in visitor mode (event 45): the visitor shell gives way to the main one. */
        @JvmStatic
        fun onFirstLaunch(activity: MainActivity) {
            // Acts only while the visitor shell is still set, so a repeated consent event does
            // nothing.
            if (activity.visitorTabsView == null) return
            switchVisitorToMain(activity)
            activity.visitorTabsView = null
            // The new mainland shell gets the same listener argument 1 that initTabs gives a
            // mainland shell.
            activity.mainTabsView?.setOnTabChangeListener(MainTabChangeHandler(activity, 1))
        }

        @JvmStatic
        fun runStartupChecks(activity: MainActivity) {
            showStartupDialogs(activity)
        }

        /**
         * 根据启动状态依次检查并弹出启动期对话框：
         *   1) 剪贴板封面；2) 老用户偏好标签；3) 免税切换；4) 渠道口令；
         *   5) 活动弹屏；6) 启动弹图 alertImage；7) 免税卡订单提示。
         */
        private fun showStartupDialogs(activity: MainActivity) {
            // At most one startup dialog comes from one call: each step that shows or intercepts
            // something returns, so later steps wait for a later call.
            val isMainland = SystemConfig.getInstance().dmnMode.equals("CN")
            if (isMainland) {
                val intercepted = ClipBoardCoverLoader.requestCover(activity)
                if (intercepted) return
            }
            // Only logged-in users who launched without an intent action see the preference-tag
            // screen, so shortcut and link launches skip it.
            if (UserSession.isLoggedIn()
                && SystemConfig.getInstance().showUserTag
                && StringUtils.isEmpty(activity.intent.action)) {
                ActivityUtils.startUserPreferenceTagActivity(activity,
                    UserPreferenceTagActivity.EntryType.OLD_USER_ENTER_APP, false)
                return
            }
            if (SystemConfig.getInstance().dmnMode.equals("CN")) {
                var blocked = false
                // The prompt fires only when the Japan position changed and the free-tax state
                // disagrees with location: in Japan with free-tax off shows the on image; outside
                // Japan with free-tax on shows the off image.
                if (!SystemConfig.isDutyfreeClosed()) {
                    if (SystemConfig.hasJapanPositionChanged() && !SystemConfig.isFreeTaxActive()
                        && SystemConfig.isInJapan()) {
                        ImageDialogHelper.show(activity, R.drawable.icon_dutyfree_on,
                            ShowCardsOnListener())
                        blocked = true
                    } else if (SystemConfig.hasJapanPositionChanged() && !SystemConfig.isInJapan()
                        && SystemConfig.isFreeTaxActive()) {
                        ImageDialogHelper.show(activity, R.drawable.icon_dutyfree_off,
                            ShowCardsOffListener())
                        blocked = true
                    }
                }
                if (blocked) return
            }
            // The code is parsed at most once from index 3 on; on success the flag is cleared and
            // the clipboard emptied, and if parsing throws the flag stays set and the later steps
            // run.
            if (DisplayOptionPrefs.getBoolean2("isFirstParse", true)) {
                val channel = Reader.a(activity)
                if (!StringUtils.isEmpty(channel)
                    && (channel.contains("yq") || channel.contains("YQ"))) {
                    try {
                        activity.shareModel.parseShareCode(channel.substring(3),
                            activity.shareListener)
                        DisplayOptionPrefs.putBoolean2("isFirstParse", false)
                        ClipboardUtils.setText(activity, "")
                        return
                    } catch (ignored: Exception) { }
                }
            }
            // Popups without an image were already opened as links in initTabs, so only ones with
            // an image reach this dialog.
            val eventPopup =
                ActivityTracker.eventPopup.get() as EventPopupInfo?
            if (eventPopup != null && !StringUtils.isEmpty(eventPopup.img)) {
                EventPopupDialog.create(activity.activity, EventTypeCodes.getEventTypeId("new_user"), eventPopup,
                    90, null)
                ActivityTracker.eventPopup.set(null)
                return
            }
            val alertImage = SystemConfig.getInstance().bootAd
            // The boot ad needs a title, a positive width and height, and mainland mode.
            if (!StringUtils.isEmpty(alertImage.title)
                && SystemConfig.getInstance().dmnMode.equals("CN")
                && alertImage.height > 0.0f && alertImage.width > 0.0f) {
                AlertImageDialog.show2(activity, alertImage)
                return
            }
            val orderId = SystemConfig.getInstance().dutyfreeOrderId
            // Last step: an empty order id or "0" means no duty-free card prompt.
            if (StringUtils.isEmpty(orderId) || orderId.equals("0")) return
            val fragment = DutyFreeCardDialogFragment.newInstance(orderId)
            fragment.show(activity.supportFragmentManager,
                DutyFreeCardDialogFragment::class.java.name)
        }

        /** Tab 选中副作用：关闭新手引导 + analysis。 */
        @JvmStatic
        fun onTabSelected(activity: MainActivity, index: Int) {
            // Selecting tab 4 also hides the duty-free guide if it is on screen, the same way
            // message 3 hides it after five seconds.
            if (index == 4 && activity.dutyFreeGuideView != null
                && activity.dutyFreeGuideView!!.isShown) {
                activity.dutyFreeGuideView?.visibility = View.GONE
            }
            currentTab = index
            Analysis.trackAppModule(index)
        }

        /** 切到海淘壳。 */
        @JvmStatic
        fun switchToDmnTabs(activity: MainActivity) {
            // Views are removed before the old shell drops its fragments; afterwards only
            // dmnTabsView refers to a live shell, and no tab-change listener is attached here.
            activity.tabContainer?.removeAllViews()
            activity.mainTabsView?.removeFragments()
            activity.mainTabsView = null
            val v = DmnMainTabsView(activity.activity, null)
            activity.dmnTabsView = v
            activity.tabContainer?.addView(v)
        }

        /**
         * 关闭 loading + 初始化 tabs。
         */
        @JvmStatic
        fun hideLoadingAndInit(activity: MainActivity) {
            activity.loadingView?.hide()
            activity.initTabs()
        }

        /** 切回大陆主壳。 */
        @JvmStatic
        fun switchToMainTabs(activity: MainActivity) {
            // Mirrors switchToDmnTabs; unlike the shell built in initTabs, this mainland shell
            // gets no MainTabChangeHandler here.
            activity.tabContainer?.removeAllViews()
            activity.dmnTabsView?.clearFragments()
            activity.dmnTabsView = null
            val v = MainTabsView(activity.activity, null)
            activity.mainTabsView = v
            activity.tabContainer?.addView(v)
        }

        /** 游客模式切换到主壳。 */
        @JvmStatic
        fun switchVisitorToMain(activity: MainActivity) {
            // visitorTabsView is left set; onFirstLaunch clears it after calling this.
            activity.tabContainer?.removeAllViews()
            activity.visitorTabsView?.removeHomeFragment()
            val v = MainTabsView(activity.activity, null)
            activity.mainTabsView = v
            activity.tabContainer?.addView(v)
        }
    }

    /** 显示免税切换图片对话框。 */
    object ImageDialogHelper {
        @JvmStatic
        fun show(context: Context?, imageRes: Int,
                 listener: DialogFactory.ConfirmCancelListener?) {
            // The context must be non-null, as the !! throws otherwise; a tap on the image hands
            // the listener and dialog to DialogIndexedClickListener, and the close view goes
            // through DismissDialogClickListener.
            val dialog = Dialog(context!!, R.style.Dialog)
            dialog.setContentView(R.layout.dialog_image)
            val image = dialog.findViewById<ImageView>(R.id.imageView)!!
            image.setImageResource(imageRes)
            image.setOnClickListener(DialogIndexedClickListener(listener, dialog))
            val close = dialog.findViewById<View>(R.id.close)!!
            close.setOnClickListener(DismissDialogClickListener(dialog, 1))
            dialog.show()
        }
    }

    override val src: HashMap<String, String>? get() {
        // Tracking params come from the mainland shell's current fragment; the overseas and
        // visitor shells yield null.
        return if (mainTabsView != null && mainTabsView!!.currFragment != null) {
            mainTabsView!!.currFragment!!.getTrackParams()
        } else null
    }

    override fun onBackPressed() {
        // The current mainland fragment may consume the back press first.
        if (mainTabsView != null && mainTabsView!!.currFragment != null
            && mainTabsView!!.currFragment.onBackPressed()) {
            return
        }
        // The first press toasts, arms the window and, once the protocol was shown, requests an
        // app_exit popup; a second press within three seconds clears app data and locale and then
        // finishes.
        if (!exitPending) {
            if (DisplayOptionPrefs.isProtocolShown()) {
                popupHelper?.requestPopupByType("app_exit",
                    EventPopupCallback(this, activity))
            }
            exitPending = true
            ToastUtils2.show(activity, R.string.again_exit)
            handler.sendEmptyMessageDelayed(1, 3000)
        } else {
            ZalmetraApp.clearData()
            // Language and country are reset to empty before the activity finishes.
            LocaleInfo.language = ""
            LocaleInfo.country = ""
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)
        // Time zone, date and time-set broadcasts go to the ActionReceiver, which onDestroy
        // unregisters.
        timeReceiver = ActionReceiver()
        val filter = IntentFilter()
        filter.addAction("android.intent.action.TIMEZONE_CHANGED")
        filter.addAction("android.intent.action.DATE_CHANGED")
        filter.addAction("android.intent.action.TIME_SET")
        registerReceiver(timeReceiver, filter)
        popupHelper = EventPopupRequest(this)
        val sInfo = SystemConfig.getInstance().updateInfo
        if (sInfo != null) UpdateHelper.showUpdateDialog(this, sInfo)
        rootView = findViewById(R.id.root_view)
        // Snow or sakura posts message 2 and a user-defined animation posts message 5, both after
        // one second; the user-defined one runs only when its config says it should show.
        if (SystemConfig.isSnowOrSakuraAnimation()) {
            handler.sendEmptyMessageDelayed(2, 1000)
        } else if (SystemConfig.isUserDefinedAnimation() && SystemConfig.getAnimationConfig().shouldShow()) {
            handler.sendEmptyMessageDelayed(5, 1000)
        }
        tabContainer = findViewById(R.id.tab_container)
        loadingView = findViewById(R.id.loading)
        val popupShown = ActivityTracker.popupShown.get()
        // When no popup has been shown the shell is built now; otherwise initTabs is not called
        // here, loading is shown and MainActivityTask with argument 3 is started behind the ready
        // latch.
        if (!popupShown) {
            initTabs()
            return
        }
        loadingView?.showLoading()
        ThreadUtils.runOnBackground(LatchedAction(ActivityTracker.readyLatch, 10L,
            TimeUnit.SECONDS, true, MainActivityTask(this, 3)))
    }

    override fun onDestroy() {
        timeReceiver?.let { unregisterReceiver(it) }
        EventBus.getDefault().unregister(this)
        BaseActivity.clearActivities()
        BaseActivity.clearActivities()
        // A monitor is created here only when none exists, so that stop always has an instance.
        if (AppStateMonitor.getInstance() == null) {
            AppStateMonitor.setInstance(AppStateMonitor(this, null))
        }
        AppStateMonitor.getInstance()!!.stop()
        super.onDestroy()
        // When the app asks for it the process is killed after super.onDestroy, and the flag write
        // below is then not reached.
        if (ZalmetraApp.getInstance().isNeedKillProcess()) {
            Process.killProcess(Process.myPid())
        }
        // Clearing this flag makes event 48 skip its first-open region switch from then on.
        DisplayOptionPrefs.putBoolean2("is_first_open_main_act", false)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        // Type 17 in mainland mode requests the register alert and opens AlertImageActivity only
        // when it has a title, positive size and DialogQueue.tryEnqueue(90) succeeds.
        if (event.getType() == 17
            && SystemConfig.getInstance().dmnMode.equals("CN")) {
            AlertImageRequest(this).requestAlert("register", object : TaskCallback<AlertImage> {
                override fun onResult(method: String, success: Boolean, alert: AlertImage) {
                    if (!StringUtils.isEmpty(alert.title)
                        && alert.height > 0.0f && alert.width > 0.0f) {
                        if (DialogQueue.tryEnqueue(90)) {
                            val intent = Intent(this@MainActivity,
                                AlertImageActivity::class.java)
                            intent.putExtra("alert", alert)
                            startActivity(intent)
                        }
                    }
                }

                // Request errors are ignored, so no alert is shown.
                override fun onMessage(method: String, error: RequestError) {}
            })
        } else if (24 == event.getType()) {
            // The duty-free guide appears at most once, only while free-tax is active, and message
            // 3 hides it after five seconds.
            if (DisplayOptionPrefs.getBoolean2("duty_free_change_tutorial", true)
                && SystemConfig.isFreeTaxActive()) {
                dutyFreeGuideView!!.visibility = View.VISIBLE
                handler.sendEmptyMessageDelayed(3, 5000)
                DisplayOptionPrefs.putBoolean2("duty_free_change_tutorial", false)
            }
        } else if (45 == event.getType()) {
            // Event 45 fetches launch and AB config, starts the analysis setup, then posts
            // MainActivityTask 0 after 600 ms.
            ConfigRequester.requestLaunchConfig()
            ConfigRequester.requestAbConfig()
            initAnalysis()
            handler.postDelayed(MainActivityTask(this, 0), 600)
        } else if (46 == event.getType()) {
            // Event 46 posts task 1 outside mainland and task 2 in mainland, each after 600 ms.
            if (!SystemConfig.getInstance().dmnMode.equals("CN")) {
                handler.postDelayed(MainActivityTask(this, 1), 600)
            } else {
                handler.postDelayed(MainActivityTask(this, 2), 600)
            }
        } else if (48 == event.getType()) {
            // On the first open of this activity with a non-empty current dmn other than CN, the
            // region is switched to that dmn.
            val firstOpen = DisplayOptionPrefs.getBoolean2("is_first_open_main_act", true)
            val realDmn = SystemConfig.getInstance().currentDmn
            if (firstOpen && !StringUtils.isEmpty(realDmn) && !realDmn.equals("CN")) {
                switchRegion(SystemConfig.getInstance().currentDmn)
            }
            // Separately, an overseas mode with no selected dmn after the dmn list has loaded
            // clears the session and switches to CN.
            if (!SystemConfig.getInstance().dmnMode.equals("CN")
                && SystemConfig.getInstance().selectedDmn == null
                && SystemConfig.getInstance().dmnLoaded == true) {
                UserSession.getInstance().clearSession(true)
                switchRegion("CN")
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A reused activity routes new intents through the same handling as a fresh launch.
        handleIntent(intent)
    }

    override fun onRestart() {
        super.onRestart()
        // A PAG animation still visible when the activity returns is replayed; the view becomes
        // visible only in onAnimationStart.
        val pagView = findViewById<PAGView>(R.id.pag_view)
        if (pagView.visibility == View.VISIBLE) pagView.play()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val tab = savedInstanceState.getInt("tab_index", 0)
        // Restores the tab only for the mainland shell; other shells ignore the saved index.
        mainTabsView?.selectTab(tab)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (mainTabsView != null) {
            // Only the mainland shell's index is saved, under the same key name as the SWITCH_TAB
            // extra.
            outState.putInt("tab_index", mainTabsView!!.current)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> exitPending = false
            2 -> FallingAnimator(activity).start(rootView, SystemConfig.getAnimationConfig().animationType())
            // Hides the guide only if it is still on screen, as tab 4 may already have hidden it.
            3 -> if (dutyFreeGuideView!!.isShown) dutyFreeGuideView!!.visibility = View.GONE
            5 -> {
                val pagView = findViewById<PAGView>(R.id.pag_view)
                // Loads the cached PAG file for the configured key and applies that config's
                // repeat count.
                val file = PAGFile.Load(SplashCache.getPagAnimationPath(SystemConfig.getAnimationConfig().key))
                pagView.setComposition(file)
                val config = SystemConfig.getAnimationConfig()
                pagView.setRepeatCount(config.repeatCount())
                // The show time is stored under the config's key before playback starts.
                DisplayOptionPrefs.putLong(config.key, System.currentTimeMillis())
                // The view stays visible only from animation start to animation end; cancel,
                // repeat and update do nothing.
                pagView.addListener(object : PAGView.PAGViewListener {
                    override fun onAnimationStart(view: PAGView?) {
                        pagView.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(view: PAGView?) {
                        pagView.visibility = View.GONE
                    }

                    override fun onAnimationCancel(view: PAGView?) {}
                    override fun onAnimationRepeat(view: PAGView?) {}
                    override fun onAnimationUpdate(view: PAGView?) {}
                })
                pagView.play()
            }
        }
    }
}
