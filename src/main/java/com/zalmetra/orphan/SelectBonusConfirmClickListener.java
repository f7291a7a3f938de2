/*
 * Click handler that holds only its SelectBonusActivity; every click passes that activity to the
 * static toggleExplainPopup, so the popup's state lives in the activity.
 */
package com.zalmetra.orphan;

import android.view.View;

/**
 * Opens the explanation popup through SelectBonusActivity.toggleExplainPopup.
 */
class SelectBonusConfirmClickListener implements View.OnClickListener {
    final SelectBonusActivity activity;

    SelectBonusConfirmClickListener(SelectBonusActivity selectBonusActivity) {
        this.activity = selectBonusActivity;
    }

    @Override
    public void onClick(View view) {
        SelectBonusActivity.toggleExplainPopup(this.activity);
    }
}
