/*
 * Shows a dialog-style popup built from a `ClipBoardPopupCoverInfo` passed as the `coverInfo`
 * extra, and renders it again on every new intent. The close button and the background get
 * `ClipBoardClickListener` instances created with 0 and 1. `onActionClick` acts on the cover's
 * `type`: it either opens the action link or submits the exchange code. The code is submitted
 * through `SecretCodeHelper` with a `SecretOrderCallback`, and the callback finishes the activity
 * on error or after opening the result screen. While started, the activity holds the top-priority
 * `DialogQueue` tag.
 */
package com.zalmetra.mobileshop.biz.clipboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.click.SchemeRouter
import app.login.listeners.UserSession
import app.popup.DialogQueue
import app.net.callback.RequestCallback2
import app.util3.ViewUtils
import com.zalmetra.component.ui.activity.DialogCenterActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.biz.account.profile.bonus.secretcode.SubmitSecretOrderResultActivity
import com.zalmetra.mobileshop.biz.clipboard.protocol.ClipBoardPopupCoverInfo
import com.zalmetra.mobileshop.databinding.ActivityClipboardPopupBinding
import clipboard.ClipBoardClickListener
import secretcode.SecretCodeHelper
import notice.RequestError
import exchange.ExchangeResult as SecretOrderResult
import text.StringUtils
import com.zalmetra.mobileshop.R

class ClipBoardPopupActivity : DialogCenterActivity() {

    private var coverInfo: ClipBoardPopupCoverInfo? = null
    private lateinit var binding: ActivityClipboardPopupBinding
    private lateinit var secretCodeMode: SecretCodeHelper

    /**
     * Closes the popup on either outcome. On success it expects an `ExchangeResult` and opens
     * `SubmitSecretOrderResultActivity` with that result before finishing.
     */
    class SecretOrderCallback(private val owner: ClipBoardPopupActivity, activity: Activity) : RequestCallback2<Any>(activity) {

        override fun onError(requestTag: String?, error: RequestError?) {
            owner.finish()
        }

        override fun onSuccess(requestTag: String?, fromCache: Boolean, result: Any?) {
            val submitSecretOrderResult = result as SecretOrderResult
            SubmitSecretOrderResultActivity.start(owner
                    .getActivity(), submitSecretOrderResult)
            owner.finish()
        }
    }

    private fun renderCoverInfo(intent: Intent) {
        // Replaces any earlier cover, because `onNewIntent` calls this again. If the extra is
        // missing, `coverInfo` becomes null and the texts are set to null.
        coverInfo = intent.getParcelableExtra("coverInfo")

        binding.secretCodeImgTop.setGifUrl(coverInfo?.adImg1)

        if (StringUtils.isEmpty(coverInfo?.adImg2)) {
            // `INVISIBLE` keeps the avatar's space in the layout when `adImg2` is empty. The
            // button image below uses `GONE` instead, so its space collapses.
            binding.secretCodeImgAvatar.visibility = View.INVISIBLE
        } else {
            binding.secretCodeImgAvatar.visibility = View.VISIBLE
            binding.secretCodeImgAvatar.setGifUrl(coverInfo?.adImg2)
        }
        binding.secretCodeName.text = coverInfo?.adText1
        binding.secretCodeDesc.text = coverInfo?.adText2

        if (!StringUtils.isEmpty(coverInfo?.bgImgUrl)) {
            binding.background.setGifUrl(coverInfo?.bgImgUrl)
        } else {
            // Without a background URL, the bundled `bg_search_dialog_secret_code` drawable is
            // used.
            binding.background.setActualImageResource(R.drawable.bg_search_dialog_secret_code)
        }
        if (!StringUtils.isEmpty(coverInfo?.adImg1)) {
            binding.secretCodeImgTop.setGifUrl(coverInfo?.adImg1)
        }

        if (!StringUtils.isEmpty(coverInfo?.btnImgUrl)) {
            binding.btnImg.visibility = View.VISIBLE
            binding.btnImg.setGifUrl(coverInfo?.btnImgUrl)
        } else {
            binding.btnImg.visibility = View.GONE
        }

        binding.close.setOnClickListener(ClipBoardClickListener(this, 0))

        binding.background.setOnClickListener(ClipBoardClickListener(this, 1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityClipboardPopupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // When the screen height is below 355 dp converted to pixels, the root container's width
        // is set to the screen height and laid out again.
        if (ViewUtils.getScreenHeight(this) < ViewUtils.dpToPxOrZero(this, 355)) {
            binding.rootContainer.layoutParams.width = ViewUtils.getScreenHeight(this)
            binding.rootContainer.requestLayout()
        }
        // Must be created before any click reaches `onActionClick`, which calls `submitSecretCode`
        // on it.
        secretCodeMode = SecretCodeHelper(this)

        if (intent != null) {
            renderCoverInfo(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            renderCoverInfo(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with `removeTag` in `onStop`, so the top-priority tag is held only while the
        // activity is started.
        DialogQueue.addTag(DialogQueue.getPriorityTop())
    }

    override fun onStop() {
        super.onStop()
        DialogQueue.removeTag(DialogQueue.getPriorityTop())
    }

    companion object {
        const val NO_TYPE = 0

        @JvmStatic
        fun onActionClick(activity: ClipBoardPopupActivity, view: View) {
            // A missing cover maps to -1, and that value, like any type other than 1 or 2, matches
            // no branch, so nothing happens.
            val type: Int = activity.coverInfo?.type ?: -1
            when (type) {
                // 打开链接
                2 -> {
                    val actionUrl = activity.coverInfo?.action
                    // With an empty action the popup stays open. It is closed only after the link
                    // has been handed to `SchemeRouter`.
                    if (!StringUtils.isEmpty(actionUrl)) {
                        SchemeRouter.openLink(activity.getActivity(), activity.coverInfo?.action)
                        activity.finish()
                    }
                }
                // 提交暗号，未登录先去登录
                1 -> {
                    // When the user is logged out, the universal login screen opens with code 49
                    // and the popup stays open, so the user can tap again after logging in.
                    if (UserSession.isLoggedIn()) {
                        activity.secretCodeMode.submitSecretCode(true, activity.coverInfo?.exchangeCode, SecretOrderCallback(activity, activity.getActivity()))
                    } else {
                        ActivityUtils.startUniversalLoginActivity(activity.getActivity(), 49)
                    }
                }
            }
        }
    }
}
