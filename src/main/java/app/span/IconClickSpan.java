package app.span;

import android.content.Context;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A tappable icon inside text: drawn in place of the characters it covers (centred on the line),
 * and onClick runs when it is tapped in a TextView that uses SafeLinkMovement.
 */
public abstract class IconClickSpan extends ImageSpan {

    public IconClickSpan(Context context, int drawableRes) {
        super(context, drawableRes, ImageSpan.ALIGN_CENTER);
    }

    public abstract void onClick(@NonNull View view);
}
