/*
 * Clickable rules text on checkout. A tap opens a fixed rules page in ShoppingWebActivity. The
 * text is drawn in the app's red colour.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.mobileshop.R;

import app.links.ShareLinks;

class RulesClickableSpan extends ClickableSpan {
    final CheckOutActivity activity;

    RulesClickableSpan(CheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        String baseUrl = ShareLinks.BASE_URL;
        ShoppingWebActivity.start(activity, "https://m.shop.example/user/rulesdown?act_id=585", false);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Only the colour is set. Because the base ClickableSpan.updateDrawState is not called,
        // its default underline and link colour are not applied.
        ds.setColor(ContextCompat.getColor(activity, R.color.TextColorRed));
    }
}
