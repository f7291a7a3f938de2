/*
 * Bottom-sheet base for sharing a Share object, read from the "share" intent extra, to WeChat chat
 * or timeline, or for copying its link. onCreate loads the needed bitmaps, wires the buttons and
 * then calls the subclass's loadContent. shareToWechat and shareToTimeline choose an image,
 * mini-program or webpage share from the Share fields. A tap that arrives before its bitmap is
 * ready is kept in loadingAction, and the download callback replays it. Once a share is handed
 * off, sharing is set so that onPause closes the activity.
 */
package com.zalmetra.mobileshop.biz.share.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import text.StringUtils
import com.zalmetra.component.ui.activity.PopBottomActivity
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.share.protocol.Share
import app.ui.progress.LoadingDialog
import share.wechat.WeChatShareHelper
import share.QqShareManager
import image.loading.ImageHelper
import app.util3.ViewUtils

/**
 * 分享页面基类 Activity
 *
 * 实现微信分享等基础功能
 */
abstract class ShareBaseActivity : PopBottomActivity() {

    /**
     * Receives the single-image download started by downloadImage. On success it hides the dialog
     * and stores the bitmap; a null result keeps the previous one. It then replays any share
     * tapped while loading and clears loadingAction so that the replay runs once. On failure it
     * only hides the dialog and shows a toast, leaving loadingAction as it was.
     */
    inner class ShareImageCallback : ImageHelper.ImageCallback {

        override fun onSuccess(resource: Bitmap?) {
            loadingDialog!!.dismiss()
            resource?.let {
                imageBitmap = resource
            }
            if (loadingAction != LOADING_ACTION_NONE) {
                when (loadingAction) {
                    LOADING_ACTION_TO_WX -> shareToWechat()
                    LOADING_ACTION_TO_TIMELINE -> shareToTimeline()
                    else -> { }
                }
            }
            loadingAction = LOADING_ACTION_NONE
        }

        override fun onFailure() {
            loadingDialog!!.dismiss()
            ViewUtils.showBottomToast(this@ShareBaseActivity.activity, "分享图片下载失败")
        }
    }

    /**
     * Tags the link with its channel. A URL ending in ?id=7 with channel wechat_friend comes back
     * ending in ?id=7&ch_from=wechat_friend. An existing ch_from is not replaced; a second one is
     * appended. An empty input gives an empty string.
     */
    private fun buildShareUrl(shareUrl: String, channel: String): String {
        if (StringUtils.isEmpty(shareUrl)) return ""
        return Uri.parse(shareUrl).buildUpon().appendQueryParameter("ch_from", channel).build().toString()
    }

    lateinit var share: Share

    /**
     * Main picture for image and webpage shares. For non-image shares it starts as the launcher
     * icon, so a webpage share has a picture even if imgUrl is empty.
     */
    private var imageBitmap: Bitmap? = null
    /**
     * Filled only by the shareType 3 prefetch and used only for the mini-program share.
     */
    private var thumbBitmap: Bitmap? = null

    /**
     * Set once a share call has been handed to WeChat; onPause then closes the activity.
     */
    private var sharing = false
    private var loadingDialog: LoadingDialog? = null
    /**
     * One of the LOADING_ACTION_* values: the share target tapped before its bitmap was ready,
     * which the download callbacks run once the image arrives.
     */
    private var loadingAction = LOADING_ACTION_NONE
    /**
     * Read only in onCreate when the intent carries no share. Because the check runs inside
     * onCreate, a subclass must set it before calling super.onCreate.
     */
    private var autoLoad = false

    protected abstract fun getContentLayoutId(): Int

    protected abstract fun loadContent()

    protected fun setAutoLoad(autoLoad: Boolean) {
        this.autoLoad = autoLoad
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentLayoutId())
        // Without a share, the activity either closes or, with autoLoad, only calls loadContent.
        // In that case no buttons are wired and share stays uninitialised.
        if (intent?.getParcelableExtra<Share>("share") == null) {
            if (!autoLoad) {
                finish()
            } else {
                loadContent()
            }
            return
        }
        share = intent.getParcelableExtra<Share>("share")!!

        QqShareManager.getInstance(this)
        loadingDialog = LoadingDialog(this, false)
        if (!share.isImageShare) {
            imageBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        }
        // Type 3 (mini-program) fetches the thumbnail and, when it differs and is present, the
        // main image in one batch. Other types with an imgUrl download just that image.
        if (share.shareType == 3 && !StringUtils.isEmpty(share.thumbUrl)) {
            var requestUrls = arrayListOf(share.thumbUrl)
            if (share.thumbUrl != share.imgUrl && !StringUtils.isEmpty(share.imgUrl)) {
                requestUrls.add(share.imgUrl)
            }
            loadingDialog!!.show()
            ImageHelper.prefetchAll(requestUrls, object : ImageHelper.BitmapMapCallback {
                override fun onSuccess(bitmapMap: Map<String, Bitmap>?) {
                    loadingDialog!!.dismiss()
                    // A non-empty map assigns both bitmaps from the map. A URL missing from the
                    // map leaves its field null, and the replayed share then reports failure.
                    if (bitmapMap!!.isNotEmpty()) {
                        thumbBitmap = bitmapMap[share.thumbUrl]
                        if (!StringUtils.isEmpty(share.imgUrl)) {
                            imageBitmap = bitmapMap[share.imgUrl]
                        }
                    }
                    if (loadingAction != LOADING_ACTION_NONE) {
                        when (loadingAction) {
                            LOADING_ACTION_TO_WX -> shareToWechat()
                            LOADING_ACTION_TO_TIMELINE -> shareToTimeline()
                            else -> { }
                        }
                    }
                }

                override fun onFailure() {
                    loadingDialog!!.dismiss()
                }
            })
        } else if (!StringUtils.isEmpty(share.imgUrl)) {
            loadingDialog!!.show()
            downloadImage(share.imgUrl)
        }

        // Logs that the sheet was opened. Each share button below logs its own tap after starting
        // the share.
        Analysis.trackShare(share.shareUrl, 1, 0)

        val shareWechatBtn = findViewById<TextView>(R.id.dialog_share_wx)
        shareWechatBtn?.setOnClickListener {
            shareToWechat()
            Analysis.trackShare(share.shareUrl, 4, 1)
        }
        val shareTimelineBtn = findViewById<TextView>(R.id.dialog_share_friend_circle)
        shareTimelineBtn?.setOnClickListener {
            shareToTimeline()
            Analysis.trackShare(share.shareUrl, 4, 2)
        }
        val cancelBtn = findViewById<View>(R.id.dialog_share_cancel_btn)
        cancelBtn.setOnClickListener {
            this@ShareBaseActivity.finish()
        }
        val copyLinkBtn = findViewById<TextView>(R.id.dialog_share_copy_url)
        copyLinkBtn?.setOnClickListener {
            // Copies share.link, which is not the same field as the shareUrl that is tagged and
            // tracked.
            val clipboard = this@ShareBaseActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("user", share.link)
            clipboard.setPrimaryClip(clip)
            ViewUtils.showBottomToast(this@ShareBaseActivity, "复制成功")
        }

        // 分享气泡
        val shareActDesc = findViewById<TextView>(R.id.share_act_desc)
        shareActDesc?.text = share.bubblePanel?.getPanelText()
        val shareActImg = findViewById<NetImageView>(R.id.share_act_img)
        // The bubble image is shown only when the panel has an image URL. The text above is set
        // even when bubblePanel is null.
        shareActImg?.let {
            val bubblePanel = share.bubblePanel
            if (StringUtils.isNotEmpty(bubblePanel?.getPanelImageUrl())) {
                it.visibility = View.VISIBLE
                shareActImg.setGifUrl(bubblePanel?.getPanelImageUrl())
            } else {
                it.visibility = View.GONE
            }
        }


        // Runs last, so subclasses can rely on share, the buttons and any started downloads being
        // set up.
        loadContent()
    }

    /**
     * Leaving for WeChat pauses this activity. Finishing here means that coming back does not show
     * the sheet again.
     */
    override fun onPause() {
        super.onPause()
        if (sharing) {
            this@ShareBaseActivity.finish()
        }
    }

    /**
     * Empty URLs are skipped, so no callback fires and the loading dialog stays as it was.
     */
    private fun downloadImage(url:String) {
        if (StringUtils.isEmpty(url)) return
        ImageHelper.loadImage(
                url,
                ImageHelper.ActivityBoundCallback(this, ShareImageCallback())
        )
    }

    private fun shareToWechat() {
        if (share.isImageShare) {
            // Image share with no bitmap yet means the download is still running. Recording the
            // target lets ShareImageCallback share as soon as it lands.
            if (imageBitmap == null) {
                ViewUtils.showBottomToast(activity, "加载中...")
                loadingAction = LOADING_ACTION_TO_WX
            } else if (imageBitmap!!.isRecycled) {
                ViewUtils.showBottomToast(activity, "加载中...")
                loadingDialog!!.show()
                loadingAction = LOADING_ACTION_TO_WX
                var requestUrl = share.imgUrl;
                downloadImage(requestUrl)
            } else {
                val map = HashMap<String, String>()
                map["activity_src"] = share.activitySrc
                map["share_url"] = share.shareUrl
                WeChatShareHelper.getInstance(this).shareImage(imageBitmap, false, map)
                ViewUtils.showBottomToast(this, "正在处理")
                sharing = true
            }
        } else if (share.shareType == 3) {
            // A missing or recycled thumbnail ends the whole sheet with a failure toast rather
            // than waiting for a download.
            if (thumbBitmap == null || thumbBitmap?.isRecycled == true) {
                loadingDialog!!.dismiss()
                loadingAction = LOADING_ACTION_TO_WX
                ViewUtils.showBottomToast(this, "分享失败")
                finish()
                return
            }
            var shareUrl = buildShareUrl(share.shareUrl, "wechat_friend");
            val map = HashMap<String, String>()
            map["activity_src"] = share.activitySrc
            map["share_url"] = share.shareUrl
            WeChatShareHelper.getInstance(this).shareMiniProgram(thumbBitmap, share.userName, shareUrl, share.title, share.desc, share.miniProgramType, false, map)
            ViewUtils.showBottomToast(this, "正在处理")
            sharing = true
        } else {
            // Webpage share to a chat uses imageBitmap, the downloaded image or the launcher-icon
            // default, as its picture.
            if (imageBitmap == null || imageBitmap?.isRecycled == true) {
                loadingDialog!!.dismiss()
                loadingAction = LOADING_ACTION_TO_WX
                ViewUtils.showBottomToast(this, "分享失败")
                finish()
                return
            }
            var shareUrl = buildShareUrl(share.shareUrl, "wechat_friend");
            val map = HashMap<String, String>()
            map["activity_src"] = share.activitySrc
            map["share_url"] = share.shareUrl
            WeChatShareHelper.getInstance(this).shareWebpage(imageBitmap, shareUrl, share.title, share.desc, false, map)
            ViewUtils.showBottomToast(this, "正在处理")
            sharing = true
        }
    }

    /**
     * Unlike shareToWechat, there is no retry download here. A missing or recycled bitmap shows a
     * failure toast and keeps the sheet open. Type 3 shares take the webpage path.
     */
    private fun shareToTimeline() {
        if (share.isImageShare) {
            if (imageBitmap == null || imageBitmap?.isRecycled == true) {
                loadingDialog!!.dismiss()
                ViewUtils.showBottomToast(this, "分享失败")
                loadingAction = LOADING_ACTION_TO_TIMELINE
                return
            }
            val map = HashMap<String, String>()
            map["activity_src"] = share.activitySrc
            map["share_url"] = share.shareUrl
            WeChatShareHelper.getInstance(this).shareImage(imageBitmap, true, map)
            ViewUtils.showBottomToast(this, "正在处理")
            sharing = true
        } else {
            if (imageBitmap == null || imageBitmap?.isRecycled == true) {
                loadingDialog!!.dismiss()
                ViewUtils.showBottomToast(this, "分享失败")
                loadingAction = LOADING_ACTION_TO_TIMELINE
                return
            }
            var shareUrl = buildShareUrl(share.shareUrl, "wechat_timeline");
            val map = HashMap<String, String>()
            map["activity_src"] = share.activitySrc
            map["share_url"] = share.shareUrl
            WeChatShareHelper.getInstance(this).shareWebpage(
                imageBitmap,
                shareUrl,
                if (!StringUtils.isEmpty(share.timelineTitle)) share.timelineTitle else share.title,
                share.desc,
                true,
                map
            )
            ViewUtils.showBottomToast(this, "正在处理")
            sharing = true
        }
    }

    /**
     * Distinct values for loadingAction. NONE means no share is waiting for a bitmap.
     */
    companion object {
        const val LOADING_ACTION_NONE = 0
        const val LOADING_ACTION_TO_WX = 0x1
        const val LOADING_ACTION_TO_TIMELINE = 0x2
    }
}
