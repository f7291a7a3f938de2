package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import android.view.View;

import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.popup.AlertImgDialogFragment;
import com.zalmetra.mobileshop.biz.popup.protocol.AlertImage;

/**
 * The close button of the image alert dialog: tracks the close (act 3, as the image's click
 * tracks 2) and dismisses the dialog.
 */
public class AlertCloseClickListener implements View.OnClickListener {
    private final AlertImage alert;
    private final AlertImgDialogFragment dialog;

    public AlertCloseClickListener(AlertImage alert, AlertImgDialogFragment dialog) {
        this.alert = alert;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Analysis.trackBootAd(alert.extras, 3);
        dialog.dismiss();
    }
}
