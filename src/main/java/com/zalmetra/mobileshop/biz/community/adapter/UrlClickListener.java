/*
 * Opens the link string stored in the tapped view's tag through SchemeRouter, using one shared
 * listener.
 */
package com.zalmetra.mobileshop.biz.community.adapter;

import android.view.View;

import app.click.SchemeRouter;

public final class UrlClickListener implements View.OnClickListener {
    public static final UrlClickListener INSTANCE = new UrlClickListener();

    private UrlClickListener() {
    }

    @Override
    public final void onClick(View v) {
        Object tg = v.getTag();
        // When the tag is missing or is not a String, null is passed to openLink.
        boolean isOk = tg instanceof String;
        String url = null;
        if (isOk) {
            url = (String)tg;
        }

        SchemeRouter.openLink(v.getContext(), url);
    }
}
