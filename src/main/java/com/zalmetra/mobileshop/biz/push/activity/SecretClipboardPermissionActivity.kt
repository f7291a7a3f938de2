/*
 * Switch screen for the clipboard flag stored under "clipboard_permission" in DisplayOptionPrefs,
 * which defaults to true. The switch image always reflects the stored value. onSwitchClick flips
 * the flag, saves it, and redraws.
 */
package com.zalmetra.mobileshop.biz.push.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ActivitySecretClipboardPermissionBinding
import app.push.click.ClipboardPermissionListener
import app.userapi.UserApi
import app.util3.DisplayOptionPrefs

class SecretClipboardPermissionActivity : AppCompatActivity() {

    private var clipboardEnabled = true
    private lateinit var binding: ActivitySecretClipboardPermissionBinding

    private fun updateSwitchImage() {
        // Re-reads the stored value instead of trusting the field, so the field is brought back in
        // line with the preferences on every redraw.
        clipboardEnabled = DisplayOptionPrefs.getBoolean2("clipboard_permission", true)
        if (clipboardEnabled) {
            binding.switchStatusBg.setImageResource(R.drawable.ic_green_switch_on)
        } else {
            binding.switchStatusBg.setImageResource(R.drawable.ic_green_switch_off)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySecretClipboardPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        UserApi(this)
        binding.topView.setTitle("")
        binding.topView.setBackClickListener(ClipboardPermissionListener(this, 0))
        binding.switchStatusBg.setOnClickListener(ClipboardPermissionListener(this, 1))
        updateSwitchImage()
    }

    companion object {
        @JvmStatic
        fun onSwitchClick(
            activity: SecretClipboardPermissionActivity,
            view: View
        ) {
            // Example: stored true becomes false in the field, false is saved, and the redraw
            // reads false and shows the off image.
            activity.clipboardEnabled = !activity.clipboardEnabled
            DisplayOptionPrefs.putBoolean2("clipboard_permission", activity.clipboardEnabled)
            activity.updateSwitchImage()
        }

    }
}
