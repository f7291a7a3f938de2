/*
 * Click handler for a regular-purchase process entry. It keeps the process it was built for and,
 * by mode, asks the owner view to modify, cancel or skip that same process.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.view.View;

import com.zalmetra.mobileshop.biz.order.protocol.regular.RegularProcess;

public final class RegularBuyClickListener implements View.OnClickListener {
    public final int mode;
    public final RegularBuyProcessView owner;
    public final RegularProcess process;

    public RegularBuyClickListener(RegularBuyProcessView view, RegularProcess regularProcess, int i) {
        this.mode = i;
        this.owner = view;
        this.process = regularProcess;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.owner.onModifyClick(this.process);
                return;
            case 1:
                this.owner.onCancelClick(this.process);
                return;
            // Any mode other than 0 or 1 means skip.
            default:
                this.owner.onSkipClick(this.process);
                return;
        }
    }
}
