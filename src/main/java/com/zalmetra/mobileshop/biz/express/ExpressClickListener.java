/*
 * Opens the advertisement link of one ExpressInfo through SchemeRouter when the view is clicked,
 * using the fragment's context.
 */
package com.zalmetra.mobileshop.biz.express;

import android.view.View;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.biz.express.protocol.ExpressInfo;

class ExpressClickListener implements View.OnClickListener {
    final ExpressFragment fragment;
    final ExpressInfo info;

    ExpressClickListener(ExpressFragment fragment, ExpressInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // adInfo is read at click time, so it must be non-null then. getContext() returns null
        // once the fragment is detached.
        SchemeRouter.openLink(fragment.getContext(), info.adInfo.action);
    }
}
