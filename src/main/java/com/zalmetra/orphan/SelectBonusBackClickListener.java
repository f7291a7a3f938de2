/*
 * Click handler for the back control; it routes to the activity's onBackPressed, so any back
 * handling there applies.
 */
package com.zalmetra.orphan;

import android.view.View;

class SelectBonusBackClickListener implements View.OnClickListener {
    final SelectBonusActivity activity;

    SelectBonusBackClickListener(SelectBonusActivity selectBonusActivity) {
        this.activity = selectBonusActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
