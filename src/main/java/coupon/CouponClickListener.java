/*
 * Click handler that forwards each tap to CouponDialog.redeem for the dialog it was built with.
 */
package coupon;

import android.view.View;

class CouponClickListener implements View.OnClickListener {
    final CouponDialog dialog;

    CouponClickListener(CouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CouponDialog.redeem(dialog);
    }
}
