package androidx.appcompat.graphics.drawable;

/**
 * The app's own outlined arithmetic helper (R8 name, parked in a library package).
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * (a - b) * c + d: with (end, start, fraction, start) it is the linear interpolation from start
     * to end.
     */
    public static float a(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
