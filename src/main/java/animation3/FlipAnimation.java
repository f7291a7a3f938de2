/*
 * Animates a view flipping about its vertical axis. Each frame turns interpolated time into a
 * signed progress value, then into a Y rotation of up to 180 degrees and a horizontal slide of up
 * to one view width, and writes both into the frame's matrix along with an alpha. initialize must
 * run before any frame is drawn, because it stores the width, pivot and camera depth that
 * applyTransformation reads. The reversed flag and type together choose the direction of travel
 * and which edge acts as the pivot.
 */
package animation3;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.NonNull;

public class FlipAnimation extends Animation {
    /**
     * One Camera is reused for every frame; the save and restore around each use stop rotations
     * from piling up across frames.
     */
    private final Camera camera = new Camera();
    protected final boolean reversed;
    int type;
    protected float rotationY = 0;
    protected int width = 0;
    protected float alpha = 1.0f;
    protected float translationX = 0;
    protected float pivotX = 0, pivotY = 0;
    /**
     * Placeholder depth; initialize replaces it with a value scaled to the view width.
     */
    protected float cameraDepth = -8;
    /**
     * The alpha interpolation below runs only when both of these are non-negative.
     */
    private float startValue = -1, endValue = -1;

    private FlipAnimation(int type, boolean reversed, long duration) {
        this.type = type;
        this.reversed = reversed;
        setDuration(duration);
    }

    @NonNull
    public static FlipAnimation create(int type, boolean reversed, long duration) {
        return new FlipAnimation(type, reversed, duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);

        // Example: not reversed, type 1, time 0.25 gives value 0.25, a rotation of -45 degrees and
        // a slide of -0.25 widths; when reversed, value runs from -1 up to 0, so the view ends
        // unrotated and in place.
        float value = interpolatedTime;
        if (reversed) {
            value -= 1f;
        }

        // Type 2 negates the progress, so the rotation and the slide both change sign.
        if (type == 2) {
            value = -1 * value;
        }

        rotationY = 180 * -value;
        translationX = width * -value;
        if (startValue >= 0 && endValue >= 0) {
            alpha = androidx.appcompat.graphics.drawable.FloatArithmetic.scaleDifferenceAndAdd(endValue, startValue, interpolatedTime, startValue);
        }
        // Alpha switches hard at the halfway point, where the view is edge-on at 90 degrees; this
        // replaces any value set just above.
        if (reversed) {
            alpha = interpolatedTime <= 0.5f ? 0f : 1f;
        } else {
            alpha = interpolatedTime <= 0.5f ? 1f : 0f;
        }

        final Matrix matrix = transformation.getMatrix();

        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;

        final float rotationY = this.rotationY;
        // At zero rotation the camera step is skipped, leaving only the slide applied to the
        // matrix.
        if (rotationY != 0) {
            final Camera camera = this.camera;
            camera.save();
            camera.setLocation(0, 0, cameraDepth);
            camera.rotateY(rotationY);
            camera.getMatrix(matrix);
            camera.restore();
            // Moving the pivot to the origin before the camera rotation and back after it makes
            // the view turn about the chosen edge rather than its top-left corner.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }

        matrix.postTranslate(translationX, 0);
        transformation.setAlpha(alpha);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        this.width = width;
        // The pivot is the left edge when reversed equals (type == 1), otherwise the right edge;
        // for example, not reversed with type 2 gives false == false, so x = 0.
        this.pivotX = reversed == (type == 1) ? 0 : width;
        this.pivotY = height * 0.5f;
        // Depth scales with width, e.g. a view 400 px wide gives a depth of -6.
        this.cameraDepth = -width * 0.015f;
    }

}
