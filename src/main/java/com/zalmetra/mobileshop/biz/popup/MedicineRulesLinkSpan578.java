/*
 * A clickable span placed over part of the notice in MedicineAlertActivity. Tapping opens the
 * act_id 578 rules page in ShoppingWebActivity; the text keeps the link look but uses its own
 * color.
 */
package com.zalmetra.mobileshop.biz.popup;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import app.links.ShareLinks;

class MedicineRulesLinkSpan578 extends ClickableSpan {
    final MedicineAlertActivity activity;

    MedicineRulesLinkSpan578(MedicineAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        //点击事件处理，开启页面
        String baseUrl = ShareLinks.baseUrl;
        ShoppingWebActivity.start2(activity, "https://m.shop.example/user/rulesdown?act_id=578", true);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The default link style, including the underline, comes from the base call, and the color
        // set next overrides it.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#6C9FF9"));//设置ClickableSpan中字体的颜色
    }
}
