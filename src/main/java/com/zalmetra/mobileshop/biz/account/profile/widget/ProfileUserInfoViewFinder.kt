/*
 * Maps an index to one child view of the user info header, so each index can back a view that is
 * resolved lazily. invoke() picks the typed lookup for the index, and that lookup's when picks the
 * view id; an index without its own branch there falls to that lookup's else id. For example, 17
 * reaches findNetImageView's else and yields profile_user_photo, 22 yields tagAboveIntegralClose
 * and 24 yields tagAboveIntegralText. Indexes 8 and 27 skip the typed lookups and search directly.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.VerticalLoopTextView
import com.zalmetra.mobileshop.R

// Lazily looks up child views of ProfileUserInfoView, selected by index.
internal class ProfileUserInfoViewFinder(internal val userInfoView: ProfileUserInfoView, val index: Int) : () -> Any? {

    /**
     * Index 29, any larger index and any negative index also land here through invoke's else
     * branch, and they get user_notification_container.
     */
    fun findContainerView(): ViewGroup? {
        return when (index) {
            7 -> userInfoView.findViewById<ViewGroup>(R.id.profile_collect)
            9 -> userInfoView.findViewById<ViewGroup>(R.id.profile_entry_bonus)
            10 -> userInfoView.findViewById<ViewGroup>(R.id.profile_integral)
            18 -> userInfoView.findViewById<ViewGroup>(R.id.tagAboveImg)
            21 -> userInfoView.findViewById<ViewGroup>(R.id.tagAboveIntegral)
            23 -> userInfoView.findViewById<ViewGroup>(R.id.tagAboveIntegralContent)
            28 -> userInfoView.findViewById<ViewGroup>(R.id.user_name_badge_container)
            else -> userInfoView.findViewById<ViewGroup>(R.id.user_notification_container)
        }
    }

    /**
     * Indexes 0, 3, 6, 13 and 20 have their own ids; invoke also sends 22 here, and 22 gets the
     * else id.
     */
    fun findImageView(): ImageView? {
        return when (index) {
            0 -> userInfoView.findViewById<ImageView>(R.id.bgImg)
            3 -> userInfoView.findViewById<ImageView>(R.id.custom_info_point)
            6 -> userInfoView.findViewById<ImageView>(R.id.main_tab_scan_icon)
            13 -> userInfoView.findViewById<ImageView>(R.id.profile_setting)
            20 -> userInfoView.findViewById<ImageView>(R.id.tagAboveImgTextTriangle)
            else -> userInfoView.findViewById<ImageView>(R.id.tagAboveIntegralClose)
        }
    }

    /**
     * Index 25 gets the badge container, while 26 and any other index get the hotspot container.
     */
    fun findBadgeContainer(): LinearLayout? {
        return when (index) {
            25 -> userInfoView.findViewById<LinearLayout>(R.id.user_badge_container)
            else -> userInfoView.findViewById<LinearLayout>(R.id.user_badge_hotspot_container)
        }
    }

    fun findTextView(): TextView? {
        return when (index) {
            2 -> userInfoView.findViewById<TextView>(R.id.custom_info_name)
            11 -> userInfoView.findViewById<TextView>(R.id.profile_integral_num)
            14 -> userInfoView.findViewById<TextView>(R.id.profile_user_bonus_num)
            15 -> userInfoView.findViewById<TextView>(R.id.profile_user_collect_num)
            16 -> userInfoView.findViewById<TextView>(R.id.profile_user_name)
            19 -> userInfoView.findViewById<TextView>(R.id.tagAboveImgText)
            else -> userInfoView.findViewById<TextView>(R.id.tagAboveIntegralText)
        }
    }

    fun findNetImageView(): NetImageView? {
        return when (index) {
            1 -> userInfoView.findViewById<NetImageView>(R.id.custom_info_img)
            4 -> userInfoView.findViewById<NetImageView>(R.id.imgAboveBonus)
            5 -> userInfoView.findViewById<NetImageView>(R.id.level_img)
            12 -> userInfoView.findViewById<NetImageView>(R.id.profile_pendant_img)
            else -> userInfoView.findViewById<NetImageView>(R.id.profile_user_photo)
        }
    }

    /**
     * Each call searches the view tree again, because nothing here caches the result.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> findImageView()
            1 -> findNetImageView()
            2 -> findTextView()
            3 -> findImageView()
            4 -> findNetImageView()
            5 -> findNetImageView()
            6 -> findImageView()
            7 -> findContainerView()
            8 -> userInfoView.findViewById<View>(R.id.profile_custom_info)
            9 -> findContainerView()
            10 -> findContainerView()
            11 -> findTextView()
            12 -> findNetImageView()
            13 -> findImageView()
            14 -> findTextView()
            15 -> findTextView()
            16 -> findTextView()
            17 -> findNetImageView()
            18 -> findContainerView()
            19 -> findTextView()
            20 -> findImageView()
            21 -> findContainerView()
            22 -> findImageView()
            23 -> findContainerView()
            24 -> findTextView()
            25 -> findBadgeContainer()
            26 -> findBadgeContainer()
            27 -> userInfoView.findViewById<VerticalLoopTextView>(R.id.user_loop_notification_view)
            28 -> findContainerView()
            else -> findContainerView()
        }
    }
}
