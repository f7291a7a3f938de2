/*
 * Builds a privacy-permission screen with two sources of status. Four rows show whether location,
 * camera, storage and audio permissions are granted, using UpdateInfo.hasPermission. Each row
 * opens the permission settings through UpdateInfo.openPermissionSettings, and each explain text
 * opens a numbered web article. A fifth row shows a Boolean fetched through
 * AccountApi.getRecPermission, with a LoadingView covering the screen until RecPermissionCallback
 * reports success or failure. Local labels are refreshed on every resume, while the server value
 * is refetched on retry and on any activity result.
 */
package com.zalmetra.mobileshop.biz.push.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalmetra.component.network.transmission.callback.TransmissionCallback
import com.zalmetra.component.protocol.ProtocolData
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.TopView
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity
import com.zalmetra.component.util.app.UpdateInfo
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.api.AccountApi

class SecretPermissionActivity : BaseActivity() {
    /**
     * Assigned in onCreate before the first load; loadSecretStatus skips the request while this is
     * still null.
     */
    private var accountService: AccountApi? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_secret)
        accountService = AccountApi(this)
        val topView = findViewById<View>(R.id.topView) as TopView
        topView.setBottomLineColor(Color.parseColor("#EEEEEE"))
        (findViewById<View>(R.id.loc_permission_layout) as RelativeLayout).setOnClickListener { UpdateInfo.openPermissionSettings(this@SecretPermissionActivity) }
        (findViewById<View>(R.id.camera_permission_layout) as RelativeLayout).setOnClickListener { UpdateInfo.openPermissionSettings(this@SecretPermissionActivity) }
        (findViewById<View>(R.id.photo_permission_layout) as RelativeLayout).setOnClickListener { UpdateInfo.openPermissionSettings(this@SecretPermissionActivity) }
        (findViewById<View>(R.id.audio_permission_layout) as RelativeLayout).setOnClickListener { UpdateInfo.openPermissionSettings(this@SecretPermissionActivity) }
        (findViewById<View>(R.id.loc_permission_explain) as TextView).setOnClickListener { showArticle(477) }
        (findViewById<View>(R.id.camera_permission_explain) as TextView).setOnClickListener { this@SecretPermissionActivity.showArticle(478) }
        (findViewById<View>(R.id.photo_permission_explain) as TextView).setOnClickListener { showArticle(479) }
        (findViewById<View>(R.id.audio_permission_explain) as TextView).setOnClickListener { showArticle(480) }
        (findViewById<View>(R.id.load_view) as LoadingView).setRetryBtnClick { loadSecretStatus() }
        // The request is issued first and the loading state is shown after it; the callback later
        // swaps the view to content or error, and the retry button reruns this same request.
        loadSecretStatus()
        (findViewById<View>(R.id.load_view) as LoadingView).showLoading()
    }

    /**
     * Runs from onResume, so labels update after the user comes back from the settings screen the
     * rows open; each permission is checked on its own and shows 已开启 when granted, otherwise 去设置.
     */
    private fun refreshPermissionStatus() {
        if (UpdateInfo.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            (findViewById<View>(R.id.loc_status) as TextView).text = "已开启"
        } else {
            (findViewById<View>(R.id.loc_status) as TextView).text = "去设置"
        }
        if (UpdateInfo.hasPermission(this, "android.permission.CAMERA")) {
            (findViewById<View>(R.id.camera_status) as TextView).text = "已开启"
        } else {
            (findViewById<View>(R.id.camera_status) as TextView).text = "去设置"
        }
        // The photo row's status comes from READ_EXTERNAL_STORAGE, not from a separate media
        // permission.
        if (UpdateInfo.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            (findViewById<View>(R.id.photo_status) as TextView).text = "已开启"
        } else {
            (findViewById<View>(R.id.photo_status) as TextView).text = "去设置"
        }
        if (UpdateInfo.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            (findViewById<View>(R.id.audio_status) as TextView).text = "已开启"
        } else {
            (findViewById<View>(R.id.audio_status) as TextView).text = "去设置"
        }
    }

    /**
     * The article id is appended to the article_id query parameter, so tapping the camera
     * explanation loads article 478.
     */
    private fun showArticle(id: Int) {
        ShoppingWebActivity.start(this, "https://m.shop.example/html/detail?article_id=" + id)
    }

    /**
     * The result is delivered asynchronously to RecPermissionCallback, which updates the fifth row
     * or shows the error state.
     */
    private fun loadSecretStatus() {
        accountService?.getRecPermission(this.RecPermissionCallback(this))
    }

    override fun onResume() {
        super.onResume()
        refreshPermissionStatus()
    }

    /**
     * Refetches the server value after any returning activity, whatever its requestCode or
     * resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loadSecretStatus()
    }

    inner class RecPermissionCallback(obj: Any) : TransmissionCallback(obj) {
        /**
         * Hides the loading state, prints 已开启 or 未开启, and rebinds the row click so the next screen
         * receives the value just loaded.
         */
        private fun showRecStatus(permission: Boolean) {
            val loadView = this@SecretPermissionActivity.findViewById<LoadingView>(R.id.load_view)
            loadView.showContent()
            val recStatus = this@SecretPermissionActivity.findViewById<TextView>(R.id.rec_permission_status)
            recStatus.setText(if (permission) "已开启" else "未开启")
            val recLayout = this@SecretPermissionActivity.findViewById<RelativeLayout>(R.id.rec_permission_layout)
            recLayout.setOnClickListener { SecretRecPermissionActivity.start(this@SecretPermissionActivity, permission) }
        }

        override fun onSuccess(path: String?, o: Any) {
            // The success payload is expected to be a Boolean.
            showRecStatus(o as Boolean)
        }

        /**
         * After the base handling, the loading view shows its error state, and its retry button
         * calls loadSecretStatus again.
         */
        override fun onFailure(s: String?, protocolData: ProtocolData?) {
            super.onFailure(s, protocolData)
            (findViewById<View>(R.id.load_view) as LoadingView).showError()
        }
    }

    /**
     * Callers open this screen through start, which sends no extras.
     */
    companion object Starter {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SecretPermissionActivity::class.java))
        }
    }
}
