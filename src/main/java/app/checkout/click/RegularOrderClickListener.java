/*
 * Dispatches clicks on the order screen's address controls to static handlers on the fragment,
 * chosen by the action code given at construction.
 */
package app.checkout.click;

import android.view.View;

import com.zalmetra.mobileshop.biz.checkout.fragment.RegularOrderFragment;

public final class RegularOrderClickListener implements View.OnClickListener {
    public final int action;
    public final RegularOrderFragment fragment;

    public RegularOrderClickListener(RegularOrderFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 goes to onAddAddressClick, 1 to onDialogCloseClick, and every other value to
        // onDialogSaveClick. Each handler receives the fragment and the clicked view.
        switch (action) {
            case 0:
                RegularOrderFragment.onAddAddressClick(this.fragment, view);
                return;
            case 1:
                RegularOrderFragment.onDialogCloseClick(this.fragment, view);
                return;
            default:
                RegularOrderFragment.onDialogSaveClick(this.fragment, view);
        }
    }
}
