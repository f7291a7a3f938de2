/*
 * Handles a tap on a house's act row. Every CheckBox in checkBoxActs is cleared, the one carried
 * in the tapped view's tag is checked, and the house and the act mapped to that box become the
 * view's selection. The chosen act is then passed to the ChangeGoodsHouseDialog held by the view's
 * house listener.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.view.View;
import android.widget.CheckBox;

import com.zalmetra.mobileshop.biz.goods.protocol.GoodsActivityInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsHouse;
import com.zalmetra.mobileshop.biz.shoppingcart.ChangeGoodsHouseDialog;

class GoodsChangeHouseClickListener implements View.OnClickListener {
  final GoodsChangeHouseView houseView;
  
  final GoodsHouse house;
  
  GoodsChangeHouseClickListener(GoodsChangeHouseView paramGoodsChangeHouseView, GoodsHouse paramGoodsHouse) {
    this.houseView = paramGoodsChangeHouseView;
    this.house = paramGoodsHouse;
  }
  
  public void onClick(View paramView) {
    for (CheckBox checkBox : this.houseView.checkBoxActs.keySet()) {
      checkBox.setChecked(false);
    } 
    CheckBox checkBox = (CheckBox)paramView.getTag();
    checkBox.setChecked(true);
    this.houseView.selectedHouse = this.house;
    this.houseView.selectedAct = this.houseView.checkBoxActs.get(checkBox);
    GoodsChangeHouseView.HouseChangeListener houseChangeListener = this.houseView.houseChangeListener;
    GoodsActivityInfo goodsActivityInfo = this.houseView.selectedAct;
    // houseChangeListener must be a HouseDialogListener, or this cast throws ClassCastException.
    ChangeGoodsHouseDialog.onActSelected((ChangeGoodsHouseDialog) ((HouseDialogListener) houseChangeListener).dialog, goodsActivityInfo);
  }
}
