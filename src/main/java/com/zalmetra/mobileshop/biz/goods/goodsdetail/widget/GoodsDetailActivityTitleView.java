/*
 * Shows how long an activity has left in the goods-detail title and ticks it down once per second.
 * setData stores the Goods, shows and updates the view, plays a 300 ms scale-and-slide entry
 * animation, and restarts the tick task. Each tick decrements goods.actLeftTime itself, so the
 * countdown lives in the bound Goods object. updateTime picks the text or hides the view by range.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import time.TimeFormatter;
import app.util3.ViewUtils;

public class GoodsDetailActivityTitleView extends FrameLayout {

    private TextView timeView;
    private TextView descView;

    public static final int DEFAULT_STYLE = 0;

    private Goods goods;

    /**
     * Reposts itself only while time remains, so the tick that reaches zero is the last one and
     * shows the end state.
     */
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            // This writes into the Goods passed to setData, so anyone else holding that object
            // sees the lowered value.
            goods.actLeftTime -= 1;
            updateTime();
            if (goods.actLeftTime > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public GoodsDetailActivityTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.goods_detail_activity_title, this);

        timeView = (TextView) findViewById(R.id.goods_detail_title_time);
        descView = (TextView) findViewById(R.id.goods_detail_title_desc);

        // Starts hidden until setData is called.
        setVisibility(GONE);
    }

    private void updateTime() {
        long leftTime = this.goods.actLeftTime;
        // More than 604800 seconds (7 days) hides the view. From 86400 up, it shows whole days,
        // for example 172800 gives 2. Below that it shows formatted time. At zero or below, it
        // shows the low-residue text when isLowResidue is set and otherwise hides the view.
        if (leftTime > 604800) {
            setVisibility(GONE);
        } else if (leftTime >= 86400) {
            int day = (int) (leftTime / 86400);
            timeView.setText(day + "天后");
        } else if (leftTime > 0) {
            timeView.setText(TimeFormatter.formatTime((int) leftTime, false));
        } else {
            if (goods.isLowResidue) {
                timeView.setText(R.string.goods_detail_low_residue);
                descView.setVisibility(GONE);
            } else {
                setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ticking stops on detach and resumes only through the next setData.
        removeCallbacks(countDownTask);
    }

    public void setData(Goods goods) {
        this.goods = goods;
        // Made visible first; updateTime may hide it again for out-of-range times.
        setVisibility(VISIBLE);
        updateTime();

        AnimationSet aniSet = new AnimationSet(false);
        aniSet.setAnimationListener(new TitleAnimationListener(this));

        aniSet.setDuration(300);
        // 缩放动画
        ScaleAnimation scaleAni = new ScaleAnimation(0.7f, 1.1f, 0.7f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

        scaleAni.setFillAfter(true);

        // 位移动画
        TranslateAnimation transAni = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, ViewUtils.dpToPxOrZero(getContext(), 14), TranslateAnimation.ABSOLUTE, ViewUtils.dpToPxOrZero(getContext(), 50));

        aniSet.addAnimation(scaleAni);
        aniSet.addAnimation(transAni);

        startAnimation(aniSet);

        // Removing first keeps repeated setData calls from running two tasks that would each
        // decrement the time every second.
        removeCallbacks(countDownTask);
        postDelayed(countDownTask, 1000);
    }
}
