/*
 * Draws a loading indicator made of an arc and a logo bitmap whose colour sweeps across it. An
 * ObjectAnimator drives progress from -1 to 1 through setProgress every two seconds. onDraw splits
 * the logo at a position derived from progress and draws each side with either the active or the
 * grey filter, while the arc's length comes separately from setCircleProgress. onLayout fixes the
 * logo and arc rectangles once. Visibility callbacks start and stop the animation, using
 * onVisibilityAggregated on API 24 and above and onVisibilityChanged below.
 */
package com.zalmetra.component.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.util3.ViewUtils;
import com.zalmetra.mobileshop.R;

public class ProgressView extends View {

    /**
     * Last visibility state acted on, so a repeated callback with the same state neither restarts
     * nor stops the animation again.
     */
    private boolean visible;
    private Paint paint = new Paint();
    private Rect bounds = new Rect();
    private RectF arcBounds = new RectF();
    private Rect drawBounds = new Rect();
    /**
     * Runs from -1 to 1: below 0 the grey part grows from the left, and from 0 upward the active
     * colour grows from the left. -1 is also the idle value that stop, cancel, start and end reset
     * to.
     */
    private float progress = -1f;
    private boolean autoStart = true;
    private ObjectAnimator animator;
    private ClippedBitmapDrawable loadingDrawable;
    /**
     * Fraction of a full circle swept by the arc; 1 draws the whole ring.
     */
    private float circleProgress = 1.0f;
    /**
     * Colour for the logo's highlighted side; setColorFilter replaces it, while the grey inactive
     * filter stays fixed.
     */
    private ColorFilter activeColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.BgColorBlack), PorterDuff.Mode.SRC_ATOP);
    private ColorFilter inactiveColorFilter = new PorterDuffColorFilter(Color.parseColor("#b5b5b5"), PorterDuff.Mode.SRC_ATOP);
    private int strokeWidthPx;

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        // Stroke width comes from the first styleable attribute, falling back to 2 dp.
        strokeWidthPx = ta.getDimensionPixelSize(0, ViewUtils.dpToPxOrZero(context, 2));
        ta.recycle();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(strokeWidthPx);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The arc starts black; setColorFilter later tints it together with the logo.
        paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP));

        Bitmap bmpLoadingFrame = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loading_logo);
        loadingDrawable = new ClippedBitmapDrawable(getResources(), bmpLoadingFrame);
    }

    @Keep
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Emptying bounds lets the next onLayout recompute the logo and arc rectangles, which are
     * otherwise set only once.
     */
    public void clearBounds() {
        bounds.setEmpty();
    }

    public boolean isAnimating() {
        return animator != null && animator.isStarted();
    }

    public void startAnimation() {
        // The animator is built once and reused on later calls. Values go -1 to 0 to 1 linearly
        // over 2000 ms and restart forever, so each half sweep takes about one second.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "progress", -1, 0, 1);
            animator.setDuration(2000L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
            // Every start, cancel and end puts progress back to -1; only the end also redraws.
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    progress = -1f;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    progress = -1f;
                    invalidate();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    progress = -1f;
                }
            });
        }

        animator.start();
    }

    /**
     * Cancels only a running animator, but resets progress either way; no redraw is requested
     * here.
     */
    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        progress = -1f;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
        // Reattaching reports visibility again, so the next visible state starts the animation.
        visible = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The arc is drawn in view coordinates before the translate, clockwise from the top (-90
        // degrees); circleProgress 0.25, for example, gives a 90 degree quarter arc.
        canvas.drawArc(arcBounds, -90, circleProgress * 360, false, paint);
        // Moves the origin to the padded logo area and clips to it, so both logo halves are drawn
        // from 0,0.
        canvas.translate(bounds.left, bounds.top);
        canvas.clipRect(0, 0, bounds.width(), bounds.height());
        // The logo is drawn twice, split at the progress position, each side with its own colour filter
        if (progress < 0) {
            // Progress -0.75 splits at 0.25 of the width: the right 75% is drawn active and the
            // left 25% grey, so the grey grows as progress rises to 0. The save/restore keeps the
            // first half's clip from limiting the second half.
            canvas.save();
            ClippedBitmapDrawable.setClip(loadingDrawable, progress + 1, false);
            loadingDrawable.setColorFilter(activeColorFilter);
            loadingDrawable.draw(canvas);
            canvas.restore();
            loadingDrawable.setColorFilter(inactiveColorFilter);
            ClippedBitmapDrawable.setClip(loadingDrawable, progress + 1, true);
            loadingDrawable.draw(canvas);
        } else {
            // Progress 0.25 splits at 0.25: the right 75% stays grey and the left 25% turns
            // active, so the colour grows from the left until progress reaches 1.
            canvas.save();
            ClippedBitmapDrawable.setClip(loadingDrawable, Math.abs(progress), false);
            loadingDrawable.setColorFilter(inactiveColorFilter);
            loadingDrawable.draw(canvas);
            canvas.restore();
            ClippedBitmapDrawable.setClip(loadingDrawable, Math.abs(progress), true);
            loadingDrawable.setColorFilter(activeColorFilter);
            loadingDrawable.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rectangles are computed only on the first layout with a positive width, or after
        // clearBounds. The logo gets a 7 dp inset on each side and the arc a 2 dp inset, so the
        // arc surrounds the logo. For a 100 px square where 7 dp converts to 14 px, the logo area
        // spans 14 to 86, 72 px wide.
        super.onLayout(changed, left, top, right, bottom);
        int padding = ViewUtils.dpToPxOrZero(getContext(), 7);
        int width = right - left;
        int height = bottom - top;
        if (width > 0 && bounds.isEmpty()) {
            bounds.set(padding, padding, width - padding, height - padding);
            drawBounds.set(0, 0, bounds.width(), bounds.height());
            // The logo's drawable bounds start at 0,0 because onDraw has already translated the
            // canvas to the padded area.
            loadingDrawable.setBounds(drawBounds);

            int offset = ViewUtils.dpToPxOrZero(getContext(), 2);
            arcBounds.set(offset, offset, width - offset, height - offset);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        // On API 24 and above only this callback drives the animation; the SDK check keeps
        // onVisibilityChanged from acting too. Starting honours autoStart, while stopping always
        // happens.
        super.onVisibilityAggregated(isVisible);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && visible != isVisible) {
            visible = isVisible;

            if (isVisible) {
                if (autoStart) {
                    startAnimation();
                }
            } else {
                stopAnimation();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Fallback below API 24 that treats only VISIBLE as visible, so INVISIBLE and GONE both
        // stop the animation.
        super.onVisibilityChanged(changedView, visibility);

        boolean isVisible = (visibility == View.VISIBLE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && isVisible != visible) {
            visible = isVisible;

            if (isVisible) {
                if (autoStart) {
                    startAnimation();
                }
            } else {
                stopAnimation();
            }
        }
    }

    /**
     * Affects only later visibility changes; it neither starts nor stops a current animation.
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setCircleProgress(float progress) {
        // Values above 1 are capped at a full circle.
        circleProgress = Math.min(progress, 1.0f);
        invalidate();
    }

    /**
     * Applies to the arc paint only; no redraw is requested.
     */
    public void setCircleProgressStrokeWidthPx(int strokeWidthPx) {
        this.strokeWidthPx = strokeWidthPx;
        paint.setStrokeWidth(strokeWidthPx);
    }

    /**
     * Tints the arc and the active side of the logo with one colour, taking effect on the next
     * draw.
     */
    public void setColorFilter(int color) {
        activeColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    // Bitmap drawable that only draws the part left or right of a fraction of the content width
    private class ClippedBitmapDrawable extends BitmapDrawable {

        private boolean fromLeft;
        private float fraction;

        ClippedBitmapDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        /**
         * Stores the split position and side for the next draw; fraction is a 0 to 1 share of the
         * width.
         */
        static void setClip(ClippedBitmapDrawable drawable, float fraction, boolean fromLeft) {
            drawable.fraction = fraction;
            drawable.fromLeft = fromLeft;
        }

        @Override
        public void draw(Canvas canvas) {
            if (fromLeft) {
                canvas.clipRect(0, 0, fraction * bounds.width(), bounds.height());
            } else {
                canvas.clipRect(fraction * bounds.width(), 0, bounds.width(), bounds.height());
            }
            super.draw(canvas);
        }
    }
}
