/*
 * Routes a click to one of three GoodsOneLeftWithIndexModuleView methods, chosen by the type fixed
 * at construction. Type 0 calls openJumpUrl, type 1 calls openJumpUrlSafely, and any other value
 * calls openMarkUrl.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

public final class SwitchClickListener implements View.OnClickListener
{
  public final int type;
  public final GoodsOneLeftWithIndexModuleView target;

  public SwitchClickListener(GoodsOneLeftWithIndexModuleView target, int type)
  {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (this.type) {
        case 0:
            this.target.openJumpUrl();
            break;
        case 1:
            this.target.openJumpUrlSafely();
            break;
        default:
            this.target.openMarkUrl();
            break;
    }
  }
}
