package com.zalmetra.mobileshop.biz.goods.widget;

import app.net.callback.TaskCallback;
import notice.RequestError;

class GoodsChangeActCallback implements TaskCallback {
  final GoodsChangeActView activity;
  
  GoodsChangeActCallback(GoodsChangeActView paramGoodsChangeActView) {
    this.activity = paramGoodsChangeActView;
  }
  
  /**
   * An error checks the row of the activity last applied again.
   */
  public void onMessage(String tag, RequestError requestError) {
    this.activity.selectedIndex = this.activity.appliedIndex;
    for (int j : this.activity.checkBoxes.keySet())
      this.activity.checkBoxes.get(j).setChecked(j == this.activity.appliedIndex);
  }
  
  /**
   * The listener is notified on every result, whether or not isSuccess is true.
   */
  public void onResult(String tag, boolean isSuccess, Object object) {
    this.activity.appliedIndex = this.activity.selectedIndex;
    if (this.activity.actChangeListener != null)
      this.activity.actChangeListener.onActChanged(); 
  }
}
