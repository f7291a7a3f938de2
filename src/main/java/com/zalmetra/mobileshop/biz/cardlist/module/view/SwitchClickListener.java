package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

public final class SwitchClickListener implements View.OnClickListener
{
  public final int type;
  public final RankModuleView target;

  public SwitchClickListener(RankModuleView target, int type)
  {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    // Type 0 calls openJumpUrl and type 1 calls openJumpUrlSafely; every other value falls through
    // to openMarkUrl.
    switch (this.type) {
        case 0:
            RankModuleView.openJumpUrl(this.target, view);
            break;
        case 1:
            RankModuleView.openJumpUrlSafely(this.target, view);
            break;
        default:
            RankModuleView.openMarkUrl(this.target, view);
            break;
    }
  }
}
