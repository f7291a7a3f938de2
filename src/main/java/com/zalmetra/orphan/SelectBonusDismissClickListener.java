/*
 * Click handler that closes the activity's explanation popup only if it exists and is showing;
 * otherwise the click does nothing.
 */
package com.zalmetra.orphan;

import android.view.View;

class SelectBonusDismissClickListener implements View.OnClickListener {
    final SelectBonusActivity activity;

    SelectBonusDismissClickListener(SelectBonusActivity selectBonusActivity) {
        this.activity = selectBonusActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.explainPopup != null && activity.explainPopup.isShowing()) {
            activity.explainPopup.dismiss();
        }
    }
}
