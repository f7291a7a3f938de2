/*
 * Sets a TextView's text color from a color resource id, resolved with the context of any given
 * view.
 */
package app.checkout.click;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class TextColors {
    public static void applyTextColor(View view, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
    }
}
