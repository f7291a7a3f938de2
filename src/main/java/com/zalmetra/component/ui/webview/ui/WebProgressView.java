/*
 * Draws a thin page load bar whose filled width is progress percent of the view, painted in
 * dispatchDraw. Progress is animated rather than set directly. startAnimation(false) crawls
 * linearly toward 95. startAnimation(true) moves to 95 if needed and then fills to 100 while
 * fading out, after which endListener hides and resets the bar. setWebProgress takes raw WebView
 * progress: the first value below 95 starts the crawl, and a value of 95 or more (or below 0)
 * starts the finish.
 */
package com.zalmetra.component.ui.webview.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * 进度条
 */
public class WebProgressView extends FrameLayout {
    /**
     * 爬行动画的基准时长
     */
    private int crawlDuration = 8000;
    /**
     * 结束动画时间
     */
    private int finishDuration = 450;
    private Animator animator;
    private int containerWidth = 0;
    /**
     * Set to 1 by startAnimation, to 2 by setWebProgress once a finishing value arrives, and back
     * to 0 by resetIfComplete.
     */
    private int state = 0;
    private boolean started = false;
    private float progress = 0f;
    /**
     * 动画变化监听
     */
    private ValueAnimator.AnimatorUpdateListener progressUpdater = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float val = (float) valueAnimator.getAnimatedValue();
            progress = val;
            invalidate();
        }
    };
    /**
     * 结束变化状态监听
     */
    private AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            resetIfComplete(WebProgressView.this);
        }
    };
    private Paint paint = new Paint();
    private int color = Color.parseColor("#EA4141");
    private int barHeight;

    public WebProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setColor(this.color);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        containerWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Converts 3dp to pixels with rounding: density 2.75 gives 8.25 + 0.5, which truncates to
        // 8.
        barHeight = (int) (3.0f * this.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Runs at the end of every finish animation, including a canceled one, since cancel also ends
     * an Animator. The bar is hidden and reset only when state is 2 and progress reached exactly
     * 100, but state returns to 0 in every case.
     */
    static void resetIfComplete(WebProgressView view) {
        if (view.state == 2 && view.progress == 100f) {
            view.setVisibility(GONE);
            view.progress = 0;
            view.setAlpha(1);
        }
        view.state = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // do nothing
    }

    private void startAnimation(boolean last) {
        float to = last ? 100f : 95f;
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
        // A zero start is replaced by a tiny positive value, so progress is not exactly 0 once an
        // animation starts.
        float from = progress == 0f ? 0.00000001f : progress;
        progress = from;
        if (!last) {
            setAlpha(1f);
            ValueAnimator normal = ValueAnimator.ofFloat(from, to);
            // Crawl time shrinks with the distance already covered: from 0 it is 0.95 x 8000 =
            // 7600 ms, and from 50 it is 0.45 x 8000 = 3600 ms.
            float persent2 = 1 - progress / 100 - 0.05f;
            normal.setInterpolator(new LinearInterpolator());
            normal.setDuration((long) (persent2 * (float) crawlDuration));
            normal.addUpdateListener(progressUpdater);
            normal.start();
            animator = normal;
        } else {
            ValueAnimator approach = null;

            if (from < 95f) {
                approach = ValueAnimator.ofFloat(from, 95.0F);
                // Approach time is finishDuration x (0.95 - progress/100), for example 0.55 x 450
                // = 247 ms from 40. The DecelerateInterpolator set below replaces the linear one.
                float ratio = this.progress / 100.0F;
                float remaining = 1.0F - ratio - 0.05F;
                approach.setInterpolator(new LinearInterpolator());
                approach.setDuration((long) ((float) finishDuration * remaining));
                approach.setInterpolator(new DecelerateInterpolator());
                approach.addUpdateListener(this.progressUpdater);
            }

            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0F, 0.0F});
            fadeOut.setDuration(630L);
            // The fill always starts from 95 and runs for 500 ms alongside a 630 ms fade. When an
            // approach exists, it plays first.
            ValueAnimator fillUp = ValueAnimator.ofFloat(95F, 100.0F);
            fillUp.setDuration(500L);
            fillUp.addUpdateListener(this.progressUpdater);
            AnimatorSet finishSet = new AnimatorSet();
            finishSet.playTogether(new Animator[]{fadeOut, fillUp});
            if (approach != null) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(finishSet).after(approach);
                finishSet = animatorSet;
            }

            finishSet.addListener(this.endListener);
            finishSet.start();
            this.animator = finishSet;
        }

        // Set after either kind of animation, so a later 100 passed to setProgress starts a finish
        // instead of just hiding the bar.
        this.state = 1;
    }

    public void startLoading() {
        started = true;
        setVisibility(View.VISIBLE);
        progress = 0;
        startAnimation(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float fp = progress / 100;
        // For example, progress 40 on a 1080 px wide view fills 432 px across the full height.
        canvas.drawRect(0, 0, Float.valueOf(getWidth()) * fp, getHeight(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && animator.isStarted()) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST width is capped at the screen width, and an AT_MOST height becomes barHeight.
        // Exact and unspecified sizes are kept as given.
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == View.MeasureSpec.AT_MOST && widthSize > getContext().getResources().getDisplayMetrics().widthPixels) {
            widthSize = getContext().getResources().getDisplayMetrics().widthPixels;
        }

        if (heightMode == View.MeasureSpec.AT_MOST) {
            heightSize = barHeight;
        }
        this.setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Durations scale with the view's width relative to the screen: 540 px on a 1080 px screen
        // gives a 4000 ms crawl and a 225 ms finish.
        containerWidth = getMeasuredWidth();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        if (containerWidth >= screenWidth) {
            crawlDuration = 8000;
            finishDuration = 450;
        } else {
            float persent = Float.valueOf(containerWidth) / Float.valueOf(screenWidth);
            crawlDuration = (int) (8000.0F * persent);
            finishDuration = (int) (persent * 450.0F);
        }
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(this.color);
    }

    public void setColor(String color) {
        setColor(Color.parseColor(color));
    }

    public void setProgress(int p) {

        setProgress(Float.valueOf(p));
    }

    /**
     * Example sequence 10, 30, 100: 10 starts the crawl and 30 only keeps the bar visible. 100
     * starts the finish through setProgress before state becomes 2, so endListener then hides the
     * bar.
     */
    public void setWebProgress(int p) {
        if (p >= 0 && p < 95) {
            if (!started) {
                started = true;
                setVisibility(View.VISIBLE);
                progress = 0.0F;
                startAnimation(false);
            } else {
                setProgress(p);
            }
        } else {
            setProgress(p);
            started = false;
            state = 2;
        }
    }

    public void setProgress(float p) {
        // With state 0, a value of 100 hides the bar at once. Values below 95 never move the bar
        // and only make it visible, and a finish starts only if one was not already requested.
        if (state == 0 && p == 100.0F) {
            setVisibility(GONE);
        } else {
            if (getVisibility() == GONE) {
                setVisibility(View.VISIBLE);
            }

            if (p >= 95.0F) {
                if (state != 2) {
                    startAnimation(true);
                }
            }
        }
    }
}
