/*
 * Makes a stretch of agreement text clickable. A tap opens the rules page in ShoppingWebActivity,
 * and the span is drawn in the TextColorRed color. Both methods call requireContext() on the held
 * ModifyIdInfoFragment, so they throw if the fragment is not attached.
 */
package com.zalmetra.mobileshop.biz.account.setting.identify;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.mobileshop.R;

import app.links.ShareLinks;

class AgreementSpan extends ClickableSpan {
    final ModifyIdInfoFragment fragment;

    AgreementSpan(ModifyIdInfoFragment modifyIdInfoFragment) {
        this.fragment = modifyIdInfoFragment;
    }

    @Override
    public void onClick(@NonNull View view) {
        Context context = fragment.requireContext();
        String page = ShareLinks.fromPage;
        ShoppingWebActivity.start(context, "https://m.shop.example/user/rulesdown?act_id=585", false);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        textPaint.setColor(ContextCompat.getColor(fragment.requireContext(), R.color.TextColorRed));
    }
}
