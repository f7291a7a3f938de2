/*
 * Routes a click to one of three static handlers on EditAddressFragment, chosen by the action code
 * given at construction, so one class can serve several buttons.
 */
package app.ui.listener;

import android.view.View;

import com.zalmetra.mobileshop.biz.address.editaddress.EditAddressFragment;

public final class EditAddressClickListener implements View.OnClickListener {
    public final EditAddressFragment fragment;
    public final int action;

    public EditAddressClickListener(EditAddressFragment editAddressFragment, int i) {
        this.action = i;
        this.fragment = editAddressFragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 toggles the recognize area and 1 clears its input; every other value, not only 2, runs
        // recognition.
        switch (this.action) {
            case 0:
                EditAddressFragment.toggleRecognizeArea(this.fragment, view);
                return;
            case 1:
                EditAddressFragment.clearRecognizeInput(this.fragment, view);
                return;
            default:
                EditAddressFragment.recognizeInput(this.fragment, view);
                return;
        }
    }
}
