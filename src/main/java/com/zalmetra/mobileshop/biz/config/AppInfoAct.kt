/*
 * Builds the app-info screen: sets a fixed version label and adds three setting rows to a
 * container, each from the same row layout. Each row gets a `SettingItemViews` tag holding its
 * sub-views and an `AppInfoClickListener` with its own index (0, 1, 2). The third row has no
 * title, starts hidden and is kept in `devLayout`. `onUpdateClick` sends an update-check request
 * through the `ConfigRequester` made in `onCreate`.
 */
package com.zalmetra.mobileshop.biz.config

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.config.AppInfoClickListener
import app.profile.SettingItemViews
import app.profile.ViewInflater
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ActivityAppInfoBinding

class AppInfoAct : BaseActivity() {
    private lateinit var binding: ActivityAppInfoBinding
    /**
     * Refers to the hidden third row once `onCreate` has run; null before that.
     */
    private var devLayout: View? = null
    /**
     * Null until `onCreate` creates it, so `onUpdateClick` does nothing if it fires earlier.
     */
    private var presenter: ConfigRequester? = null

    companion object {
        const val NO_VALUE = 0
    }

    /**
     * 检查更新
     */
    fun onUpdateClick(view: View) {
        presenter?.let { requester ->
            val callback = UpdateCheckCallback(this)
            // The request gets the requester itself, the endpoint name and a callback bound to
            // this activity, which handles the reply.
            requester.sendRequest(UpdateCheckRequest(requester, "User.androidUpdate", callback))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Created before any row is added, so a row click can never find `presenter` null.
        presenter = ConfigRequester(this)
        // The version shown is this literal string, not read from the installed package.
        binding.version.text = "6.71.6"
        (ViewInflater.inflateView(binding.contentContainer, "binding.contentContainer", binding.contentContainer, "container",
            R.layout.profile_setting_default_item_layout, binding.contentContainer, false).apply {
            // Storing the looked-up sub-views as the tag lets the next block set the title with a
            // cast instead of searching again. The `as ViewGroup` cast needs the layout's root to
            // be a ViewGroup.
            setTag(SettingItemViews(findViewById(R.id.item_title_view), findViewById(R.id.item_content_view),
                findViewById(R.id.item_arrow_right), findViewById(R.id.item_bottom_line)))
        } as ViewGroup).apply {
            (tag as SettingItemViews).titleView.setText(R.string.setting_update_check)
            // The index tells the shared listener class which row was tapped; rows appear in the
            // order they are added.
            setOnClickListener(AppInfoClickListener(this@AppInfoAct, 0))
            binding.contentContainer.addView(this)
        }

        (ViewInflater.inflateView(binding.contentContainer, "binding.contentContainer", binding.contentContainer, "container",
            R.layout.profile_setting_default_item_layout, binding.contentContainer, false).apply {
            setTag(SettingItemViews(findViewById(R.id.item_title_view), findViewById(R.id.item_content_view),
                findViewById(R.id.item_arrow_right), findViewById(R.id.item_bottom_line)))
        } as ViewGroup).apply {
            (tag as SettingItemViews).titleView.setText(R.string.help)
            setOnClickListener(AppInfoClickListener(this@AppInfoAct, 1))
            binding.contentContainer.addView(this)
        }
        (ViewInflater.inflateView(binding.contentContainer, "binding.contentContainer", binding.contentContainer, "container",
            R.layout.profile_setting_default_item_layout, binding.contentContainer, false).apply {
            setTag(SettingItemViews(findViewById(R.id.item_title_view), findViewById(R.id.item_content_view),
                findViewById(R.id.item_arrow_right), findViewById(R.id.item_bottom_line)))
        } as ViewGroup).apply {
            (tag as SettingItemViews).titleView.setText("")
            setOnClickListener(AppInfoClickListener(this@AppInfoAct, 2))
            // GONE takes the row out of the layout entirely, so it leaves no gap under the other
            // two rows.
            visibility = View.GONE
            devLayout = this
            binding.contentContainer.addView(this)
        }

        // 开发者入口：只取出视图，不做绑定
        val logo: View = findViewById(R.id.logo)
        // `devLayout` was assigned in the block just above, so the `!!` does not throw here.
        val hiddenLayout: View = devLayout!!
    }

}
