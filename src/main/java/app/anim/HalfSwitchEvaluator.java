package app.anim;

import android.animation.TypeEvaluator;

/**
 * Shares one instance because it holds no state.
 */
public final class HalfSwitchEvaluator implements TypeEvaluator {
    public static final HalfSwitchEvaluator INSTANCE = new HalfSwitchEvaluator();

    private HalfSwitchEvaluator() {
    }

    // Keeps the start value for the first half of the animation, then jumps to the end value.
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        return fraction <= 0.5f ? startValue : endValue;
    }
}
