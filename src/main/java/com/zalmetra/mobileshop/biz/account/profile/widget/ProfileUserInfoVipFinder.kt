package com.zalmetra.mobileshop.biz.account.profile.widget

import android.view.View
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R

// Lazily looks up the VIP views of ProfileUserInfoView, selected by index.
internal class ProfileUserInfoVipFinder(internal val userInfoView: ProfileUserInfoView, val index: Int) : () -> Any? {

    /**
     * Index 0 returns the VIP image. Any other index returns the level container, typed only as
     * View.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> userInfoView.findViewById<NetImageView>(R.id.vip_img)
            else -> userInfoView.findViewById<View>(R.id.vipLevelContainer)
        }
    }
}
