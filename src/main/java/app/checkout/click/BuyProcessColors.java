/*
 * Sets a TextView's text color from a color resource id, resolved against the given process view's
 * context rather than the TextView's own.
 */
package app.checkout.click;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.biz.checkout.widget.RegularBuyProcessView;

public final class BuyProcessColors {
    public static void applyTextColor(RegularBuyProcessView regularBuyProcessView, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(regularBuyProcessView.getContext(), colorRes));
    }
}
