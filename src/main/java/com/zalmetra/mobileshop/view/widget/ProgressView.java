/*
 * Draws a loading indicator: a ring whose sweep follows circleProgress, and inside it a logo
 * bitmap drawn twice per frame with two tints, each copy clipped to one side of a moving vertical
 * edge. An ObjectAnimator drives progress from -1 through 0 to 1 every two seconds, so the
 * disabled tint spreads from the left until it covers the logo, then the colour tint spreads from
 * the left the same way. The animation starts when the view becomes visible and autoStart is set,
 * and stops when it is hidden or detached; visibility is tracked through onVisibilityChanged below
 * API 24 and onVisibilityAggregated from API 24.
 */
package com.zalmetra.mobileshop.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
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
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

public class ProgressView extends View {

    private Paint paint = new Paint();
    private Rect contentRect = new Rect();
    private RectF arcBounds = new RectF();
    private Rect logoBounds = new Rect();
    private ObjectAnimator animator;

    private LoadingDrawable logoDrawable;
    private boolean aggregatedVisible;
    /**
     * -1 and 1 both show the logo fully in the colour tint and 0 fully in the disabled tint;
     * stopping resets to -1.
     */
    private float progress = -1;
    private boolean autoStart = true;
    /**
     * Fraction of the ring drawn, capped at 1 by setCircleProgress.
     */
    private float circleProgress = 1.0f;

    private ColorFilter colorFilter = new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.BgColorBlack), PorterDuff.Mode.SRC_ATOP);
    private ColorFilter disabledFilter = new PorterDuffColorFilter(Color.parseColor("#b5b5b5"), PorterDuff.Mode.SRC_ATOP);

    /**
     * Bitmap drawable that clips the canvas before drawing, keeping either the part left of
     * progress times the content width or the part right of it. The clip is not saved, so callers
     * restore the canvas when a later draw must not be limited by it.
     */
    final class LoadingDrawable extends BitmapDrawable {
        private float progress;

        private boolean clipFromStart;

        private void setClip(float percent, boolean clipFromStart) {
            this.progress = percent;
            this.clipFromStart = clipFromStart;
        }

        LoadingDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        @Override
        public final void draw(Canvas canvas) {
            if (clipFromStart) {
                canvas.clipRect(0, 0, progress * contentRect.width(), contentRect.height());
            } else {
                canvas.clipRect(progress * contentRect.width(), 0, contentRect.width(), contentRect.height());
            }
            super.draw(canvas);
        }
    }

    public ProgressView(Context context) {
        super(context);
        initView();
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(UiUtil.dpToPx(getContext(), 2));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP));

        logoDrawable = new LoadingDrawable(getResources(), BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_loading_logo));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int padding = UiUtil.dpToPx(getContext(), 7);
        int width = right - left;
        int height = bottom - top;

        // Bounds are computed once, on the first layout with a nonzero width, and later size
        // changes keep them. The logo sits 7dp inside the edges in translated coordinates and the
        // ring 2dp inside.
        if (width > 0 && contentRect.isEmpty()) {
            contentRect.set(
                    padding,
                    padding,
                    width - padding,
                    height - padding
            );
            logoBounds.set(0, 0, contentRect.width(), contentRect.height());
            logoDrawable.setBounds(logoBounds);

            padding = UiUtil.dpToPx(getContext(), 2);
            arcBounds.set(
                    padding,
                    padding,
                    width - padding,
                    height - padding
            );
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean aggregatedVisible = visibility == View.VISIBLE;
        // Below API 24 this callback stands in for onVisibilityAggregated; aggregatedVisible holds
        // the last state so repeated reports do not start or stop the animation twice.
        if (Build.VERSION.SDK_INT < 24 &&
                aggregatedVisible != this.aggregatedVisible) {
            this.aggregatedVisible = aggregatedVisible;
            if (aggregatedVisible) {
                if (autoStart) {
                    startAnimation();
                }
            } else {
                stopAnimation();
            }
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (Build.VERSION.SDK_INT >= 24
                && this.aggregatedVisible != isVisible) {
            this.aggregatedVisible = isVisible;
            if (isVisible) {
                if (autoStart) {
                    startAnimation();
                }
            } else {
                stopAnimation();
            }
        }
    }

    public void setColorFilter(int color) {
        colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setCircleProgress(float progress) {
        this.circleProgress = Math.min(progress, 1.0f);
        invalidate();
    }

    @Keep
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public final void startAnimation() {
        if (animator == null) {
            final ProgressView view = this;
            // The "progress" property reaches setProgress by reflection, which is why setProgress
            // is marked @Keep. The animator is built once and reused.
            animator = ObjectAnimator.ofFloat(view, "progress", -1, 0, 1);
            animator.setDuration(2000);
            // -1 repeats without end, so the listener's end callback only comes after a cancel or
            // end call.
            animator.setRepeatCount(-1);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public final void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    view.progress = -1;
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    view.progress = -1;
                    // Redraws once at -1, so a stopped animation leaves the logo fully in the
                    // colour tint.
                    view.invalidate();
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    view.progress = -1;
                }
            });
        }
        // Calling start on a running animator starts it over from -1.
        animator.start();
    }

    public final void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Redrawing is left to the cancelled animator's end callback.
        progress = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring starts at the top and turns clockwise; circleProgress 0.25 draws a quarter.
        canvas.drawArc(arcBounds, -90, circleProgress * 360, false, paint);
        // After translating, clip coordinates are relative to contentRect, matching the widths
        // LoadingDrawable uses.
        canvas.translate(contentRect.left, contentRect.top);
        canvas.clipRect(0, 0, contentRect.width(), contentRect.height());

        if (progress < 0) {
            // With progress -0.75 the split is at 0.25: the left quarter gets the disabled tint
            // and the rest the colour tint. save and restore undo the first copy's clip so the
            // second copy is not confined by it.
            canvas.save();
            logoDrawable.setClip(progress + 1, false);
            logoDrawable.setColorFilter(colorFilter);
            logoDrawable.draw(canvas);
            canvas.restore();

            logoDrawable.setColorFilter(disabledFilter);
            logoDrawable.setClip(progress + 1, true);
            logoDrawable.draw(canvas);
        } else {
            canvas.save();
            // With progress 0.25 the left quarter gets the colour tint and the rest the disabled
            // tint.
            logoDrawable.setClip(Math.abs(progress), false);
            logoDrawable.setColorFilter(disabledFilter);
            logoDrawable.draw(canvas);
            canvas.restore();

            logoDrawable.setClip(Math.abs(progress), true);
            logoDrawable.setColorFilter(colorFilter);
            logoDrawable.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
        // Reattaching reports visibility again, so the next visible state starts the animation.
        aggregatedVisible = false;
    }
}
