/*
 * Draws a filled disc with a border ring behind its children and counts a child CircleProgressBar
 * down from 100 to 0 over a given number of seconds. The constructors set up both paints. onLayout
 * computes the centre and the radii that onDraw uses. onFinishInflate finds the progress bar that
 * ProgressAnimation updates on each frame, so animateProgress must only be called after inflation.
 */
package com.zalmetra.mobileshop.biz.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zalmetra.component.ui.view.CircleProgressBar;
import com.zalmetra.mobileshop.R;

import app.util3.ViewUtils;

public class BririTraProgressView extends FrameLayout
{
    private Paint borderPaint = new Paint();
    private CircleProgressBar progressBar;
    private Paint fillPaint = new Paint();
    private float centerX;
    private float centerY;
    private int outerRadius;
    private int innerRadius;

    public BririTraProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BririTraProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints()
    {
        // ViewGroups skip onDraw by default, so without this the circles would never be drawn.
        setWillNotDraw(false);
        this.borderPaint.setColor(Color.parseColor("#861E06"));
        this.fillPaint.setColor(Color.parseColor("#FFE316"));
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setDither(true);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setDither(true);
    }

    /**
     * Returns the running animation so the caller can keep or cancel it.
     */
    public Animation animateProgress(Animation.AnimationListener listener, int seconds) {
        ProgressAnimation anim = new ProgressAnimation();
        // An Animation holds a single listener, so the caller's listener replaces the one set in
        // the ProgressAnimation constructor.
        anim.setAnimationListener(listener);
        // Converts seconds to milliseconds, for example 5 becomes 5000.
        anim.setDuration(seconds * 1000);
        startAnimation(anim);
        return anim;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The outer circle is drawn first so that the inner fill covers its middle and leaves only
        // a ring of border colour.
        canvas.drawCircle(centerX, centerY, outerRadius, borderPaint);
        canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.progressBar = (CircleProgressBar) findViewById(R.id.circleProgressBar);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Both centre coordinates and the outer radius come from the width, so the circle assumes
        // a square view. A 200 px wide view at density 2 gives centre (100, 100), outer radius 100
        // and inner radius 100 - 20 = 80.
        centerX = ((right - left) / 2);
        centerY = ((right - left) / 2);
        outerRadius = ((right - left) / 2);
        innerRadius = (outerRadius - ViewUtils.dpToPxOrZero(getContext(), 10));
    }

    class ProgressAnimation extends Animation
    {
        ProgressAnimation()
        {
            setAnimationListener(new ProgressAnimationListener(this, BririTraProgressView.this));
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            super.applyTransformation(interpolatedTime, t);
            // Counts down as time advances: interpolatedTime 0 gives 100, 0.25 gives 75 and 1
            // gives 0.
            BririTraProgressView.this.progressBar.setProgress((int)((1.0F - interpolatedTime) * 100.0F));
        }
    }
}
