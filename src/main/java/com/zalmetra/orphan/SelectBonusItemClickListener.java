/*
 * Handles a tap in the bonus list: the bonus at the tapped position is handed back to the calling
 * screen and the picker closes.
 */
package com.zalmetra.orphan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalmetra.mobileshop.biz.order.protocol.Bonus;

class SelectBonusItemClickListener implements AdapterView.OnItemClickListener {
    final SelectBonusActivity activity;

    SelectBonusItemClickListener(SelectBonusActivity selectBonusActivity) {
        this.activity = selectBonusActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> _parent, View view, int position, long id) {
        Bonus bonus = this.activity.bonusList.get(position);
        Intent intent = new Intent();
        intent.putExtra("bonus", bonus);
        intent.putExtra("type", 2);
        // -1 is Activity.RESULT_OK; the result carries the bonus under "bonus" and the integer 2
        // under "type".
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
