/*
 * Forwards clicks to the total view's listener.onTotalClick, reading the field at click time so a
 * later setter is used.
 */
package com.zalmetra.international.order.view;

import android.view.View;

class DmnCheckOrderTotalClickListener implements View.OnClickListener {
    final DmnCheckOrderTotalView totalView;

    DmnCheckOrderTotalClickListener(DmnCheckOrderTotalView view) {
        this.totalView = view;
    }

    @Override
    public void onClick(View v) {
        this.totalView.listener.onTotalClick();
    }
}
