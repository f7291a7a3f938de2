/*
 * Routes clicks from the age-grant dialog's buttons to the dialog fragment. Each button gets its
 * own listener instance, and the integer action fixed at construction chooses the handler.
 */
package app.checkout.click;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.zalmetra.mobileshop.biz.checkout.fragment.AdultGrantDialogFragment;

public final class AdultGrantClickListener implements View.OnClickListener {
    public final int action;
    public final AdultGrantDialogFragment fragment;

    public AdultGrantClickListener(AdultGrantDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 dismisses the dialog and 1 calls sendCode. Any other value, including a
        // negative one, calls submit, so a new action needs its own case above default.
        switch (action) {
            case 0:
                DialogFragment fragment = this.fragment;
                int DEFAULT_FLAG = AdultGrantDialogFragment.DEFAULT_FLAG;
                fragment.dismiss();
                return;
            case 1:
                AdultGrantDialogFragment.sendCode(this.fragment, view);
                return;
            default:
                AdultGrantDialogFragment.submit(this.fragment, view);
        }
    }
}
