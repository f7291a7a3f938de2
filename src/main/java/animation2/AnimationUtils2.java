/*
 * Static helpers that build or start Android view animations: a fade-out, sideways and downward
 * slides, and half-turn rotations. Methods that take a View start the animation on it themselves.
 * The two that end by hiding set the view to GONE from their listener's onAnimationEnd.
 * slideDownIn, rotateIn and rotateOut only return a configured 300 ms animation for the caller to
 * start. Durations are otherwise the caller's.
 */
package animation2;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils2 {

    public static void fadeOutAndHide(final View view, int durationMillis) {
        // Forces the view visible first so the fade from full opacity to zero is actually seen,
        // even if the view was hidden.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(durationMillis);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding only when the fade ends keeps the view on screen while it fades; without
                // this it would snap back to full opacity once the animation finished.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Moves the view from one full own height above its place down to its laid-out position; the
     * caller must start it.
     */
    public static Animation slideDownIn() {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0
        );
        animation.setDuration(300);
        return animation;
    }

    /**
     * Turns the view from -180 to 0 degrees about its own center; keepResult sets fillAfter, so
     * the final frame stays applied after the animation ends.
     */
    public static Animation rotateIn(boolean keepResult) {
        RotateAnimation animation = new RotateAnimation(
                -180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        animation.setDuration(300);
        animation.setFillAfter(keepResult);
        return animation;
    }

    /**
     * Reverse of rotateIn, from 0 to -180 degrees, so running rotateOut and then rotateIn brings
     * the view back to its starting angle.
     */
    public static Animation rotateOut(boolean keepResult) {
        RotateAnimation animation = new RotateAnimation(
                0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        animation.setDuration(300);
        animation.setFillAfter(keepResult);
        return animation;
    }

    public static void slideInFromRight(View view, int durationMillis) {
        // Made visible before starting so the slide shows; the view starts one parent width to the
        // right and ends at its own place with no vertical motion.
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0
        );
        animation.setDuration(durationMillis);
        view.startAnimation(animation);
    }

    public static Animation slideOutToRightAndHide(final View view, int durationMillis) {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 1,
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0
        );
        animation.setDuration(durationMillis);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only after it has moved one parent width to the right; the
                // returned animation is the one already started on the view.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
        return animation;
    }
}
