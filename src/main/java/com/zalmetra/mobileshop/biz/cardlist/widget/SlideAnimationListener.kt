/*
 * Fills the incoming row of a slide goods view when that row's slide-in animation starts, taking
 * the item from the view's rotating list. The flag given at construction says which row is showing
 * now. When the current row is visible, the next row is filled; otherwise the current row is, so
 * the two rows take turns. Text, image, title colors, click listener and exposure data are all set
 * before the row comes into view.
 */
package com.zalmetra.mobileshop.biz.cardlist.widget

import android.view.View
import android.view.animation.Animation
import app.cardlist.ui.SlideGoodsClickListener
import app.drawable.StateDrawableBuilder
import app.util3.ViewUtils
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import analysis.judge.AnalysisView

/**
 * Fills the row that slides in with the next rank item.
 */
internal class SlideAnimationListener(
        private val slideView: SlideGoodsView,
        private val currVisible: Boolean
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        // Reading nextRank advances the view's shared index, so it is read once per animation;
        // with three items and index 2, it wraps to item 0.
        val item = slideView.nextRank
        if (currVisible) {
            slideView.rankNext.visibility = View.VISIBLE
            slideView.rankTagNext.text = item.tags
            slideView.rankImgNext.setImageURI(item.img)
            slideView.rankTitleNext.text = item.title
            val titleBg = item.titleBgColor
            if (titleBg != null) {
                // With borderShow the module's border color is used, otherwise its background
                // color; module must already be set by setData, or the non-null assertion throws.
                val borderColor = if (slideView.module!!.borderShow) slideView.module!!.borderColor else slideView.module!!.bgColor
                val radius = if (slideView.roundedCorners) ViewUtils.dpToPxOrZero(slideView.context, 10) else 0
                // When the chosen color is null, the stroke falls back to the title color; the
                // radius is 10dp in pixels when corners are rounded, otherwise 0.
                val titleDrawable = StateDrawableBuilder(
                        titleBg.argb, 1,
                        borderColor?.argb ?: titleBg.argb,
                        radius
                )
                        .build()
                slideView.rankNextBg.background = titleDrawable
                slideView.rankNextBg.radius = radius.toFloat()
                slideView.rankTitleLineNext.setBackgroundColor(titleBg.argb)
            }
            // Code 1 marks a click on the next row; the current row below uses code 2.
            slideView.rankNext.setOnClickListener(SlideGoodsClickListener(1, slideView, item))
            if (slideView.rankNext is AnalysisView) {
                (slideView.rankNext as AnalysisView).setData(ExposureItem(item.action, slideView.module?.cardId))
            }
        } else {
            slideView.rankCurr.visibility = View.VISIBLE
            slideView.rankTagCurr.text = item.tags
            slideView.rankImgCurr.setImageURI(item.img)
            slideView.rankTitleCurr.text = item.title
            val titleBg = item.titleBgColor
            if (titleBg != null) {
                val borderColor = if (slideView.module!!.borderShow) slideView.module!!.borderColor else slideView.module!!.bgColor
                val radius = if (slideView.roundedCorners) ViewUtils.dpToPxOrZero(slideView.context, 10) else 0
                val titleDrawable = StateDrawableBuilder(
                        titleBg.argb, 1,
                        borderColor?.argb ?: titleBg.argb,
                        radius
                )
                        .build()
                slideView.rankCurrBg.background = titleDrawable
                slideView.rankCurrBg.radius = radius.toFloat()
                slideView.rankTitleLineCurr.setBackgroundColor(titleBg.argb)
            }
            slideView.rankCurr.setOnClickListener(SlideGoodsClickListener(2, slideView, item))
            if (slideView.rankCurr is AnalysisView) {
                (slideView.rankCurr as AnalysisView).setData(ExposureItem(item.action, slideView.module?.cardId))
            }
        }
    }

    override fun onAnimationEnd(animation: Animation) {

    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
