/*
 * Builds the general-settings screen by adding three setting rows to the container, one after
 * another. Each row is inflated from the shared row layout and tagged with a `SettingItemViews`
 * holding its title, content, arrow and divider views. Its title comes from a string resource, and
 * taps go to a `SettingClickListener` carrying the row's index (0, 1, 2). The order of `addView`
 * calls sets the on-screen order, so changing an index or moving a block changes which row the
 * listener sees as tapped.
 */
package com.zalmetra.mobileshop.biz.config

import android.os.Bundle
import android.view.ViewGroup
import app.config.SettingClickListener
import app.profile.SettingItemViews
import app.profile.ViewInflater
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ActivitySettingCommonActivityBinding

/**
 * 通用设置
 *
 */
class SettingCommonActivity : BaseActivity() {
    private lateinit var binding: ActivitySettingCommonActivityBinding

    companion object {
        const val NO_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingCommonActivityBinding.inflate(layoutInflater)
        // The container belongs to this binding, so the binding must be inflated before any row is
        // added to it.
        setContentView(binding.root)
        (ViewInflater.inflateView(binding.contentContainer, "binding.contentContainer", binding.contentContainer, "container",
            R.layout.profile_setting_default_item_layout, binding.contentContainer, false
        ).apply {
            // The tag lets the title be set by a cast rather than a second view lookup; `as
            // ViewGroup` needs the row layout's root to be a ViewGroup.
            setTag(SettingItemViews(findViewById(R.id.item_title_view), findViewById(R.id.item_content_view),
                findViewById(R.id.item_arrow_right), findViewById(R.id.item_bottom_line)))
        } as ViewGroup).apply {
            (tag as SettingItemViews).titleView.setText(R.string.setting_message_set)
            // `SettingClickListener` tells rows apart only by this index, so each block must pass
            // a different value.
            setOnClickListener(SettingClickListener(this@SettingCommonActivity, 0))
            binding.contentContainer.addView(this)
        }
        (ViewInflater.inflateView(binding.contentContainer, "binding.contentContainer", binding.contentContainer, "container",
            R.layout.profile_setting_default_item_layout, binding.contentContainer, false
        ).apply {
            setTag(SettingItemViews(findViewById(R.id.item_title_view), findViewById(R.id.item_content_view),
                findViewById(R.id.item_arrow_right), findViewById(R.id.item_bottom_line)))
        } as ViewGroup).apply {
            (tag as SettingItemViews).titleView.setText(R.string.setting_secret_set)
            setOnClickListener(SettingClickListener(this@SettingCommonActivity, 1))
            binding.contentContainer.addView(this)
        }
        (ViewInflater.inflateView(binding.contentContainer, "binding.contentContainer", binding.contentContainer, "container",
            R.layout.profile_setting_default_item_layout, binding.contentContainer, false
        ).apply {
            setTag(SettingItemViews(findViewById(R.id.item_title_view), findViewById(R.id.item_content_view),
                findViewById(R.id.item_arrow_right), findViewById(R.id.item_bottom_line)))
        } as ViewGroup).apply {
            (tag as SettingItemViews).titleView.setText(R.string.setting_clear)
            setOnClickListener(SettingClickListener(this@SettingCommonActivity, 2))
            binding.contentContainer.addView(this)
        }
    }
}
