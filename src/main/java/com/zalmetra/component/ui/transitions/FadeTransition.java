/*
 * Fades views between two alpha values read from the FadeTransition styleable, defaulting to fully
 * opaque and fully transparent. Both capture methods record the view's background, the start or
 * end alpha, and a TextView's current text color. createAnimator then animates the end scene's
 * view from startAlpha to endAlpha, and afterwards sets it GONE when the end alpha is 0.
 */
package com.zalmetra.component.ui.transitions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class FadeTransition extends Transition {
    private float startAlpha; // 动画的初始透明度
    private float endAlpha; // 动画的结束透明度

    public FadeTransition(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAlpha = 1;
        endAlpha = 0;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FadeTransition);
        // Start alpha comes from styleable index 1 and end alpha from index 0; a missing attribute
        // keeps the default set above.
        startAlpha = attributes.getFloat(1, startAlpha);
        endAlpha = attributes.getFloat(0, endAlpha);
        attributes.recycle();
    }

    private void putAlphaValues(TransitionValues transitionValues, boolean isStartValue) {
        transitionValues.values.put("android:faderay:background", transitionValues.view.getBackground());
        transitionValues.values.put("android:faderay:alpha", isStartValue ? startAlpha : endAlpha);
        if (transitionValues.view instanceof TextView) {
            transitionValues.values.put("android:faderay:textColor", ((TextView) transitionValues.view).getCurrentTextColor());
        }
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        putAlphaValues(transitionValues, false);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        putAlphaValues(transitionValues, true);
        // Start capture makes the view visible, so a view left GONE by an earlier fade-out can be
        // seen fading again.
        transitionValues.view.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("NewApi")
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // Uses the end values' view; no animator when the view is absent from the end scene.
        if (endValues == null) {
            return null;
        }
        final View view = endValues.view;
        if (startAlpha != endAlpha) {
            // The view rests at endAlpha until the animator starts and applies startAlpha.
            view.setAlpha(endAlpha);
        }
        ObjectAnimator toBlack = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{startAlpha, endAlpha});
        toBlack.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a fade to exactly 0 hides the view; partial fades leave it visible at
                // endAlpha.
                if (endAlpha == 0) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        // A null interpolator makes ValueAnimator run linearly.
        toBlack.setInterpolator(null);
        return toBlack;
    }
}
