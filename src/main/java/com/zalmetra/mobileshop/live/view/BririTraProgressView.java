/*
 * Draws a filled outer circle with a smaller filled circle on top of it, leaving a 10dp ring. A
 * CircleProgressBar child draws over both. animateProgress runs a custom Animation that counts
 * that child down from 100 to 0 over a number of seconds. Circle geometry is recomputed on every
 * layout and read in onDraw.
 */
package com.zalmetra.mobileshop.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.widget.CircleProgressBar;

/**
 * 直播间优惠券倒计时区域
 */

public class BririTraProgressView extends FrameLayout {
    /**
     * Both paints are configured once, in initPaints, and used only by onDraw.
     */
    private Paint outerPaint = new Paint();
    private Paint innerPaint = new Paint();
    private float centerX;
    private float centerY;
    private int outerRadius;
    private int innerRadius;
    private CircleProgressBar progressBar;

    public BririTraProgressView(Context context) {
        super(context);
        initPaints();
    }
    public BririTraProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BririTraProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // A ViewGroup skips onDraw by default, so the circles would never be drawn without
        // clearing this flag.
        setWillNotDraw(false);
        outerPaint.setColor(Color.parseColor("#861E06"));
        innerPaint.setColor(Color.parseColor("#FFE316"));

        outerPaint.setAntiAlias(true);
        outerPaint.setDither(true);
        innerPaint.setAntiAlias(true);
        innerPaint.setDither(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set only after XML inflation; ProgressAnimation writes to this child on every frame.
        progressBar = (CircleProgressBar) findViewById(R.id.circleProgressBar);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Both coordinates come from the width, so the circles assume a square view. The int
        // division happens before the float conversion: a width of 201 gives a center of (100,
        // 100).
        centerX = (right - left) / 2;
        centerY = (right - left) / 2;

        // The inner circle is 10dp smaller, leaving a ring of the outer color. For example, 200px
        // wide at density 2 gives an outer radius of 100 and an inner radius of 80.
        outerRadius = (right - left) / 2;
        innerRadius = outerRadius - UiUtil.dp2px(getContext(), 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Outer is drawn before inner so the inner disc covers its middle. Children are drawn
        // afterwards in dispatchDraw, so the progress bar sits on top of both.
        canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
        canvas.drawCircle(centerX, centerY, innerRadius, innerPaint);
    }

    /**
     * Duration is in seconds and becomes milliseconds here, so 5 gives 5000 ms. The caller's
     * listener replaces the no-op listener set in the ProgressAnimation constructor.
     */
    public final Animation animateProgress(Animation.AnimationListener listener, int duration) {
        Animation animation = new ProgressAnimation();
        animation.setAnimationListener(listener);
        animation.setDuration(duration * 1000);
        startAnimation(animation);
        return animation;
    }

    final class ProgressAnimation extends Animation {
        private BririTraProgressView progressView = BririTraProgressView.this;

        private ProgressAnimation() {
            super();
            // Placeholder listener; animateProgress replaces it with the caller's listener before
            // the animation starts.
            setAnimationListener(new AnimationListener() {
                @Override
                public final void onAnimationStart(Animation animation) {
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }
            });
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Counts down as time advances: an interpolated time of 0 gives 100, 0.25 gives 75 and
            // 1 gives 0. The cast truncates fractions.
            int percent = (int) ((1.0F - interpolatedTime) * 100.0F);
            progressView.progressBar.setProgress(percent);
        }
    }
}
