/*
 * Fills a profile header cell from a UserInfo: avatar, display name, tappable badges, a rotating
 * broadcast line, a level-based background, coupon/score/collection counts, a dismissible
 * score-expiry tip and vip/level images. bind rebuilds every part from the passed UserInfo,
 * AppConfig and UserSession on each call, and keeps the UserInfo so click handlers attached once
 * in onFinishInflate can read its links later. onClick routes taps on the fixed entries, and most
 * entries send a logged-out user to the fullscreen login screen instead. onFinishInflate must run
 * before bind's data can be acted on, since it sets the loop item layout and all click listeners.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.click.SchemeRouter
import app.config.AppConfig
import app.config.RedPointManager
import app.login.listeners.UserSession
import app.util3.DisplayOptionPrefs
import app.util3.ViewUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.VerticalLoopTextView
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.component.util.app.AppPermissions
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.profile.bonus.BonusActivity
import com.zalmetra.mobileshop.biz.account.profile.collection.CollectionActivity
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.config.AppSettingAct
import com.zalmetra.mobileshop.biz.scan.CaptureActivity
import kotlin.math.ceil

/**
 * Profile header cell showing the user's avatar, name, badges, notifications,
 * coupon / score / collection counts and the vip and level images.
 */
class ProfileUserInfoView : ProfileDetailCell, View.OnClickListener {
    /**
     * Each child view is looked up lazily on first access, so none of these may be touched before
     * the layout is inflated.
     */
    private val userLoopNotificationView: VerticalLoopTextView by lazy { findViewById<VerticalLoopTextView>(R.id.user_loop_notification) }

    private val userNameBadgeContainer: ViewGroup by lazy { findViewById<ViewGroup>(R.id.user_name_badge_container) }

    private val profileUserPhoto: NetImageView by lazy { findViewById<NetImageView>(R.id.profile_user_photo) }

    private val profileCustomInfo: View by lazy { findViewById<View>(R.id.profile_custom_info) }

    private val mainTabScanIcon: ImageView by lazy { findViewById<ImageView>(R.id.main_tab_scan_icon) }

    private val profileSetting: ImageView by lazy { findViewById<ImageView>(R.id.profile_setting) }

    private val profileEntryBonus: ViewGroup by lazy { findViewById<ViewGroup>(R.id.profile_entry_bonus) }

    private val profileIntegral: ViewGroup by lazy { findViewById<ViewGroup>(R.id.profile_integral) }

    private val profileCollect: ViewGroup by lazy { findViewById<ViewGroup>(R.id.profile_collect) }

    private val profileUserBonusNum: TextView by lazy { findViewById<TextView>(R.id.profile_user_bonus_num) }

    private val profileUserCollectNum: TextView by lazy { findViewById<TextView>(R.id.profile_user_collect_num) }

    private val profileIntegralNum: TextView by lazy { findViewById<TextView>(R.id.profile_integral_num) }

    private val customInfoPoint: ImageView by lazy { findViewById<ImageView>(R.id.custom_info_point) }

    private val customInfoName: TextView by lazy { findViewById<TextView>(R.id.custom_info_name) }

    private val customInfoImg: NetImageView by lazy { findViewById<NetImageView>(R.id.custom_info_img) }

    private val userBadgeHotspotContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.user_rank_container) }

    private val userBadgeContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.user_badge_container) }

    private val profileUserName: TextView by lazy { findViewById<TextView>(R.id.profile_user_name) }

    private val profilePendantImg: NetImageView by lazy { findViewById<NetImageView>(R.id.profile_pendant_img) }

    private val userNotificationContainer: ViewGroup by lazy { findViewById<ViewGroup>(R.id.user_notification_container) }

    private val bgImg: ImageView by lazy { findViewById<ImageView>(R.id.bg_img) }

    private val tagAboveImg: ViewGroup by lazy { findViewById<ViewGroup>(R.id.tag_above_img) }

    private val imgAboveBonus: NetImageView by lazy { findViewById<NetImageView>(R.id.img_above_bonus) }

    private val tagAboveImgText: TextView by lazy { findViewById<TextView>(R.id.tag_above_img_text) }

    private val tagAboveImgTextTriangle: ImageView by lazy { findViewById<ImageView>(R.id.tag_above_img_text_triangle) }

    private val tagAboveIntegral: ViewGroup by lazy { findViewById<ViewGroup>(R.id.tag_above_integral) }

    private val tagAboveIntegralContent: ViewGroup by lazy { findViewById<ViewGroup>(R.id.tag_above_integral_content) }

    private val tagAboveIntegralText: TextView by lazy { findViewById<TextView>(R.id.tag_above_integral_text) }

    private val tagAboveIntegralClose: ImageView by lazy { findViewById<ImageView>(R.id.tag_above_integral_close) }

    private val vipLevelContainer: View by lazy { findViewById<View>(R.id.vip_level_container) }

    private val vipImg: NetImageView by lazy { findViewById<NetImageView>(R.id.profile_vip_img) }

    private val levelImg: NetImageView by lazy { findViewById<NetImageView>(R.id.profile_level_img) }

    /**
     * Last UserInfo passed to bind; the notification, vip and level click handlers read their
     * links from it and pass null while it is unset.
     */
    private var boundUserInfo: UserInfo? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The check-in red dot shows only when RedPointManager reports a pending point and the custom
     * info entry itself is visible; INVISIBLE rather than GONE keeps its space in the layout.
     */
    private fun updateCustomInfoPoint() {
        customInfoPoint.setVisibility(
            if (RedPointManager.hasCheckInPoint() && profileCustomInfo.getVisibility() == View.VISIBLE)
                View.VISIBLE
            else
                View.INVISIBLE
        )
    }

    /**
     * Every view is set on both branches of each condition, so calling bind again with different
     * data leaves no stale state from an earlier call.
     */
    override fun bind(userInfo: UserInfo) {
        boundUserInfo = userInfo
        // The custom info entry is driven by app config, not by the user: an empty name hides the
        // whole entry, and an empty icon hides only the image.
        val customTips = AppConfig.getInstance().customTips
        profileCustomInfo.setVisibility(if (!TextUtils.isEmpty(customTips.name)) View.VISIBLE else View.GONE)
        customInfoName.setText(customTips.name)
        customInfoImg.setVisibility(if (!TextUtils.isEmpty(customTips.icon)) View.VISIBLE else View.GONE)
        customInfoImg.setImageURI(customTips.icon)
        (this.profileCustomInfo.getLayoutParams() as RelativeLayout.LayoutParams).run {
            // With no badges the custom info entry is centred vertically; otherwise the rule is
            // removed so it aligns against the badge row.
            val badges = userInfo.userTagIcons
            if (badges.isNullOrEmpty())
                addRule(RelativeLayout.CENTER_VERTICAL)
            else
                removeRule(RelativeLayout.CENTER_VERTICAL)
        }

        // Both containers are cleared first because the loop below appends; without this, each
        // bind would add another copy of every badge and hotspot.
        userBadgeHotspotContainer.removeAllViews()
        userBadgeContainer.removeAllViews()
        // Logged-out state clears the avatar, hides badges and shows the login prompt; the red dot
        // here follows only the entry's visibility, ignoring RedPointManager.
        if (!UserSession.isLoggedIn()) {
            profileUserPhoto.setImageURI("")
            userBadgeContainer.setVisibility(View.GONE)
            profileUserName.setText(R.string.account_click_to_login)
            customInfoPoint.setVisibility(
                if (profileCustomInfo.getVisibility() == View.VISIBLE)
                    View.VISIBLE
                else
                    View.INVISIBLE
            )
        } else {
            updateCustomInfoPoint()
            profileUserName.setText(userInfo.displayName)
            var first = true
            var valid = false
            // Each entry is a triple of icon URL, aspect ratio and link; entries with a blank icon
            // are skipped and add neither a badge nor a hotspot.
            userInfo.userTagIcons.forEach { triple ->
                val (icon, scale) = triple
                if (!icon.isNullOrBlank()) {
                    // Ranking Badge
                    NetImageView(context, null).apply {
                        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_XY
                        aspectRatio = scale
                        setImageURI(icon)
                        val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // Only the first drawn badge has no left margin, and later ones get 5dp;
                        // because skipped entries never clear first, a blank first icon still lets
                        // the next drawn one start at 0.
                        layoutParams.leftMargin = if (first) 0 else ViewUtils.dpToPxOrZero(context,5)
                        userBadgeContainer.addView(this, layoutParams)

                        // Transparent click area over the badge, as wide as the badge
                        View(context).let { view2 ->
                            val width = (scale * userBadgeContainer.getLayoutParams().height).toInt()
                            // The hotspot width is aspect ratio times the badge row's fixed
                            // height, e.g. scale 2.5 with a 40px row gives a 100px hotspot,
                            // matching the badge's drawn width.
                            val params2 = LinearLayout.LayoutParams(
                                width,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            // Copying the badge margin keeps each hotspot aligned over its badge
                            // in the parallel container.
                            params2.leftMargin = layoutParams.leftMargin
                            view2.setOnClickListener {
                                // The captured triple's third value is the link opened for this
                                // badge.
                                SchemeRouter.openLink(context, triple.third)
                            }
                            userBadgeHotspotContainer.addView(view2, params2)
                        }
                        valid = true
                        first = false
                    }
                }
            }
            // valid becomes true only if at least one icon was drawn, so a list of all-blank icons
            // hides the row.
            userBadgeContainer.setVisibility(if (valid) View.VISIBLE else View.GONE)
            // The hotspot row mirrors the badge row's visibility so invisible hotspots cannot take
            // taps.
            userBadgeHotspotContainer.setVisibility(userBadgeContainer.visibility)

            // A logged-in user without an image URL gets the local default avatar resource.
            if (!TextUtils.isEmpty(userInfo.imgUrl))
                profileUserPhoto.setImageURI(userInfo.imgUrl)
            else
                profileUserPhoto.setActualImageResource(R.drawable.ic_profile_user_avatar_login)
        }

        // The pendant overlay is shown for both logged-in and logged-out users whenever the URL is
        // non-empty.
        if (!TextUtils.isEmpty(userInfo.userPendant)) {
            profilePendantImg.setVisibility(View.VISIBLE)
            profilePendantImg.setImageURI(userInfo.userPendant)
        } else {
            profilePendantImg.setVisibility(View.GONE)
        }
        // The loop is stopped before new texts are set so a previous rotation does not keep
        // running over the replaced list.
        userLoopNotificationView.stopLoop()
        if (userInfo.broadcastList.isNullOrEmpty()) {
            userNotificationContainer.setVisibility(View.GONE)
        } else {
            userNotificationContainer.setVisibility(View.VISIBLE)
            // Only the first element of each broadcast pair is shown; the second is the link used
            // by the click handler in onFinishInflate, matched through the loop's current index.
            userLoopNotificationView.setTexts(userInfo.broadcastList.map { it.first }, 4000)
            userLoopNotificationView.startLoop()
        }

        // The switch is on levelNumber minus one, so levelNumber 2 picks the first case and
        // levelNumber 1, 8 or any other value outside 2..7 falls to the default background.
        val bgRes = when (userInfo.levelNumber - 1) {
            1 -> R.drawable.profile_bg_zhishan
            2 -> R.drawable.profile_bg_baiyu
            3 -> R.drawable.profile_bg_jinli
            4 -> R.drawable.profile_bg_fengling
            5 -> R.drawable.profile_bg_siyecao
            6 -> R.drawable.profile_bg_yinghua
            else -> R.drawable.profile_bg_default
        }
        bgImg.setImageResource(bgRes)
        // The background height is recomputed from the screen height on every bind and written
        // back through setLayoutParams so the change takes effect.
        bgImg.getLayoutParams().let {
            it.height = (ViewUtils.getScreenHeight(context) / 0.8380567f).toInt()

            bgImg.setLayoutParams(it)
        }

        // Both coupon overlays start invisible; at most one is then shown, the text tip for
        // logged-in users and the animated icon for logged-out users.
        tagAboveImg.setVisibility(View.INVISIBLE)
        imgAboveBonus.setVisibility(View.INVISIBLE)
        if (UserSession.isLoggedIn()) {
            val couponTip = userInfo.couponTip
            if (couponTip != null) {
                tagAboveImg.setVisibility(View.VISIBLE)
                tagAboveImgText.setText(couponTip.text)
                // A tip without a colour falls back to the dark gray resource, and the same colour
                // tints the triangle so the bubble and its pointer match.
                val color = couponTip.color?.argb ?: ContextCompat.getColor(context, R.color.TextColorGrayDark)
                tagAboveImgText.setBackgroundColor(color)
                tagAboveImgTextTriangle.setColorFilter(color)
            } else {
                tagAboveImg.setVisibility(View.INVISIBLE)
            }
        } else {
            if (AppConfig.getInstance().unloginCouponIcon.isNullOrEmpty()) {
                imgAboveBonus.setVisibility(View.INVISIBLE)
            } else {
                imgAboveBonus.setVisibility(View.VISIBLE)
                imgAboveBonus.setGifUrl(AppConfig.getInstance().unloginCouponIcon)
            }
        }

        // Logged-out users see the coupon count from app config as given, while logged-in users
        // see their own couponCount.
        profileUserBonusNum.setText(
            (if (UserSession.isLoggedIn()) {
                userInfo.couponCount.toString()
            } else {
                AppConfig.getInstance().unloginCouponCount
            })
        )

        // The tip and both listeners are reset before deciding, so a tip from an earlier bind
        // cannot remain visible or keep its old action.
        tagAboveIntegral.setVisibility(View.INVISIBLE)
        tagAboveIntegralContent.setOnClickListener(null)
        tagAboveIntegralClose.setOnClickListener(null)
        val userId = UserSession.getInstance().userId
        // The score expire tip stays hidden for seven days after the user closed it
        val hasValidClosedAt = if (UserSession.isLoggedIn()) {
            // hasValidClosedAt is true when the tip may be shown: the user is logged in, has a
            // non-blank id, and has not closed it within the last seven days.
            if (userId.isBlank()) {
                false
            } else {
                val sevenDays = 1000L * 60 * 60 * 24 * 7
                // The close time is stored per user id, so one account closing the tip does not
                // hide it for another; 0 means never closed.
                val closedAt = DisplayOptionPrefs.getLong2("score_expire_tip_closed_at_${userId}", 0L)
                // Seven days is 604,800,000 ms; a close recorded three days ago gives false here,
                // and one eight days ago gives true.
                if (closedAt > 0 && System.currentTimeMillis() - closedAt < sevenDays) {
                    false
                } else {
                    true
                }
            }
        } else {
            false
        }
        if (hasValidClosedAt) {
            userInfo.scoreExpireTip?.let { tip ->
                tagAboveIntegral.setVisibility(View.VISIBLE)
                tagAboveIntegralText.setText(tip.text)
                // The tip width is the measured text width rounded up plus 32dp of padding and
                // close-button room, e.g. 211.3px of text and 96px of padding gives 308px.
                var tagAboveIntegralContentWidth = ceil(tagAboveIntegralText.paint.measureText(tip.text)).toInt() + ViewUtils.dpToPxOrZero(context,32)
                val max = ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(
                    context, 32
                )
                // The width is capped at the screen height value minus 32dp, which ViewUtils
                // supplies.
                if (tagAboveIntegralContentWidth > max) {
                    tagAboveIntegralContentWidth = max
                }
                // The outer tag and its content both get the same width so the background and the
                // text area line up.
                val tagAboveIntegralLayoutParams = tagAboveIntegral.getLayoutParams()
                tagAboveIntegralLayoutParams.width = tagAboveIntegralContentWidth
                tagAboveIntegral.setLayoutParams(tagAboveIntegralLayoutParams)
                val tagAboveIntegralContentLayoutParams = tagAboveIntegralContent.getLayoutParams()
                tagAboveIntegralContentLayoutParams.width = tagAboveIntegralContentWidth
                tagAboveIntegralContent.setLayoutParams(tagAboveIntegralContentLayoutParams)

                // Missing colours fall back to dark gray for the background and white for the
                // text, and the text colour also tints the close icon.
                val bgColor = tip.bgColor?.argb ?: ContextCompat.getColor(context, R.color.TextColorGrayDark)
                val textColor = tip.textColor?.argb ?: ContextCompat.getColor(context, R.color.white)
                tagAboveIntegralContent.background = GradientDrawable().apply {
                    setColor(bgColor)
                    cornerRadius =
                        ViewUtils.dpToPxOrZero(context, 9).toFloat()
                }
                tagAboveIntegralText.setTextColor(textColor)
                tagAboveIntegralClose.setColorFilter(textColor)
                tagAboveIntegralContent.setOnClickListener {
                    SchemeRouter.openLink(context, tip.action)
                }
                // Closing stores the current time under the user id captured at bind time and
                // hides the tip at once; the next bind then keeps it hidden for seven days.
                tagAboveIntegralClose.setOnClickListener {
                    if (userId.isNotBlank()) {
                        DisplayOptionPrefs.putLong("score_expire_tip_closed_at_${userId}", System.currentTimeMillis())
                    }
                    tagAboveIntegral.setVisibility(View.INVISIBLE)
                }
            }
        }

        profileUserCollectNum.text = userInfo.collectCount.toString()
        profileIntegralNum.text = userInfo.score.toString()

        // bind requires version_ext to be non-null; a null value makes the !! throw a
        // NullPointerException.
        val versionExt = userInfo.version_ext!!
        // The row is hidden only when both vip and level info are absent; if one is present, the
        // other image gets a null URL.
        if (versionExt.levelInfo == null && versionExt.vipInfo == null) {
            vipLevelContainer.setVisibility(View.GONE)
        } else {
            vipLevelContainer.setVisibility(View.VISIBLE)

            // The vip price doubles as the vip image's aspect ratio, defaulting to 1 when absent.
            vipImg.aspectRatio = versionExt.vipInfo?.price?.toFloat() ?: 1f
            vipImg.setGifUrl(versionExt.vipInfo?.icon)
            levelImg.setGifUrl(versionExt.levelInfo?.icon)

            // 1:(price + 1)
            (levelImg.getLayoutParams() as LinearLayout.LayoutParams).let {
                // For example, a 1000px screen value, 30dp equal to 90px and price 2 give (1000 -
                // 90) / 3 = 303px; with no vip info, price counts as 1 and the level image gets
                // 455px.
                it.width = ((ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context,30)) / ((versionExt.vipInfo?.price ?: 1.0) + 1.0)).toInt()
                levelImg.setLayoutParams(it)
            }

            // vip : level = price : 1
            (vipImg.getLayoutParams() as LinearLayout.LayoutParams).let {
                // The price is truncated to an integer here, so price 2 gives 606px for the level
                // width above, while missing vip info gives 0.
                it.width = levelImg.getLayoutParams().width * (versionExt.vipInfo?.price?.toInt() ?: 0)
            }
        }
    }

    /**
     * Collection, coupons, score and custom info open their screens only when logged in and
     * otherwise start login with a numeric source code; settings and scan have no login check.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.profile_collect -> {
                if (UserSession.isLoggedIn()) {
                    val intent = Intent(context, CollectionActivity::class.java)
                    context.startActivity(intent)
                } else {
                    ActivityUtils.startUniversalFullscreenLoginActivity(context,
                        Analysis.Register.ofSource(59)
                    )
                }
            }
            R.id.profile_entry_bonus -> {
                if (UserSession.isLoggedIn()) {
                    BonusActivity.start(context)
                } else {
                    ActivityUtils.startUniversalFullscreenLoginActivity(context,
                        Analysis.Register.ofSource(21)
                    )
                }
            }
            // Logged-in users get the score page in the in-app web activity, with the URL passed
            // as the url extra.
            R.id.profile_integral -> {
                if (UserSession.isLoggedIn()) {
                    val intent = Intent().apply {
                        setClass(context, ShoppingWebActivity::class.java)
                        putExtra("url", "https://m.shop.example/user/score")
                    }
                    context.startActivity(intent)
                } else {
                    ActivityUtils.startUniversalFullscreenLoginActivity(context,
                        Analysis.Register.ofSource(22)
                    )
                }
            }
            // Taps on the avatar and the name area both go to the cell's listener, and nothing
            // happens when no listener is set.
            R.id.profile_user_photo,
            R.id.user_name_badge_container -> {
                listener?.onProfileClick()
            }
            R.id.profile_custom_info -> {
                // The check-in dot is cleared before navigating, and the dot is refreshed at once
                // so it disappears even if the user then goes to login.
                if (RedPointManager.hasCheckInPoint()) {
                    RedPointManager.clearCheckInPoint()
                    updateCustomInfoPoint()
                }
                if (UserSession.isLoggedIn()) {
                    SchemeRouter.openLink(context, AppConfig.getInstance().customTips.action)
                } else {
                    // This login call alone passes an extra null and a request code, so a result
                    // can come back to the caller.
                    ActivityUtils.startUniversalFullscreenLoginActivity(
                        context, Analysis.Register.ofSource(19),
                        null,
                        103
                    )
                }
            }
            R.id.profile_setting -> AppSettingAct.Starter.start(context)
            // The cast requires this view's context to be an Activity, or it throws
            // ClassCastException; the scanner opens only after the permission is granted, and a
            // denial does nothing.
            R.id.main_tab_scan_icon -> AppPermissions.request(context as Activity, object : AppPermissions.PermissionCallback {
                override fun onGranted() {
                    CaptureActivity.start(context)
                }

                override fun onDenied() {

                }
            })
        }
    }

    /**
     * All listeners are attached once here, not in bind, so rebinding never stacks duplicates; the
     * handlers read fresh data through boundUserInfo.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Sets the row layout the loop view uses for each broadcast text, before bind supplies the
        // texts.
        userLoopNotificationView.setItemViewLayout(R.layout.profile_user_info_loop_notification_item)
        userNameBadgeContainer.setOnClickListener(this)

        profileUserPhoto.setOnClickListener(this)
        profileCustomInfo.setOnClickListener(this)

        mainTabScanIcon.setOnClickListener(this)
        profileSetting.setOnClickListener(this)
        profileEntryBonus.setOnClickListener(this)
        profileIntegral.setOnClickListener(this)
        profileCollect.setOnClickListener(this)

        // A font from the app's assets is applied to the three count fields only.
        val profileUserNumTFace = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        if (profileUserNumTFace != null) {
            profileUserBonusNum.setTypeface(profileUserNumTFace)
            profileIntegralNum.setTypeface(profileUserNumTFace)
            profileUserCollectNum.setTypeface(profileUserNumTFace)
        }

        // The link is taken from boundUserInfo at tap time by the loop's current index, so it
        // follows the text now shown; with no bound info, null is passed.
        userLoopNotificationView.setOnClickListener { view ->
            SchemeRouter.openLinkFromBottom(
                view.context,
                boundUserInfo?.broadcastList?.get(userLoopNotificationView.curItemIndex)?.second,
                true)
        }

        // Vip and level taps share the login source code; logged-in users open the desc link of
        // the matching info from the current bound data.
        vipImg.setOnClickListener { view ->
            if (!UserSession.isLoggedIn()) {
                ActivityUtils.startUniversalFullscreenLoginActivity(context, Analysis.Register.ofSource(60))
            } else {
                SchemeRouter.openLinkFromBottom(
                    view.context,
                    boundUserInfo?.version_ext?.vipInfo?.desc,
                    true)
            }
        }

        levelImg.setOnClickListener { view ->
            if (!UserSession.isLoggedIn()) {
                ActivityUtils.startUniversalFullscreenLoginActivity(context, Analysis.Register.ofSource(60))
            } else {
                SchemeRouter.openLinkFromBottom(
                    view.context,
                    boundUserInfo?.version_ext?.levelInfo?.desc,
                    true)
            }
        }
    }

    /**
     * A request code constant on the class.
     */
    companion object {
        const val REQUEST_CHECK_IN = 0
    }
}
