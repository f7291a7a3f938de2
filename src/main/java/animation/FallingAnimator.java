/*
 * Adds a full-screen FallingView to the root and drives its time from 0 to the configured number
 * of seconds with a linear ValueAnimator. The view is removed when the animator ends. Nothing
 * starts without a root, or when the duration is zero or less, which includes AppConfig having no
 * animation config. Each particle's position is worked out from the elapsed time rather than
 * stepped frame by frame, so a dropped frame does not change where it is drawn.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.Random;

import app.config.AppConfig;

/**
 * The festive layer of the home screen: snow flakes ("snow") or petals ("sakura") falling over the
 * root view for the configured number of seconds, then removed. Touches pass through.
 */
public class FallingAnimator {
    /**
     * The number of particles, which also sets the length of every per-particle array.
     */
    private static final int COUNT = 40;

    private final Context context;

    public FallingAnimator(Context context) {
        this.context = context;
    }

    public void start(ViewGroup root, String type) {
        if (root == null) {
            return;
        }
        int seconds = AppConfig.getAnimationConfig() != null ? AppConfig.getAnimationConfig().getDuration() : 0;
        if (seconds <= 0) {
            return;
        }
        // Any type other than "sakura", including null, draws snow.
        final FallingView view = new FallingView(context, "sakura".equals(type));
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The animated value is the elapsed time in seconds, e.g. a duration of 10 runs from 0 to
        // 10 over 10000 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, seconds);
        animator.setDuration(seconds * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> view.setTime((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On Android a cancelled animator also calls onAnimationEnd, so the view is
                // removed then too.
                root.removeView(view);
            }
        });
        animator.start();
    }

    private static final class FallingView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean petals;
        /**
         * Positions are fractions of the view's width and height, and startY lies in (-1, 0], at
         * or above the top edge.
         */
        private final float[] startX = new float[COUNT];
        private final float[] startY = new float[COUNT];
        private final float[] speed = new float[COUNT];
        private final float[] size = new float[COUNT];
        private float time;

        FallingView(Context context, boolean petals) {
            super(context);
            this.petals = petals;
            setClickable(false);
            paint.setColor(petals ? Color.rgb(255, 183, 197) : Color.WHITE);
            paint.setAlpha(220);
            Random random = new Random();
            float density = context.getResources().getDisplayMetrics().density;
            for (int i = 0; i < COUNT; i++) {
                startX[i] = random.nextFloat();
                startY[i] = -random.nextFloat();
                // Speed is between 0.15 and 0.40 screen heights per second.
                speed[i] = 0.15f + random.nextFloat() * 0.25f;
                // The size is 2 to 6 dp, converted to pixels.
                size[i] = (2f + random.nextFloat() * 4f) * density;
            }
        }

        void setTime(float seconds) {
            time = seconds;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            for (int i = 0; i < COUNT; i++) {
                // Each one falls at its own speed (screen heights per second), drifting sideways,
                // and comes in again at the top.
                float y = (startY[i] + speed[i] * time) % 1.2f - 0.1f;
                // Example: startY -0.5 and speed 0.2 at time 5 give (0.5 % 1.2) - 0.1 = 0.4 of the
                // height. At time 0 the same particle gives -0.5 - 0.1 = -0.6, above the screen.
                // The sideways drift is at most 0.03 of the width.
                float x = startX[i] + 0.03f * (float) Math.sin(time + i);
                if (petals) {
                    // A petal is an oval 2*size wide and size tall, while a flake is a circle size
                    // across.
                    canvas.drawOval(x * w - size[i], y * h - size[i] / 2, x * w + size[i], y * h + size[i] / 2, paint);
                } else {
                    canvas.drawCircle(x * w, y * h, size[i] / 2, paint);
                }
            }
        }
    }
}
