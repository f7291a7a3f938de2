/*
 * Closes the express activity by finishing it when the attached view is clicked.
 */
package com.zalmetra.international.order;

import android.view.View;

class ExpressCloseClickListener implements View.OnClickListener {
    final DmnExpressActivity activity;

    ExpressCloseClickListener(DmnExpressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
