/*
 * Switch screen for the personalised recommendation agreement. The initial state comes from the
 * "rec_is_open" intent extra, which defaults to true. A click sends the inverted value to the
 * server through UserApi.setRecommendAgreement with a SecretRecPermissionCallback. The companion
 * exposes accessors and a redraw, so the state can be changed and shown from outside the class.
 */
package com.zalmetra.mobileshop.biz.push.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ActivitySecretRecPermissionBinding
import app.push.click.RecPermissionListener
import app.userapi.UserApi

class SecretRecPermissionActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySecretRecPermissionBinding
    private var helper: UserApi? = null
    /**
     * Held only in memory. Unlike the clipboard screen, it is not read from preferences.
     */
    private var recEnabled = true

    private fun updateSwitchImage() {
        if (recEnabled) {
            binding.switchStatusBg.setImageResource(R.drawable.ic_green_switch_on)
        } else {
            binding.switchStatusBg.setImageResource(R.drawable.ic_green_switch_off)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySecretRecPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val intent = intent
        if (intent != null) {
            // A missing extra keeps the default of true.
            recEnabled = intent.getBooleanExtra("rec_is_open", true)
        }
        helper = UserApi(this)
        binding.topView.setTitle("个性化内容推荐")
        binding.topView.setBackClickListener(RecPermissionListener(this, 0))
        binding.switchStatusBg.setOnClickListener(RecPermissionListener(this, 1))
        updateSwitchImage()
    }

    companion object {

        @JvmStatic
        fun isRecEnabled(activity: SecretRecPermissionActivity): Boolean = activity.recEnabled

        @JvmStatic
        fun setRecEnabled(activity: SecretRecPermissionActivity, enabled: Boolean) {
            activity.recEnabled = enabled
        }

        /** Redraws the switch from the stored flag. */
        @JvmStatic
        fun refreshSwitch(activity: SecretRecPermissionActivity) {
            activity.updateSwitchImage()
        }

        @JvmStatic
        fun onSwitchClick(activity: SecretRecPermissionActivity, view: View) {
            // Only the requested value is sent. recEnabled and the switch image stay unchanged
            // until setRecEnabled and refreshSwitch are called. If helper is null, nothing is
            // sent.
            val paramOpen = !activity.recEnabled
            activity.helper?.setRecommendAgreement(paramOpen, SecretRecPermissionCallback(activity))
        }

    }
}
