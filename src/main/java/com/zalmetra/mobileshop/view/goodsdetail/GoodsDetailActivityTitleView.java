/*
 * Shows the same activity countdown and thresholds as the timer view, and also plays an entry
 * animation each time data is set. The tick decrements goods.actLeftTime on the bound Goods once a
 * second and reposts itself while time remains. It stops only when time runs out or the view is
 * detached; it makes no check on the hosting activity. setData shows the view, renders right away,
 * starts the animation and restarts the tick. The animation has two stages: the entry stage's end
 * listener brings the view to the front of its parent and then starts the exit stage.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.util.UiUtil;

public class GoodsDetailActivityTitleView extends FrameLayout {
    private TextView timeText;
    private TextView descText;

    private Goods goods;

    private Runnable tickTask = new Runnable() {
        @Override
        public final void run() {
            // Changes the shared Goods object, so other readers of actLeftTime see the countdown
            // too.
            goods.actLeftTime --;
            refreshText();

            if (goods.actLeftTime > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public GoodsDetailActivityTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.goods_detail_activity_title, this);
        bindViews();
        this.setVisibility(GONE);
    }

    private void bindViews() {
        timeText = (TextView) findViewById(R.id.goods_detail_title_time);
        descText = (TextView) findViewById(R.id.goods_detail_title_desc);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tickTask);
    }

    public void setData(Goods goods) {
        this.goods = goods;
        this.setVisibility(VISIBLE);
        refreshText();
        startEnterAnimation();
        // Removing before posting keeps repeated setData calls from running two ticks.
        removeCallbacks(tickTask);
        postDelayed(tickTask, 1000);
    }

    private void startEnterAnimation() {
        // false lets each child animation keep its own interpolator, which the exit stage relies
        // on for its decelerating move.
        AnimationSet animStart = new AnimationSet(false);

        final GoodsDetailActivityTitleView self = this;
        animStart.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {

            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                ViewGroup container = (ViewGroup) self.getParent();
                if (container != null) {
                    // Brings the view to the front of its parent's drawing order, so it draws over
                    // its siblings while the exit stage plays.
                    container.bringChildToFront(self);
                }

                startExitAnimation();
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {

            }
        });
        // The entry lasts 300 ms. It scales from 0.7 to 1.1 about the centre while moving down
        // from 14 dp to 50 dp.
        animStart.setDuration(300);
        ScaleAnimation animScale = new ScaleAnimation(0.7f, 1.1f, 0.7f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the 1.1 scale applied after the scale part ends.
        animScale.setFillAfter(true);
        TranslateAnimation animMove = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, UiUtil.dpToPx(getContext(), 14),
                TranslateAnimation.ABSOLUTE, UiUtil.dpToPx(getContext(), 50));
        animStart.addAnimation(animScale);
        animStart.addAnimation(animMove);
        this.startAnimation(animStart);
    }

    private void startExitAnimation() {
        AnimationSet animExit = new AnimationSet(false);
        // The exit lasts 400 ms. It scales from 1.1 back to 1.0 while moving from 50 dp back to 0,
        // which is where the entry left off.
        animExit.setDuration(400);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.ABSOLUTE, UiUtil.dpToPx(getContext(), 50),
                TranslateAnimation.ABSOLUTE, 0.0f);
        // Only the move slows down toward its end; the scale keeps its own interpolator.
        translateAnimation.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
        animExit.addAnimation(scaleAnimation);
        animExit.addAnimation(translateAnimation);
        startAnimation(animExit);
    }

    private void refreshText() {
        // More than 604800 seconds (seven days) hides the view; exactly seven days is shown as 7.
        if (goods.actLeftTime > 7 * 24 * 60 * 60) {
            this.setVisibility(GONE);

        } else if (goods.actLeftTime >= 24 * 60 * 60) {
            // 90000 seconds gives 90000 / 86400 = 1, shown as 1 followed by 天后.
            int day = (int) (goods.actLeftTime / (24 * 60 * 60));
            timeText.setText(day + "天后");

        } else if (goods.actLeftTime > 0) {
            // Under a day, for example 3600 seconds, the seconds are passed to CommonUtils.a and
            // its result is shown.
            timeText.setText(anetwork.channel.h.CommonUtils.a((int) goods.actLeftTime, false));

        } else if (goods.lowResidue) {
            // With no time left but lowResidue set, shows the low-residue text and hides the
            // description.
            timeText.setText(R.string.goods_detail_low_residue);
            descText.setVisibility(GONE);

        } else {
            this.setVisibility(GONE);
        }
    }
}
