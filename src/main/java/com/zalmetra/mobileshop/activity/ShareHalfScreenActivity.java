/*
 * Half-screen share variant of BaseShareActivity that only supplies its bottom-sheet layout.
 */
package com.zalmetra.mobileshop.activity;

import com.zalmetra.mobileshop.R;

public class ShareHalfScreenActivity extends BaseShareActivity {
    @Override
    final int getLayoutId() {
        return R.layout.dialog_half_share_bottom;
    }

    @Override
    final void initViews() {
    }
}
