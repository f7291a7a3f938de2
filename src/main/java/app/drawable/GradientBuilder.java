/*
 * Configures and creates a linear two-color GradientDrawable, with optional per-corner radii,
 * top-to-bottom orientation and full opacity unless the setters change them before build.
 */
package app.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class GradientBuilder {
    private float[] cornerRadii;
    private int startColor;
    private int endColor;
    private int alpha;
    private GradientDrawable.Orientation orientation;

    public GradientBuilder(int startColor, int endColor, float[] cornerRadii) {
        this.alpha = 255;
        this.orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        this.startColor = startColor;
        this.endColor = endColor;
        this.cornerRadii = cornerRadii;
    }

    /**
     * Leaves cornerRadii null, so build keeps the drawable's default square corners.
     */
    public GradientBuilder(int startColor, int endColor) {
        this.alpha = 255;
        this.orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public GradientBuilder(int color, float cornerRadius) {
        this.alpha = 255;
        this.orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        this.startColor = color;
        this.endColor = this.startColor;
        // A solid fill is drawn as a gradient between two equal colors; the eight values are the x
        // and y radius for each of the four corners.
        this.cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable(this.orientation, new int[]{this.startColor, this.endColor});
        // Gradient type 0 is the linear gradient, the type that follows the orientation.
        drawable.setGradientType(0);
        if (this.cornerRadii != null) {
            drawable.setCornerRadii(this.cornerRadii);
        }
        drawable.setAlpha(this.alpha);
        return drawable;
    }

    public void setAlpha(int i) {
        this.alpha = i;
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }
}
