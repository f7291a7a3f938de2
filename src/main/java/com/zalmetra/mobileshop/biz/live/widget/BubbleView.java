/*
 * Spawns a randomly coloured bubble at a given point, then floats it to the top of this view along
 * a random cubic Bézier curve while it fades and shrinks. floatBubble adds the ImageView and
 * builds alpha, scale and path animators, then starts them together. BubbleMoveListener applies
 * each path point, and BubbleEndListener is attached to the path animator.
 */
package com.zalmetra.mobileshop.biz.live.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;

import app.util3.ViewUtils;

public class BubbleView extends RelativeLayout {
    private List<Drawable> drawables = new ArrayList<>();
    /**
     * Field initialisers run after the super constructor, so getResources already works here.
     */
    private int bubbleWidth = dpToPx(40);
    private int bubbleHeight = dpToPx(40);
    private int duration = 4000;
    private int verticalOffset = 150;
    private float startScale = 1.0f;

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawables.add(getResources().getDrawable(R.drawable.ic_live_qiu_red));
        drawables.add(getResources().getDrawable(R.drawable.ic_live_qiu_blue));
        drawables.add(getResources().getDrawable(R.drawable.ic_live_qiu_green));
        drawables.add(getResources().getDrawable(R.drawable.ic_live_qiu_orange));
        drawables.add(getResources().getDrawable(R.drawable.ic_live_qiu_violet));
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: 40 dp at density 2.625 gives 105 + 0.5 = 105.5, which
        // truncates to 105.
        return (int) ((dp * displayMetrics.density) + 0.5f);
    }

    public void floatBubble(int x, int y) {
        // Raises the start point by 150 raw pixels; this offset is not scaled by density.
        y -= this.verticalOffset;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bubbleWidth, bubbleHeight);
        // Math.random is below 1, so the index always falls in 0 to size - 1.
        final int index = (int) (Math.random() * drawables.size());
        ImageView bubble = new ImageView(getContext());
        bubble.setImageDrawable(drawables.get(index));
        addView(bubble, params);

        //透明度动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(bubble, "alpha", 1f,0f);
        // The fade finishes 1000 ms before the motion and scaling do: 3000 ms against 4000 ms.
        alpha.setDuration(this.duration - 1000);
        alpha.setInterpolator(new DecelerateInterpolator());
        //缩小动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bubble, "scaleX", this.startScale,0f);
        scaleX.setDuration(this.duration);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bubble, "scaleY", this.startScale,0f);
        scaleY.setDuration(this.duration);

        //属性动画
        final int width = this.getWidth();
        // Control points and end X are drawn from [halfLength, width), the rightmost 120 dp strip.
        // At width 1080 and density 3, halfLength is 720, so X falls in [720, 1080).
        int halfLength = this.getWidth() - ViewUtils.dpToPxOrZero(getContext(), 120);
        float startX = x - ViewUtils.dpToPxOrZero(getContext(), 50);//起点X
        float startY = y;//起点Y
        float c1X = halfLength + ((width-halfLength) * (float) (Math.random()));//控制点1 X
        // Lies between y/2 and y; for y = 800 that is (400, 800].
        float c1Y = y - (y * (float) (Math.random()*0.5));//控制点1 Y
        float c2X = halfLength + ((width-halfLength) * (float) (Math.random()));//控制点2 X
        // Falls in [0, startY - c1Y).
        float c2Y = (float) (Math.random()*(startY - c1Y));//控制点2 Y
        float endX = halfLength + ((width-halfLength) * (float) (Math.random()));//终点X
        float endY = 0;//终点Y
        float[] c1 = {c1X, c1Y};
        float[] c2 = {c2X, c2Y};
        float[] start = {startX, startY};
        float[] end = {endX, endY};

        final ValueAnimator pathFlower = ValueAnimator.ofObject(new BezierEvaluator(c1, c2), start, end);
        pathFlower.setDuration(this.duration);
        pathFlower.setInterpolator(new DecelerateInterpolator());
        pathFlower.addUpdateListener(new BubbleMoveListener(this, bubble));
        pathFlower.addListener(new BubbleEndListener(this, bubble));


        //合
        AnimatorSet set = new AnimatorSet();
        // All four animators start together, so the bubble moves, fades and shrinks at once.
        set.play(pathFlower).with(alpha).with(scaleX).with(scaleY);
        set.start();
    }

    /**
     * Cubic Bézier: (1-t)^3 P0 + 3(1-t)^2 t C1 + 3(1-t) t^2 C2 + t^3 P3. It returns the start at t
     * = 0 and the end at t = 1, with t already passed through the decelerate interpolator.
     */
    public class BezierEvaluator implements TypeEvaluator<float[]> {
        //存放两个控制点
        private float[] controlPoint1 = new float[2];
        private float[] controlPoint2 = new float[2];

        public BezierEvaluator(float[] controlPoint1, float[] controlPoint2) {
            this.controlPoint1 = controlPoint1;
            this.controlPoint2 = controlPoint2;
        }

        @Override
        public float[] evaluate(float t, float[] startValue, float[] endValue) {

            float cX = 3 * controlPoint1[0] * t * (1 - t) * (1 - t) + 3 * controlPoint2[0] * (1 - t) * t * t + startValue[0] * (1 - t) * (1 - t) * (1 - t) + endValue[0] * t * t * t;
            float cY = 3 * controlPoint1[1] * t * (1 - t) * (1 - t) + 3 * controlPoint2[1] * (1 - t) * t * t + startValue[1] * (1 - t) * (1 - t) * (1 - t) + endValue[1] * t * t * t;
            // A new array is returned for each frame.
            return new float[]{cX, cY};
        }

    }
}
