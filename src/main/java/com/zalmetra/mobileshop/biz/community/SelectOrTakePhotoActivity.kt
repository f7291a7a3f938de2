/*
 * Hosts the photo picker as two pages under a bottom tab bar: picking from albums and taking a
 * photo. Each page gets a Bundle built from this activity's intent extras as its arguments. When
 * an OK result reaches onActivityResult, it is passed on (with its data when there is any) and the
 * activity finishes. The activity also finishes on any of three EventBus event types; it registers
 * in onCreate and unregisters in onDestroy.
 */
package com.zalmetra.mobileshop.biz.community

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.util3.StatusBarUtils
import app.util3.ViewUtils
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ActivitySelectOrTakePhotoBinding
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage

class SelectOrTakePhotoActivity : BaseActivity() {

    /**
     * With RESULT_OK but no data, only finish() runs, so this method sets no new result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                setResult(Activity.RESULT_OK, data)
            }
            this.finish()
        }
    }

    private lateinit var binding: ActivitySelectOrTakePhotoBinding

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        binding = ActivitySelectOrTakePhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtils.setLayoutFullscreen(window)

        binding.bottomBar.setBackgroundColor(Color.BLACK)
        binding.bottomBar.setSelectTextColor(Color.WHITE)
        binding.bottomBar.setTextColorResource(R.color.DisableColor)
        binding.bottomBar.setTextSize(ViewUtils.dpToPxOrZero(this, 15))
        binding.bottomBar.setIndicatorColor(Color.parseColor("#FFDF00"))
        binding.bottomBar.setAutoExpand(true)

        binding.viewPager.adapter = PhotoPagerAdapter(this.supportFragmentManager)
        binding.bottomBar.setViewPager(binding.viewPager)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(m: EventMessage) {
        // Event types 8, 39 and 42 close the picker, and all other types are ignored. Events are
        // delivered on the main thread.
        if (m.getEventType() == 8 || m.getEventType() == 39 || m.getEventType() == 42) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.setStatusBarDarkMode(window, false)
    }

    /**
     * There are two fixed pages. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page in view
     * is moved to the resumed state.
     */
    private inner class PhotoPagerAdapter constructor(manager: FragmentManager) : FragmentPagerAdapter(manager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Position 0 is the album picker and any other position is the camera page. Each page gets
         * its own Bundle built from the intent extras.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = if (position == 0) {
                val f = MultiSelectPhotoFragment()
                f.arguments = Bundle(this@SelectOrTakePhotoActivity.intent.extras)
                f
            } else {
                val t = TakePhotoFragment()
                t.arguments = Bundle(this@SelectOrTakePhotoActivity.intent.extras)
                t
            }
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            val titleId = if (position == 0) R.string.photo else R.string.token_photo
            return this@SelectOrTakePhotoActivity.getResources().getString(titleId)
        }

        override fun getCount(): Int {
            return 2
        }
    }
}
