/*
 * Builds view animations with android.view.animation for slide, fade and half-turn effects. The
 * methods that return an Animation use a fixed 300 ms and leave it to the caller to start them.
 * The methods that take a View and a duration set visibility and start the animation at once; the
 * hide variants set the view GONE when it ends. View animations only move how the view is drawn,
 * so only the rotations set fillAfter to keep their end state.
 */
package com.zalmetra.mobileshop.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * Slide the view in from one own height above down to its normal position
     */
    public static Animation slideInFromTop() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Slide the view from its current position up by its own height
     */
    public static Animation slideOutToTop() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Fade the view in
     */
    public static Animation fadeIn() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Fade the view out
     */
    public static Animation fadeOut() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        return animation;
    }

    public static void fadeOutAndHide(final View view, int duration) {
        // Visibility is set before the fade so that an already hidden view is seen fading out; the
        // listener then sets it GONE.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    public static void fadeInAndShow(final View view, int duration) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.f, 1.0f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static Animation slideOutToRightAndHide(final View view, int duration) {
        // The start is a zero offset relative to the view itself and the end is one full parent
        // width to the right. In a parent 1080 px wide, the view ends shifted 1080 px, beyond the
        // parent's right edge.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f);
        animation.setDuration(duration);
        // Calling setAnimationListener on the returned Animation replaces this listener, and the
        // view would then not be set GONE at the end.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
        return animation;
    }

    public static void slideInFromRight(View toAnimView, int duration) {
        toAnimView.setVisibility(View.VISIBLE);
        // Mirror of slideOutToRightAndHide: it starts one parent width to the right and ends at
        // the view's own position. It sets no listener, so visibility is set up front.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                0.0f);
        animation.setDuration(duration);
        toAnimView.startAnimation(animation);
    }

    /**
     * Rotate the view by 180° (the start position is 0°)
     */
    public static Animation rotateToHalfTurn() {
        // Pivots of 0.5 relative to the view rotate it about its centre; negative degrees turn
        // counterclockwise. fillAfter keeps the view at -180°, which is where
        // rotateBackFromHalfTurn starts, so the two form a toggle.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        return rotateAnimation;
    }

    /**
     * Rotate back the view from 180° to 0°
     */
    public static Animation rotateBackFromHalfTurn() {
        RotateAnimation rotateAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        return rotateAnimation;
    }
}
