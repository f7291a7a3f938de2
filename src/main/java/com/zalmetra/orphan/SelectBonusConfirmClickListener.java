package com.zalmetra.orphan;

import android.view.View;

/**
 * Opens the explanation popup through SelectBonusActivity.showExplain.
 */
class SelectBonusConfirmClickListener implements View.OnClickListener {
    final SelectBonusActivity activity;

    SelectBonusConfirmClickListener(SelectBonusActivity selectBonusActivity) {
        this.activity = selectBonusActivity;
    }

    @Override
    public void onClick(View view) {
        SelectBonusActivity.showExplain(this.activity);
    }
}
