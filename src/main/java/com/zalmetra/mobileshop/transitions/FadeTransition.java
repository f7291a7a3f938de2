/*
 * Fades views between two alpha values read from the FadeTransition styleable, defaulting to a
 * fade from 1 to 0. Capture records the configured alpha, the background and, for text views, the
 * text color, and makes the start view visible; createAnimator then runs a linear alpha animation
 * and sets the view to GONE when it ends fully transparent.
 */
package com.zalmetra.mobileshop.transitions;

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

/**
 * 适用于API>=L的透明渐进转场
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class FadeTransition extends Transition {
    private float startAlpha = 1.0f;

    private float endAlpha = 0.0f;

    public FadeTransition(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 is read as the start alpha and index 1 as the end alpha, so the attribute order
        // in R.styleable.FadeTransition must match; an absent attribute keeps the field default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FadeTransition);
        startAlpha = a.getFloat(0, startAlpha);
        endAlpha = a.getFloat(1, endAlpha);
        a.recycle();

    }

    private void captureValues(TransitionValues values, boolean isStart) {
        values.values.put("android:faderay:background", values.view.getBackground());
        values.values.put("android:faderay:alpha", isStart ? startAlpha : endAlpha);
        if (values.view instanceof TextView) {
            values.values.put("android:faderay:textColor", ((TextView) values.view).getCurrentTextColor());
        }
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues, true);
        // The view is made visible at capture so that a fade starting from a hidden view can be
        // seen.
        transitionValues.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues, false);
    }

    @SuppressLint("NewApi")
    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // Alpha comes from the configured fields rather than the captured values. A view absent
        // from the end scene has no end values and gets no animator.
        if (endValues == null) {
            return null;
        }
        final View view = endValues.view;
        // The view sits at endAlpha until the animator starts, and the animator then sets
        // startAlpha because both values are given explicitly.
        if (startAlpha != endAlpha) {
            view.setAlpha(endAlpha);
        }
        final Animator animator = ObjectAnimator.ofFloat(view, View.ALPHA, startAlpha, endAlpha);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a fade to exactly 0 removes the view from layout; a fade to 0.2 leaves it
                // visible and faint.
                if (endAlpha == 0.0f) {
                    view.setVisibility(View.GONE);
                }

            }
        });
        // A null interpolator makes the animator run linearly.
        animator.setInterpolator(null);
        return animator;
    }
}
