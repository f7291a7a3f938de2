/*
 * Privacy settings screen. It shows the status of the camera, storage and audio permissions, a
 * locally stored clipboard flag, and a server-side recommendation agreement. System permission
 * statuses are re-read on every resume. The recommendation state is fetched through UserApi, while
 * loadView moves from loading to content or error. Row clicks go to PrivacySettingClickListener
 * with indices 0–7 (7 is retry). Results with request codes 1 and 2 refresh the recommendation and
 * clipboard rows.
 */
package com.zalmetra.mobileshop.biz.push.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.net.callback.RequestCallback2
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity
import com.zalmetra.mobileshop.databinding.ActivityPrivacySettingBinding
import app.push.click.PrivacySettingClickListener
import app.push.click.RecPermissionSwitchListener
import notice.RequestError
import app.userapi.UserApi
import app.util3.ContextUtils
import app.util3.DisplayOptionPrefs

class PrivacySettingActivity : BaseActivity() {

    /**
     * Set in onCreate. While it is null, bindPermissionListener does nothing.
     */
    private var permissionHelper: UserApi? = null

    lateinit var binding: ActivityPrivacySettingBinding
    private fun bindPermissionListener() {
        if (permissionHelper != null) {
            // Each call fetches the agreement again. On success, the row's click listener is
            // replaced so RecPermissionSwitchListener receives the latest open value. On error,
            // loadView shows its retry state.
            permissionHelper!!.getRecommendAgreement(object : RequestCallback2<Boolean>(this@PrivacySettingActivity) {

                override fun onSuccess(requestId: String?, success: Boolean, `object`: Boolean?) {
                    // Throws if the server returns a null value.
                    val open = `object` as Boolean
                    binding.loadView.showContent()
                    binding.recPermissionStatus.text = if (open) "" else ""
                    binding.recPermissionLayout.setOnClickListener(RecPermissionSwitchListener(this@PrivacySettingActivity, open))

                }

                override fun onError(requestId: String?, error: RequestError?) {
                    binding.loadView.showError()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 fetches the agreement from the server again, because it is not stored
        // locally.
        if (requestCode == 1) {
            bindPermissionListener()
        }
        if (requestCode == 2) {
            // The clipboard flag defaults to true when nothing is stored.
            if (DisplayOptionPrefs.getBoolean2("clipboard_permission", true)) {
                binding.clipboardStatus.text = ""
            } else {
                binding.clipboardStatus.text = ""
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        permissionHelper = UserApi(this@PrivacySettingActivity)

        binding.topView.setBottomLineColor(Color.parseColor("#EEEEEE"))

        binding.cameraPermissionLayout.setOnClickListener(PrivacySettingClickListener(this@PrivacySettingActivity, 0))
        binding.photoPermissionLayout.setOnClickListener(PrivacySettingClickListener(this@PrivacySettingActivity, 1))
        binding.audioPermissionLayout.setOnClickListener(PrivacySettingClickListener(this@PrivacySettingActivity, 2))
        binding.clipboardLayout.setOnClickListener(PrivacySettingClickListener(this@PrivacySettingActivity, 3))

        binding.cameraPermissionExplain.setOnClickListener(PrivacySettingClickListener(this@PrivacySettingActivity, 4))
        binding.photoPermissionExplain.setOnClickListener(PrivacySettingClickListener(this@PrivacySettingActivity, 5))
        binding.audioPermissionExplain.setOnClickListener(PrivacySettingClickListener(this@PrivacySettingActivity, 6))

        // Index 7 is the retry button, which leads to onRetryClick and fetches again.
        binding.loadView.setRetryBtnClick(PrivacySettingClickListener(this@PrivacySettingActivity, 7))

        bindPermissionListener()

        // Loading is shown after the request starts. The callback later replaces it with content
        // or an error.
        binding.loadView.showLoading()

    }

    /**
     * Re-read on each resume so permission changes made elsewhere, such as in system settings,
     * appear when the user returns.
     */
    override fun onResume() {
        super.onResume()
        binding.cameraStatus.text = if (ContextUtils.hasPermission(this, Manifest.permission.CAMERA)) "" else ""
        binding.photoStatus.text = if (ContextUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) "" else ""
        binding.audioStatus.text = if (ContextUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) "" else ""
        binding.clipboardStatus.text = if (!DisplayOptionPrefs.getBoolean2("clipboard_permission", true)) "" else ""
    }

    /**
     * Companion functions take the activity as an explicit argument. As members of the class's
     * companion, they can reach private members such as bindPermissionListener and openArticle.
     */
    companion object {
        @JvmStatic
        fun onRetryClick(activity: PrivacySettingActivity, view: View) {
            activity.bindPermissionListener()
        }

        @JvmStatic
        fun onArticle479Click(activity: PrivacySettingActivity, view: View) {
            activity.openArticle(479)
        }

        @JvmStatic
        fun onArticle478Click(activity: PrivacySettingActivity, view: View) {
            activity.openArticle(478)
        }

        @JvmStatic
        fun onArticle480Click(activity: PrivacySettingActivity, view: View) {
            activity.openArticle(480)
        }

    }

    private fun openArticle(id: Int) {
        // The article id is placed in the article_id query parameter. For example, 479 gives
        // `...detail?article_id=479`.
        ShoppingWebActivity.start2(this@PrivacySettingActivity, "https://m.shop.example/html/detail?article_id=$id", false)

    }
}
