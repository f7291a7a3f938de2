/*
 * Handles the popup's confirm button: an unchanged selection just closes the popup, while a
 * changed one is sent to the server and closing is left to PopChangeHouseResultListener.
 */
package com.zalmetra.mobileshop.activity;

import android.view.View;

import com.zalmetra.mobileshop.protocol.net.goods.GoodsActivityInfo;
import com.zalmetra.mobileshop.protocol.net.goods.GoodsHouse;

final class PopChangeHouseConfirmListener implements View.OnClickListener {
    final PopChangeHouseActivity activity;

    PopChangeHouseConfirmListener(PopChangeHouseActivity popChangeHouseActivity) {
        this.activity = popChangeHouseActivity;
    }

    @Override
    public final void onClick(View view) {
        // When isHouseChanged is true, the selected house and offer must be non-null, since their
        // ids are read without checks.
        if (this.activity.changeHouseView.isHouseChanged()) {
            GoodsHouse selectedGoodsHouse = this.activity.changeHouseView.getSelectedGoodsHouse();
            GoodsActivityInfo selectedActInfo = this.activity.changeHouseView.getSelectedActInfo();
            this.activity.houseChangeApi.changeGoodsHouse(this.activity.cartGoods.id, selectedGoodsHouse.id, selectedActInfo.id, new PopChangeHouseResultListener(this));
            return;
        }
        this.activity.finish();
    }
}
