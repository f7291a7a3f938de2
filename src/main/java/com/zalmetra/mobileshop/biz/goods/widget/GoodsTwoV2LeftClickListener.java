package com.zalmetra.mobileshop.biz.goods.widget;

import android.view.View;

import app.click.SchemeRouter;

class GoodsTwoV2LeftClickListener implements View.OnClickListener {
  final GoodsTwoV2View view;
  
  GoodsTwoV2LeftClickListener(GoodsTwoV2View paramGoodsTwoV2View) {
    this.view = paramGoodsTwoV2View;
  }
  
  /**
   * Opens the first goods' action; mGoodsFirst must be set before the view can be clicked.
   */
  public void onClick(View paramView) {
    SchemeRouter.openLink(this.view.getContext(), this.view.mGoodsFirst.action);
  }
}
