package app.unicorn.support

import android.content.Context
import app.login.listeners.LoginEventListener
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.UnreadCountChangeListener
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.customization.title_bar.TitleBarConfig
import com.qiyukf.unicorn.api.event.EventCallback
import com.qiyukf.unicorn.api.event.SDKEvents
import com.qiyukf.unicorn.api.event.entry.ConnectionStaffResultEntry
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions
import com.qiyukf.unicorn.api.msg.MessageService
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.customerservice.QYEntryActivity
import message.MessageHandler
import text.StringUtils

object CustomerService {

    /**
     * A set, so registering the same listener twice still notifies it once.
     */
    private val unreadListeners = HashSet<UnreadCountChangeListener>()

    /**
     * Set by openServiceActivity and cleared by the session lifecycle listener. It is read by
     * EntryClickListener and sendPendingText.
     */
    var pendingText: String? = null
        private set

    // Sends the pending text shortly after a staff member has been connected.
    fun onStaffConnected(entry: ConnectionStaffResultEntry, context: Context?, callback: EventCallback<*>?) {
        // Only result code 200 counts as a connected staff member. Null or empty text is never
        // scheduled.
        if (entry.code == 200) {
            if (pendingText != null && !StringUtils.isEmpty(pendingText!!)) {
                handler.postDelayed({ sendPendingText() }, 500)
            }
        }
    }

    fun initSdk(context: Context) {
        val ysOptions = YSFOptions()

        ysOptions.quickEntryListener = EntryClickListener()

        ysOptions.sdkEvents = SDKEvents()
        ysOptions.sdkEvents.eventProcessFactory = LoginEventListener(context, 2)
        ysOptions.sdkEvents.eventProcessFactory = LoginEventListener(context, 3)

        ysOptions.autoTrackUser = true

        val statusBarNotificationConfig = StatusBarNotificationConfig()
        statusBarNotificationConfig.ring = false
        statusBarNotificationConfig.notificationEntrance = QYEntryActivity::class.java
        statusBarNotificationConfig.notificationSmallIconId = R.mipmap.ic_launcher

        ysOptions.statusBarNotificationConfig = statusBarNotificationConfig
        ysOptions.titleBarConfig = TitleBarConfig().apply { titleBarRightHumanBtnBack = R.drawable.ic_consumer_service_artificial }
        ysOptions.onMessageItemClickListener = MessageUrlClickListener.instance

        Unicorn.config(context, "YOUR_UNICORN_APP_KEY", ysOptions, AppImageLoader(context))
    }

    /**
     * If the text was cleared before this runs, orEmpty sends an empty string instead of throwing.
     */
    fun sendPendingText() {
        MessageService.sendMessage(
                UnicornMessageBuilder.buildTextMessage(UnicornMessageBuilder.getSessionId(), pendingText.orEmpty())
        )
    }

    fun notifyUnreadCount(unreadCount: Int) {
        // Zero and negative counts are not forwarded, so listeners never get a drop to zero from
        // here.
        if (unreadCount > 0) {
            unreadListeners.forEach { it.onUnreadCountChange(unreadCount) }
        }
    }

    fun clearPendingText() {
        pendingText = null
    }

    fun resetPendingText() {
        pendingText = null
    }

    fun openServiceActivity(context: Context, title: String, pageUri: String, pageTitle: String, chatText: String?) {
        // This replaces any earlier pending text. A null chatText means nothing is sent on connect
        // or on a quick entry click.
        pendingText = chatText
        val source = ConsultSource(pageUri, pageTitle, null)
        source.vipLevel = UserInfo.getInstance().kefuLevel
        source.quickEntryList = ArrayList()
        source.sessionLifeCycleOptions = SessionLifeCycleOptions().apply {
            // Any session lifecycle event drops the pending text, so it cannot be sent into a
            // later session.
            setSessionLifeCycleListener { CustomerService.clearPendingText() }
        }
        source.sessionLifeCycleOptions.setCanCloseSession(true)

        Unicorn.openServiceActivity(context, title, source)
    }

    fun sendUserInfo(userInfo: UserInfo) {
        // UserInfoHandler processes this message 1500 ms later.
        val msg = handler.obtainMessage()
        msg.obj = userInfo
        handler.sendMessageDelayed(msg, 1500)
    }

    fun addUnreadListener(listener: UnreadCountChangeListener) {
        unreadListeners.add(listener)
    }

    fun removeUnreadListener(listener: UnreadCountChangeListener) {
        unreadListeners.remove(listener)
    }

    /**
     * Handles both the delayed user-info message and the 500 ms pending-text post.
     */
    private val handler = MessageHandler(UserInfoHandler)
}
