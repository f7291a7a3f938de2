/*
 * Routes clicks to one of two static handlers on BottomTabActivity, chosen by the index given at
 * construction. Index 0 calls onNavClick and any other value calls onRetryClick, each with the
 * activity and the clicked view.
 */
package app.cardlist.click;

import android.view.View;

import com.zalmetra.mobileshop.biz.cardlist.bottomtab.BottomTabActivity;

public final class BottomTabClickListener implements View.OnClickListener {

  public final int index;

  public final BottomTabActivity activity;

  public BottomTabClickListener(BottomTabActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (index) {
      case 0: {
        BottomTabActivity.onNavClick(this.activity, view);
        break;
      }
      default: {
        BottomTabActivity.onRetryClick(this.activity, view);
        break;
      }
    }
  }
}
