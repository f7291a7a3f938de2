package com.zalmetra.component.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.qiyukf.unicorn.api.UnreadCountChangeListener
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.ZalmetraApp
import com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.cardlist.module.view.AbsVideoListItemView
import com.zalmetra.mobileshop.biz.customerservice.CustomerServiceScene
import com.zalmetra.mobileshop.biz.community.DiaryDetailActivity
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity
import com.zalmetra.mobileshop.biz.rank.RankBoardActivity
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo
import app.click.SchemeRouter
import app.unicorn.support.CustomerService
import app.share.api.ShareApi
import clipboard2.ClipboardCoverApi
import app.ui.progress.LoadingDialog
import app.net.callback.TaskCallback
import app.util3.DisplayOptionPrefs
import app.util3.StatusBarUtils
import app.util3.ViewUtils
import app.config.AppConfig
import text.StringUtils
import notice.RequestError
import player.PlayerClock
import exposure.ExposureTracker
import java.util.LinkedList

abstract class BaseActivity : AppCompatActivity, UnreadCountChangeListener {
    private var mProgressDialog: LoadingDialog? = null
    protected val accessPathList = ArrayList<HashMap<String, String>>()
    protected var startNode: HashMap<String, String> = HashMap()
    protected lateinit var shareModel: ShareApi

    private var needReloadDataOnResume: Boolean = false

    private var onBackPressedListener: OnBackPressedListener? = null

    private var exitFromBottom: Boolean = false

    val pathList: ArrayList<HashMap<String, String>>
        get() {
            return this.accessPathList
        }

    private var floatConsumerMsgViewWidth: Int = 0
    protected lateinit var clipBoardPopUpModel: ClipboardCoverApi
    private var floatConsumerMsgView: View? = null/*用于返回客服的入口布局*/
    /*显示链接， 主要用于客服入口布局展示未读消息数*/
    private var unReadCountView: TextView? = null/*返回客服入口未读消息数*/
    private var isFloatViewMovedIn = false//入口布局从右边进入屏幕
    /*此链接主要用于，在指定时间后自动收回入口布局*/
    private val internalSafeHandler = Handler { msg ->
        if (msg.what == MSG_HIDE_FLOAT_MSG_VIEW) {
            moveOutFloatMsgView()
        }
        true
    }
    @JvmField
    var mTrackLoc: String? = null
    protected var shareListener: TaskCallback<String> = object : TaskCallback<String> {
        override fun onResult(callId: String?, isFromCache: Boolean, path: String?) {
            if (!TextUtils.isEmpty(path)) {
                SchemeRouter.openLink(this@BaseActivity, path)
            }
        }

        override fun onMessage(callId: String, error: RequestError) {}
    }
    var isStopped: Boolean = false
        private set

    interface OnBackPressedListener

    /**
     * 获取当前页面来源数据
     */
    open val src: HashMap<String, String>?
        get() {
            val map = HashMap<String, String>()
            if (javaClass.simpleName.equals("ScanTransferActivity")) {
                map["sa"] = "ss"
            } else if (javaClass.simpleName.equals("ShoppingCartActivity")) {
                map["sa"] = "gw"
            } else if (javaClass.simpleName.equals("OrderListActivity")) {
                map["sa"] = "ol"
            } else if (javaClass.simpleName.equals("SearchResultActivity")) {
                map["sa"] = "sl"
            } else if (javaClass.simpleName.equals("SearchActivity")) {
                map["sa"] = "sh"
            } else if (javaClass.simpleName.equals("PersonDetailActivity")) {
                map["sa"] = "ci"
            } else if (javaClass.simpleName.equals("CouDanActivity")) {
                map["sa"] = "co"
            } else if (javaClass.simpleName.equals("MessageCenterActivity")) {
                map["sa"] = "tz"
            } else if (javaClass.simpleName.equals("LiveWebActivity")) {
                map["sa"] = "zb"
            } else if (javaClass.simpleName.equals("CollectionActivity")) {
                map["sa"] = "gf"
            } else if (javaClass.simpleName.equals("PopSkuActivity")) {
                map["sa"] = "pk"
            } else if (javaClass.simpleName.equals("CategoryActivity")) {
                map["sa"] = "sc"
            } else if (javaClass.simpleName.equals("CardListSKUActivity")) {
                map["sa"] = "csku"
            } else {
                map["sa"] = this.javaClass.simpleName
            }
            return map
        }

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /**
     * 调用子类Activity的该方法
     *
     * @param id id
     * @param <T> T 必须是View及其子类
     * @return 父类通过id获一个view
     */
    protected open fun <T : View> getViewById(id: Int): T {
        return findViewById<View>(android.R.id.content).findViewById(id) as T
    }

    override fun finish() {
        super.finish()
        if (exitFromBottom) {
            overridePendingTransition(R.anim.no_anim, R.anim.dialog_exit_bottom)
        }
    }

    private fun isActivityShouldLimit(): Boolean {
        return this.javaClass.name == GoodsDetailActivity::class.java.name ||
                this.javaClass.name == DiaryDetailActivity::class.java.name ||
                this.javaClass.name == PersonDetailActivity::class.java.name ||
                this.javaClass.name == RankBoardActivity::class.java.name
    }

    open fun getActivity(): Activity {
        return this
    }

    /** The same as getActivity(), for the Kotlin screens that read it as a property. */
    val activity: Activity
        @JvmName("activityProperty") get() = getActivity()

    open fun isShown(): Boolean {
        return window.decorView.isShown
    }

    /**
     * 统一管理所有的设置可见为GONE的布局，在调用super.onCreate()之后调用
     *
     * @param ids id
     */
    open fun hideViews(vararg ids: Int) {
        for (i in ids.indices) {
            hideViews(findViewById<View>(ids[i]))
        }
    }

    /**
     * 统一管理所有的设置可见为GONE的布局，在调用super.onCreate()之后调用
     *
     * @param vs 要隐藏的view
     */
    open fun hideViews(vararg vs: View) {
        for (i in vs.indices) {
            vs[i].visibility = View.GONE
        }
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
        if (canShowFloatMsgView()) {
            createFloatConsumerMsgView()
        }
    }

    /**
     * 返回界面时，是否需要首先刷新界面
     *
     * @param reload reload
     */
    fun setNeedReloadDataOnResume(reload: Boolean) {
        needReloadDataOnResume = reload
    }

    fun setOnBackPressedListener(onBackPressedListener: OnBackPressedListener?) {
        this.onBackPressedListener = onBackPressedListener
    }

    fun removeOnBackPressedListener() {
        onBackPressedListener = null
    }

    override fun onBackPressed() {
        if (onBackPressedListener != null) {
            (onBackPressedListener as AbsVideoListItemView)
            // 全屏播放时先退出全屏
            val playingVideo = PlayerClock.getInstance().getFullscreenPlayer()
            if (playingVideo != null) {
                playingVideo.exitFullscreen()
                PlayerClock.getInstance().setFullscreenPlayer(null)
                return
            } else {
                PlayerClock.release()
            }
        }
        super.onBackPressed()
    }

    /**
     * 登陆成功的回调
     */
    protected open fun onLoginSuccess() {

    }

    /**
     * 登陆失败的回调
     */
    protected open fun onLoginFail() {

    }

    /**
     *
     * 评论成功的回调
     */
    protected open fun onCommentSuccess() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isActivityShouldLimit()) {
            val key = this.javaClass.name
            var activities: LinkedList<Activity>? = sActivityMap[javaClass.name]
            if (activities == null) {
                activities = LinkedList<Activity>()
                sActivityMap[key] = activities
            }
            activities.add(this)
            if (activities.size > 2) {
                val first = activities.removeFirst()
                first.finish()
            }
        }
        val intent = intent
        if (intent != null) {
            mTrackLoc = intent.getStringExtra("track_loc")
            if (AppConfig.isPathScanEnabled()) {
                if (javaClass.simpleName.equals("ScanTransferActivity")
                        || javaClass.simpleName.equals("MainActivity")
                        || javaClass.simpleName.equals("OrderListActivity")
                        || javaClass.simpleName.equals("SearchActivity")) {
                    if (accessPathList.size > 0) {
                        accessPathList.clear()
                    }
                } else {
                    val serPath = intent.getSerializableExtra("access_path") as ArrayList<HashMap<String, String>>?
                    if (serPath != null) {
                        accessPathList.clear()
                        accessPathList.addAll(serPath)
                    }
                }
            }
            exitFromBottom = intent.getBooleanExtra(EXTRA_EXIT_FROM_BOTTOM, false)
        }
        shareModel = ShareApi(this)
        Fresco.getImagePipeline().clearMemoryCaches()
        PushAgent.getInstance(this).onAppStart()
        StatusBarUtils.setStatusBarDarkMode(window, true)
        clipBoardPopUpModel = ClipboardCoverApi(this)
    }

    override fun onStart() {
        super.onStart()
        isStopped = false
        if (canShowFloatMsgView()) {
            CustomerService.addUnreadListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        if (needReloadDataOnResume) {
            needReloadDataOnResume = false
            onReloadData()
        }
    }

    /**
     * 刷新数据
     */
    protected open fun onReloadData() {

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onStop() {
        super.onStop()
        ExposureTracker.flush()
        isStopped = true
        if (canShowFloatMsgView()) {
            CustomerService.removeUnreadListener(this)
        }
    }

    override fun onDestroy() {
        if (isActivityShouldLimit()) {
            val activities = sActivityMap[javaClass.name]
            activities?.remove(this)
        }
        removeOnBackPressedListener()
        internalSafeHandler.removeMessages(MSG_HIDE_FLOAT_MSG_VIEW)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                onLoginSuccess()
            } else {
                onLoginFail()
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                onCommentSuccess()
            }
        } else if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                SchemeRouter.openLink(this, AppConfig.getInstance().customTips!!.action)
            }
        }
    }

    /**
     * 用于手动调用onActivityResult回调
     */
    fun setResultManually(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
    }

    @SuppressLint("RestrictedApi")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        addTrack(intent)
        if (AppConfig.isPathScanEnabled()) {
            addPath(intent)
        }
        super.startActivityForResult(intent, requestCode, options)
    }

    /**
     * 为跳转的intent补充track_loc
     *
     * @param intent intent
     */
    private fun addTrack(intent: Intent?) {
        if (intent == null) {
            return
        }
        if (TextUtils.isEmpty(intent.getStringExtra("track_loc"))) {
            val trackLoc = mTrackLoc
            intent.putExtra("track_loc", trackLoc)
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    /*创建进入客服界面的布局*/
    private fun createFloatConsumerMsgView() {
        val inflate = LayoutInflater.from(this).inflate(R.layout.mq_service_message_layout, window.decorView as ViewGroup, false)
        floatConsumerMsgView = inflate
        inflate!!.visibility = View.GONE

        unReadCountView = inflate.findViewById(R.id.un_read_message)

        val lp = unReadCountView!!.layoutParams as ViewGroup.MarginLayoutParams

        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END)
        params.rightMargin = ViewUtils.dpToPxOrZero(this, 10)
        val topHeight = StatusBarUtils.getStatusBarHeight(this) +
                resources.getDimensionPixelOffset(R.dimen.top_view_height) +
                ViewUtils.dpToPxOrZero(this, 5)
        params.topMargin = topHeight

        (window.decorView as ViewGroup).addView(inflate, params)

        floatConsumerMsgViewWidth = lp.width + lp.leftMargin + params.rightMargin

        inflate.setOnClickListener {
            ActivityUtils.openConsumerServiceActivity(this)
            val scene = CustomerServiceScene.FLOAT_WINDOW
            val params = HashMap<String, String>()
            params["mt"] = "1"
            params["ent"] = "2"
            params["pos"] = scene.code.toString()
            Analysis.trackEvent("kefu", params)
            moveOutFloatMsgView()
            internalSafeHandler.removeMessages(MSG_HIDE_FLOAT_MSG_VIEW)
        }
    }

    override fun onUnreadCountChange(count: Int) {
        if (unReadCountView == null) {
            return
        }

        if (DisplayOptionPrefs.getInt("service_voice_opened", 0) == 0) {
            try {
                BaseActivity.msgRemindMP!!.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        moveInFloatMsgView()
        unReadCountView!!.text = count.toString()

        internalSafeHandler.removeMessages(MSG_HIDE_FLOAT_MSG_VIEW)
        internalSafeHandler.sendEmptyMessageDelayed(MSG_HIDE_FLOAT_MSG_VIEW, DURATION_HIDE_FLOAT_VIEW)
    }

    private fun canShowFloatMsgView(): Boolean {
        //DialogCenterActivity 不做客服未读消息处理
        return this !is DialogCenterActivity
    }

    private fun moveInFloatMsgView() {
        if (!isFloatViewMovedIn) {
            if (floatConsumerMsgView == null) {
                return
            }
            isFloatViewMovedIn = true

            val animator = ObjectAnimator.ofFloat(floatConsumerMsgView, "translationX", floatConsumerMsgViewWidth.toFloat(), 0f)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    floatConsumerMsgView?.visibility = View.VISIBLE
                }
            })
            animator.duration = 400
            animator.start()
        }
    }

    private fun moveOutFloatMsgView() {
        if (isFloatViewMovedIn) {
            if (floatConsumerMsgView == null) {
                return
            }
            isFloatViewMovedIn = false

            val animator = ObjectAnimator.ofFloat(floatConsumerMsgView, "translationX", 0f, floatConsumerMsgViewWidth.toFloat())
            animator.duration = 400
            animator.start()
        }
    }

    fun getTrackLoc(): String? {
        return mTrackLoc
    }

    fun setTrack(trackLoc: String?) {
        mTrackLoc = trackLoc
        intent.putExtra("track_loc", trackLoc)
    }

    /**
     * 显示加载框
     */
    fun showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = LoadingDialog(this, false)
            mProgressDialog?.setOnDismissListener {
                onProgressDialogDismiss()
            }
        }
        mProgressDialog?.show()
    }

    protected open fun onProgressDialogDismiss() {

    }

    open fun dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
    }

    private fun addPath(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val curPathMap = intent.getSerializableExtra("cardSrc") as HashMap<String, String>?

        val activity = intent.component
        var activityStr = if (activity != null) intent.component!!.className else "unknown"
        val acz = activityStr.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        var className = ""
        if (acz.isNotEmpty()) {
            className = acz[acz.size - 1]
            val ll = intent.getStringExtra("ll")
            val lr = intent.getStringExtra("lr")
            val retList = ArrayList<HashMap<String, String>>()
            val mapPath = HashMap<String, String>()
            if (accessPathList.size > 0) {
                retList.addAll(accessPathList)
            }
            if (!StringUtils.isEmpty(ll)) {
                mapPath["ll"] = ll
            }
            if (!StringUtils.isEmpty(lr)) {
                mapPath["lr"] = lr
            }

            if (curPathMap != null && curPathMap.size > 0) {
                mapPath.putAll(curPathMap)
            } else if (this.src != null) {
                mapPath.putAll(this.src!!)
            }

            if (className.equals("DiaryDetailActivity")) {
                val diaryId = intent.getStringExtra("diary_id")
                mapPath["ta"] = "cd:" + diaryId
            } else if (className.equals("ShoppingCartActivity")) {
                mapPath["ta"] = "gw"
            } else if (className.equals("CardListActivity")) {
                val pageId = intent.getStringExtra("page_id")
                mapPath["ta"] = Analysis.KeyWrapper.toKeyD(pageId!!)
            } else if (className.equals("GoodsDetailActivity")) {
                val goodsId = intent.getStringExtra("goods_id")
                mapPath["ta"] = Analysis.KeyWrapper.toKeyC(goodsId!!)
                Analysis.trackEncryptedData("path", Analysis.toJsonArrayString(retList, mapPath), null)
            } else if (className.equals("SearchResultActivity")) {
                mapPath["ta"] = "sl"
            } else if (className.equals("CategoryGoodsListActivity")) {
                val catId = intent.getStringExtra("cat_id")
                mapPath["ta"] = Analysis.KeyWrapper.toKeyB(catId!!)
            } else if (className.equals("PersonDetailActivity")) {
                mapPath["ta"] = "ci"
            } else if (className.equals("TopicDetailActivity")) {
                val topicId = intent.getStringExtra("topic_id")
                mapPath["ta"] = "td:" + topicId
            } else if (className.equals("VideoDetailActivity")) {
                val id = intent.getParcelableExtra("video_info") as VideoInfo?
                mapPath["ta"] = "vd:" + (if (id != null) id.videoId else "")

            } else if (className.equals("CouDanActivity")) {
                mapPath["ta"] = "co"
            } else if (className.equals("OrderInfoActivity")) {
                mapPath["ta"] = Analysis.KeyWrapper.toKeyE(intent.getStringExtra("order_id")!!)
            } else if (className.equals("MessageCenterActivity")) {
                mapPath["ta"] = "tz"
            } else if (className.equals("LiveWebActivity")) {
                mapPath["ta"] = "zb"
            } else if (className.equals("ShoppingWebActivity")) {
                val id = Analysis.resolveTargetFromUrl(intent.getStringExtra("url"))
                mapPath["ta"] = id
                if (id.startsWith("hg:")) {
                    Analysis.trackEncryptedData("path", Analysis.toJsonArrayString(retList, mapPath), null)
                }
            } else if (className.equals("CollectionActivity")) {
                mapPath["ta"] = "gf"
            } else if (className.equals("PopSkuActivity")) {
                mapPath["ta"] = "pk"
            } else if (className.equals("RankBoardActivity")) {
                mapPath["ta"] = Analysis.KeyWrapper.toKeyF(intent.getStringExtra("selected_id"))
            } else if (className.equals("CornfieldDetailActivity")) {
                mapPath["ta"] = "p:" + intent.getStringExtra("page_id")
            } else if (className.equals("CategoryActivity")) {
                mapPath["ta"] = "sc"
            } else if (className.equals("DrugStoreActivity")) {
                mapPath["ta"] = "p:" + intent.getStringExtra("page_id")
            } else if (className.equals("BrandDetailActivityV2")) {
                mapPath["ta"] = "brd:" + intent.getStringExtra("brand_id")
            } else {
                mapPath["ta"] = className
            }

            retList.add(mapPath)
            val isFromAction = intent.getBooleanExtra("is_from_action", false)
            if (isFromAction && !className.equals("PopCheckOutActivity")) {
                Analysis.trackEncryptedEvent("ck", Analysis.toJsonString(mapPath))
            }

            intent.putExtra("access_path", retList)
        }
    }

    companion object {

        private val sActivityMap = HashMap<String, LinkedList<Activity>>()

        const val EXTRA_EXIT_FROM_BOTTOM = "extra_exit_from_bottom"

        private val TAG = "BaseActivity"

        @SuppressLint("StaticFieldLeak")
        private val msgRemindMP: MediaPlayer?

        private val MSG_HIDE_FLOAT_MSG_VIEW = 1
        private val DURATION_HIDE_FLOAT_VIEW: Long = 5000

        init {
            msgRemindMP = MediaPlayer.create(ZalmetraApp.getApplication(), R.raw.message_remind)
        }

        @JvmStatic
        fun clearActivities() {
            sActivityMap.clear()
        }

        @JvmStatic
        fun finishActivities() {
            for (key in sActivityMap.keys) {
                val activities = sActivityMap[key]
                if (activities != null && activities.size > 0) {
                    for (activity in activities) {
                        activity.finish()
                    }
                }
            }
        }

    }
}
