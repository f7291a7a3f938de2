/*
 * Builds a StateListDrawable from a list of state sets, each paired with a fill color, stroke and
 * corner shape. Every constructor seeds the list with a default style under an empty state set,
 * and each added state is inserted in front of it. build turns each pair into its own
 * GradientDrawable and adds them in list order; since a StateListDrawable uses the first entry
 * whose states match, entries nearer the front win.
 */
package app.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Pair;

import com.zalmetra.component.protocol.UIColor;

import java.util.ArrayList;
import java.util.List;

public class StateDrawableBuilder {
    private class StateStyle {
        float[] cornerRadii;
        int cornerRadius;
        int strokeColor;
        private int color;
        private int strokeWidth;

        StateStyle(int color, int strokeWidth, int strokeColor, int cornerRadius) {
            this.color = color;
            this.cornerRadius = cornerRadius;
            this.strokeWidth = strokeWidth;
            this.strokeColor = strokeColor;
        }

        StateStyle(int color, int strokeWidth, int strokeColor, float[] cornerRadii) {
            this.color = color;
            this.cornerRadii = cornerRadii;
            this.strokeWidth = strokeWidth;
            this.strokeColor = strokeColor;
        }
    }

    private List<Pair<int[], StateStyle>> stateStyles;

    public StateDrawableBuilder(int color, int strokeWidth, int strokeColor, float[] cornerRadii) {
        this.stateStyles = new ArrayList();
        // The empty state set matches any view state, so this default stays last and applies when
        // nothing earlier matches.
        stateStyles.add(new Pair(new int[0], new StateStyle(color, strokeWidth, strokeColor, cornerRadii)));
    }

    public StateDrawableBuilder(int color, int strokeWidth, int strokeColor, int cornerRadius, UIColor selectedColor) {
        this.stateStyles = new ArrayList();
        stateStyles.add(new Pair(new int[0], new StateStyle(color, strokeWidth, strokeColor, cornerRadius)));
        if (selectedColor != null) {
            int[] iArr = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};
            // Inserted at index 0 so a selected, enabled view picks the selected color before the
            // default entry is reached; a null selectedColor leaves only the default.
            stateStyles.add(0, new Pair(iArr, new StateStyle(selectedColor.argb, strokeWidth, strokeColor, cornerRadius)));
        }
    }

    public StateDrawableBuilder(int color, int strokeWidth, int strokeColor, int cornerRadius) {
        this.stateStyles = new ArrayList();
        stateStyles.add(new Pair(new int[0], new StateStyle(color, strokeWidth, strokeColor, cornerRadius)));
    }

    public void addState(int[] states, int color, int strokeWidth, int strokeColor, int cornerRadius) {
        // Each call goes to the front, so a state added later is tested before those added
        // earlier.
        this.stateStyles.add(0, new Pair<>(states, new StateStyle(color, strokeWidth, strokeColor, cornerRadius)));
    }

    public Drawable build() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        for (Pair<int[], StateStyle> pair : this.stateStyles) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            StateStyle stateStyle = pair.second;
            // The float-array constructor sets cornerRadii and leaves cornerRadius at 0; the int
            // constructors leave cornerRadii null, so cornerRadius is used.
            if (stateStyle.cornerRadii != null) {
                gradientDrawable.setCornerRadii(stateStyle.cornerRadii);
            } else {
                gradientDrawable.setCornerRadius(stateStyle.cornerRadius);
            }
            gradientDrawable.setStroke(stateStyle.strokeWidth, stateStyle.strokeColor);
            gradientDrawable.setColor(stateStyle.color);
            stateListDrawable.addState(pair.first, gradientDrawable);
        }
        return stateListDrawable;
    }
}
