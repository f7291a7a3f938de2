/*
 * Opens the floating ad's action link through SchemeRouter when its image is tapped.
 */
package com.zalmetra.mobileshop.biz.cardlist.widget;

import android.view.View;

import app.click.SchemeRouter;
import text.StringUtils;

class FloatingAdClickListener implements View.OnClickListener {
    final FloatingAdView adView;

    FloatingAdClickListener(FloatingAdView view) {
        this.adView = view;
    }

    @Override
    public void onClick(View v) {
        // Taps before setImageUrl has given an ad, or after it was given null, do nothing.
        if (adView.hoverInfo == null) {
            return;
        }
        if (!StringUtils.isEmpty(null)) {
            SchemeRouter.openLinkWithSource(adView.getContext(), adView.hoverInfo.action, null);
        } else {
            SchemeRouter.openLink(adView.getContext(), adView.hoverInfo.action);
        }
    }
}
