/*
 * Sets a TextView's text color from a color resource, resolved through the activity that the given
 * CardListSKUActivity returns.
 */
package app.cardlist.util;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.biz.cardlist.buygoods.CardListSKUActivity;

public final class SkuTextColorHelper{
    public static void applyTextColor(CardListSKUActivity context, int resId, TextView tv)
    { tv.setTextColor(ContextCompat.getColor(context.getActivity(), resId)); }
}
