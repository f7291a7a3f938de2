/*
 * One listener class serves two ActCouDanActivity buttons: type 0 sends the click to the retry
 * handler and any other type to the back handler, each given the activity and clicked view.
 */
package app.gift.ui;

import android.view.View;

import com.zalmetra.mobileshop.biz.shoppingcart.scrapeup.ActCouDanActivity;

public final class ActCouDanClickListener implements View.OnClickListener {
    public final int clickType;
    public final ActCouDanActivity activity;

    public ActCouDanClickListener(ActCouDanActivity actCouDanActivity, int i) {
        this.clickType = i;
        this.activity = actCouDanActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.clickType;
        if (i == 0) {
            ActCouDanActivity.onRetryClick(this.activity, view);
        } else {
            ActCouDanActivity.onBackClick(this.activity, view);
        }
    }
}
