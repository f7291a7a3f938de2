package com.zalmetra.mobileshop.biz.goods.widget;

import app.net.callback.TaskCallback;
import notice.RequestError;

class GoodsChangeActCallback implements TaskCallback {
  final GoodsChangeActView activity;
  
  GoodsChangeActCallback(GoodsChangeActView paramGoodsChangeActView) {
    this.activity = paramGoodsChangeActView;
  }
  
  public void onMessage(String tag, RequestError requestError) {}
  
  /**
   * The listener is notified on every result, whether or not isSuccess is true; errors passed to
   * onMessage are ignored.
   */
  public void onResult(String tag, boolean isSuccess, Object object) {
    if (this.activity.actChangeListener != null)
      this.activity.actChangeListener.onActChanged(); 
  }
}
