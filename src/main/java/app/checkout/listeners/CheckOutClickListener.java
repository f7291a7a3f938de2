/*
 * Routes a tap to a checkout step chosen by the action code fixed at construction. Codes 0 to 3
 * each call a CheckOutActivity handler or open the identity list, and any other code saves the
 * manual address.
 */
package app.checkout.listeners;

import android.view.View;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.biz.account.setting.identify.IdentifyListActivity;
import com.zalmetra.mobileshop.biz.checkout.CheckOutActivity;

public final class CheckOutClickListener implements View.OnClickListener {
  public final int action;
  public final CheckOutActivity activity;

  public CheckOutClickListener(CheckOutActivity activity, int action)
  {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    switch (this.action)
    {
    case 0:
    	CheckOutActivity.onNewUserAddressClick(activity, view);
    	return;
    case 1:
    {
    	BaseActivity activity = this.activity;
        int i = CheckOutActivity.DEFAULT_STATE;
        // Opens the identity list from the host activity with the arguments true and 4, without
        // going through a CheckOutActivity handler.
        IdentifyListActivity.start(activity.getActivity(), true, 4);
        return;
    }
    case 2:
        CheckOutActivity.onExpressClick(activity, view);
    	return;
    case 3:
        CheckOutActivity.onManualAddressCloseClick(activity, view);
    	return;
    }
    CheckOutActivity.onManualAddressSaveClick(activity, view);
  }
}
