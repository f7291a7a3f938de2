/*
 * Fades the topic detail header in as the page scrolls, deriving every colour from the ratio of
 * scrollY to the maximum scroll.
 */
package com.zalmetra.mobileshop.biz.community;

import android.graphics.Color;
import android.view.View;

import com.zalmetra.component.ui.view.stick.StickyScrollView;

// 话题详情滚动监听：随滚动渐变顶部栏透明度
class TopicScrollListener extends StickyScrollView.OnScrollListener {
    final TopicDetailActivity activity;

    TopicScrollListener(TopicDetailActivity topicDetailActivity) {
        this.activity = topicDetailActivity;
    }

    @Override
    public void onScrolled(StickyScrollView stickyScrollView, int scrollY) {
        // Scroll progress from 0 to 1. For example, at 150 of 300 progress is 0.5 and the bar alpha
        // is 127.
        float progress = ((float) scrollY) / ((float) stickyScrollView.getMaxScrollY());
        int alpha = (int) (255.0f * progress);
        // The status bar stays transparent until progress reaches 1, then takes statusBarColor.
        this.activity.statusBarView.setBackgroundColor(progress < 1.0f ? 0 : this.activity.statusBarColor);
        this.activity.topView.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        // At exactly 0 the title text is fully transparent; otherwise its alpha follows the white
        // bar's.
        if (progress == 0.0f) {
            this.activity.topViewText.setTextColor(0);
        } else {
            this.activity.topViewText.setTextColor(Color.argb(alpha, 25, 25, 25));
        }
        // Below half progress the back and share icons are tinted white (-1 is opaque white as an
        // ARGB int), and from half on they are tinted black.
        if (progress < 0.5d) {
            this.activity.backView.setColorFilter(-1);
            this.activity.shareView.setColorFilter(-1);
        } else {
            this.activity.backView.setColorFilter(Color.rgb(0, 0, 0));
            this.activity.shareView.setColorFilter(Color.rgb(0, 0, 0));
        }
        // The divider is visible only when progress is exactly 1.
        this.activity.topLine.setVisibility(progress != 1.0f ? View.GONE : View.VISIBLE);
    }
}
