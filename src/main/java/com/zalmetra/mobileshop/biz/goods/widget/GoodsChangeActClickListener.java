/*
 * Handles a tap on an act row: the CheckBox carried in the view's tag becomes the only checked
 * box, and its key becomes selectedIndex. The act at that index is then submitted for the cart
 * item.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.view.View;
import android.widget.CheckBox;

import java.util.Iterator;

class GoodsChangeActClickListener implements View.OnClickListener {
    final GoodsChangeActView activity;
    
    GoodsChangeActClickListener(GoodsChangeActView view) {
        this.activity = view;
    }
    
    public void onClick(View v) {
        Iterator iterable = this.activity.checkBoxes.keySet().iterator();
        while (iterable.hasNext()) {
            int i = (int) ((Integer) iterable.next());
            CheckBox checkBox = (CheckBox) v.getTag();
            boolean sameBox = this.activity.checkBoxes.get(i).equals(checkBox);
            this.activity.checkBoxes.get(i).setChecked(false);
            checkBox.setChecked(true);
            if (sameBox) {
                this.activity.selectedIndex = i;
            }
        }
        GoodsChangeActView actView = this.activity;
        // Runs after the loop, so selectedIndex is already updated when the selected act is read
        // and submitted.
        GoodsChangeActView.submitAct(actView, actView.cartGoods.cartItemId, this.activity.getSelectedActInfo().actId);
    }
}
