package androidx.appcompat.graphics.drawable;

/**
 * The app's own arithmetic helper (not an AppCompat class).
 */
public final class FloatArithmetic {
    private FloatArithmetic() {
    }

    /**
     * (minuend - subtrahend) * factor + offset: with (end, start, fraction, start) it is the linear
     * interpolation from start to end.
     */
    public static float scaleDifferenceAndAdd(float minuend, float subtrahend, float factor, float offset) {
        return (minuend - subtrahend) * factor + offset;
    }
}
