/*
 * Finishes the ExpressActivity it was built with when the attached view is clicked; it serves the
 * top bar's back button.
 */
package com.zalmetra.mobileshop.biz.express;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ExpressActivity activity;

    BackClickListener(ExpressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
