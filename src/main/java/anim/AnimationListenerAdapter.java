package anim;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener with empty callbacks, so a subclass overrides only what it uses.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
