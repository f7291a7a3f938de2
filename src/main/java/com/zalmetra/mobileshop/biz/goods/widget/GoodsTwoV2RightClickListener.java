package com.zalmetra.mobileshop.biz.goods.widget;

import android.view.View;

import app.click.SchemeRouter;

class GoodsTwoV2RightClickListener implements View.OnClickListener {
  final GoodsTwoV2View view;
  
  GoodsTwoV2RightClickListener(GoodsTwoV2View paramGoodsTwoV2View) {
    this.view = paramGoodsTwoV2View;
  }
  
  /**
   * Opens the second goods' action; mGoodsSecond must be set before the view can be clicked.
   */
  public void onClick(View paramView) {
    SchemeRouter.openLink(this.view.getContext(), this.view.mGoodsSecond.action);
  }
}
