/*
 * Styles the top navigation bar from a ModuleStyle. Its text field is used as a background image
 * URL, textColor as the solid background and status bar colour, selected picks white icons with
 * light status-bar icons, and enabled controls the title. bindCardNav sets the right-hand search
 * items and then calls applyCardStyle. syncTitleAlphaOnScroll fades between the image and the
 * title as the list scrolls.
 */
package ui.cardnav

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util3.StatusBarUtils
import app.util3.ViewUtils
import com.nostra13.universalimageloader.core.ImageLoader
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.component.ui.view.TopView
import com.zalmetra.mobileshop.R
import json.model.ModuleStyle
import text.StringUtils

/**
 * 顶部导航样式管理。
 * 集中处理滚动透明度、状态栏颜色、TopView 样式同步。
 */
object TopBarStyler {

    private val argbEvaluator = ArgbEvaluator()

    /**
     * 滚动时同步 TopView 标题透明度与图片背景透明度。
     */
    @JvmStatic
    fun syncTitleAlphaOnScroll(
        recyclerView: RecyclerView?,
        topView: TopView,
        cardNav: ModuleStyle?,
        topColorBg: View,
        topImgBg: View
    ) {
        // With no style, with enabled set, or with no image text, the title stays fully opaque and
        // the image background is left as it is.
        if (cardNav == null || cardNav.enabled || StringUtils.isEmpty(cardNav.text)) {
            topView.titleView.alpha = 1f
            return
        }

        val scrollHeight = ViewUtils.dpToPxOrZero(topView.context, 100).toFloat()
        val offset = recyclerView?.computeVerticalScrollOffset() ?: 0
        // The fade spans 100 dp of scroll. If that height is 200 px, an offset of 50 px gives a
        // ratio of 0.25, image alpha 0.75 and title alpha 0.25; an offset of 200 px or more caps
        // the ratio at 1.
        val alphaRatio = (offset / scrollHeight).coerceAtMost(1f)
        topImgBg.alpha = 1 - alphaRatio
        topView.titleView.alpha = alphaRatio
    }

    /**
     * 根据 cardNav 设置状态栏颜色和图标暗色模式。
     */
    @JvmStatic
    fun applyStatusBarColor(cardNav: ModuleStyle?, window: Window?, statusBarView: View?) {
        if (cardNav == null) return
        window?.let { StatusBarUtils.setStatusBarDarkMode(it, !cardNav.selected) }
        statusBarView?.run {
            // Colour 0 is fully transparent, so when there is an image the status bar shows it;
            // otherwise textColor or the default status bar colour is used.
            val color = if (cardNav.text.isNullOrBlank()) {
                cardNav.textColor?.argb
                    ?: ContextCompat.getColor(context, R.color.statusBarColor)
            } else {
                0
            }
            setBackgroundColor(color)
        }
    }

    /**
     * 设置顶部导航的完整信息后调用 applyCardStyle 执行样式更新。
     */
    @JvmStatic
    fun bindCardNav(
        cardNav: ModuleStyle,
        topView: TopView,
        topColorBg: View,
        topBgImgView: ImageView,
        window: Window?,
        statusBarView: View
    ) {
        topView.setRightImageStyle(cardNav.count)
        topView.setRightSearchAction(cardNav.url)
        applyCardStyle(cardNav, topView, topColorBg, topBgImgView, window)
    }

    /**
     * 根据图片背景和颜色背景设置
     */
    @JvmStatic
    fun applyCardStyle(
        cardNav: ModuleStyle?,
        topView: TopView,
        topColorBg: View,
        topBgImgView: ImageView,
        window: Window?,
    ) {
        cardNav?.run {
            if (text.isNullOrBlank().not()) {
                topBgImgView.visibility = View.VISIBLE
                // Clearing the drawable first keeps the previous image from showing while the new
                // URL loads.
                topBgImgView.setImageDrawable(null)
                ImageLoader.getInstance().displayImage(text, topBgImgView)
            } else {
                topBgImgView.setImageDrawable(null)
                topBgImgView.visibility = View.GONE
            }
            textColor?.let {
                topColorBg.setBackgroundColor(
                    it.argb
                )
            } ?: topColorBg.setBackgroundColor(
                ContextCompat.getColor(
                    topView.context,
                    org.jaltara.push.R.color.white
                )
            )
            topView.setBackgroundColor(Color.TRANSPARENT)
            // The bottom line shows only when there is neither an image nor a colour;
            // whitespace-only text counts as no image above but as text here.
            if (text.isNullOrEmpty() && textColor == null) {
                topView.setBottomLineVisible(View.VISIBLE)
            } else {
                topView.setBottomLineVisible(View.GONE)
            }
            if (text.isNullOrEmpty() && textColor != null) {
                // Title visibility follows enabled only for a colour with no image; in every other
                // case it is left unchanged.
                topView.setTitleVisible(enabled)
            }
            topView.setIconColor(
                if (selected) Color.WHITE
                else ContextCompat.getColor(topView.context, R.color.TextColorGrayDark)
            )
            window?.let {
                StatusBarUtils.setStatusBarDarkMode(it, !selected)
            }
        }
    }
}
