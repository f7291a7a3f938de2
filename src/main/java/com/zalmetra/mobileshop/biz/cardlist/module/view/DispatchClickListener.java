/*
 * Forwards a click to a GoodsOneLeftV3ModuleView: when which is 0 it calls openLinkUrl, and any
 * other value, negative ones included, calls openDetailUrl, each with the clicked view.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

public final class DispatchClickListener implements View.OnClickListener {
   public final int which;
   public final GoodsOneLeftV3ModuleView target;

   public DispatchClickListener(GoodsOneLeftV3ModuleView target, int which) {
      this.which = which;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch(this.which) {
      case 0:
         this.target.openLinkUrl(view);
         break;
      default:
         this.target.openDetailUrl(view);
      }
   }
}
