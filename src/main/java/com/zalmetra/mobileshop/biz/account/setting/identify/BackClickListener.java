/*
 * Forwards a click to onBackPressed, which in ModifyIdInfoActivity sets RESULT_OK and finishes.
 */
package com.zalmetra.mobileshop.biz.account.setting.identify;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ModifyIdInfoActivity activity;

    BackClickListener(ModifyIdInfoActivity modifyIdInfoActivity) {
        this.activity = modifyIdInfoActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
