/*
 * Handles the result of a coupon claim for a CouponDialog: a failure just dismisses the dialog,
 * while success shows a bottom toast and then dismisses it.
 */
package coupon;

import com.zalmetra.mobileshop.R;

import app.net.callback.TaskCallback;
import app.util3.ViewUtils;
import notice.RequestError;

class BonusCallback implements TaskCallback {
    final CouponDialog dialog;

    BonusCallback(CouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onMessage(String tag, RequestError error) {
        dialog.dismiss();
    }

    @Override
    public void onResult(String tag, boolean noError, Object data) {
        Boolean success = (Boolean) data;
        // Skips the toast if the dialog has already closed, for example because its progress
        // animation ended first.
        if (dialog.isShowing()) {
            ViewUtils.showBottomToastRes(dialog.getContext(), R.string.bonus_rec_success);
        }
        dialog.dismiss();
    }
}
