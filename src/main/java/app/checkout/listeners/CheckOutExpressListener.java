/*
 * Receives the courier chosen in ExpressSelectDialog and hands it, with the checkout activity, to
 * one of two static handlers picked by the action code fixed when the listener is built.
 */
package app.checkout.listeners;

import com.zalmetra.mobileshop.biz.checkout.CheckOutActivity;
import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress;

import checkout.dialog.ExpressSelectDialog;

public final class CheckOutExpressListener implements ExpressSelectDialog.OnExpressSelectedListener
{
    public final int action;
    public final CheckOutActivity activity;

  public CheckOutExpressListener(CheckOutActivity activity, int action)
  {
	  this.action = action;
	  this.activity = activity;
  }

  @Override
  public final void onSelected(OrderExpress express)
  {
      switch (action)
      {
      case 0:
    	CheckOutActivity.onExpressSelected(activity, express);
    	return;
      }
      // Action 0 uses onExpressSelected; every other value uses onExpressReselected.
      CheckOutActivity.onExpressReselected(activity, express);
  }
}
