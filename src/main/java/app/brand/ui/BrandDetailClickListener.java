/*
 * Routes a click to BrandDetailActivityV2: mode 0 opens the filter panel through showFilterPanel,
 * and any other mode goes to handleActionClick. Both receive the activity and the clicked view.
 */
package app.brand.ui;

import android.view.View;

import com.zalmetra.mobileshop.biz.brand.BrandDetailActivityV2;

public final class BrandDetailClickListener implements View.OnClickListener {
    public final int mode;
    public final BrandDetailActivityV2 activity;

    public BrandDetailClickListener(BrandDetailActivityV2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                BrandDetailActivityV2.showFilterPanel(activity, v);
                break;
            default:
                BrandDetailActivityV2.handleActionClick(activity, v);
                break;
        }
    }
}
