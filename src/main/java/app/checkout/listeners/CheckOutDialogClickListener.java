/*
 * Handles a tap in a checkout exit dialog: action 0 runs the exit-confirm handler and any other
 * code runs the cancel handler, each given the activity, the dialog and the tapped view.
 */
package app.checkout.listeners;

import android.app.Dialog;
import android.view.View;

import com.zalmetra.mobileshop.biz.checkout.CheckOutActivity;

public final class CheckOutDialogClickListener implements View.OnClickListener
{
    public final CheckOutActivity activity;
    public final Dialog dialog;
    public final int action;
    public CheckOutDialogClickListener(CheckOutActivity activity, Dialog dialog, int action)
    {
      this.action = action;
      this.activity = activity;
      this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
      switch (action)
      {
      case 0:
    	  CheckOutActivity.onExitConfirmClick(activity, dialog, view);
    	  return;
      }
      CheckOutActivity.onExitCancelClick(activity, dialog, view);
    }
}
