/*
 * Link-style clickable text span tied to the address edit fragment: a tap switches the app into
 * duty-free mode through the fragment's host activity, passing false, and drawing paints the text
 * in a fixed color with an underline.
 */
package com.zalmetra.mobileshop.biz.address.editaddress;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import dialog.DutyFreeSwitcher;

class OpenActivitySpan extends ClickableSpan {
    private final EditAddressFragment fragment;
    OpenActivitySpan(EditAddressFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(@NonNull View widget) {
        DutyFreeSwitcher.openDutyFreeMode(fragment.getActivity(), false);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(Color.parseColor("#2F6FE4"));
        ds.setUnderlineText(true);
    }
}
