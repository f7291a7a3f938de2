/*
 * Handles a tap in a checkout exit dialog that carries countdown timers: action 0 calls the
 * confirm handler and any other code calls the cancel handler, each receiving the activity, the
 * timer array, the dialog and the view.
 */
package app.checkout.listeners;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;

import com.zalmetra.mobileshop.biz.checkout.CheckOutActivity;

public final class CheckOutTimerClickListener implements View.OnClickListener
{
    public final CheckOutActivity activity;
    /**
     * The same array reference is passed on, so a handler sees whatever the array holds at tap
     * time.
     */
    public final CountDownTimer[] timers;
    public final Dialog dialog;
    public final int action;

    public CheckOutTimerClickListener(CheckOutActivity activity, CountDownTimer[] timers, Dialog dialog, int action)
    {
      this.action = action;
      this.activity = activity;
      this.timers = timers;
      this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
    	switch (action)
        {
        case 0:
      	  CheckOutActivity.onVirginExitConfirmClick(activity, timers, dialog, view);
      	  return;
        }
      CheckOutActivity.onVirginExitCancelClick(activity, timers, dialog, view);
      return;
    }
}
