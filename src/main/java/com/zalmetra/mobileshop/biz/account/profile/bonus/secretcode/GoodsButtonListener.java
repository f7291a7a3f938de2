package com.zalmetra.mobileshop.biz.account.profile.bonus.secretcode;

import android.view.View;

import app.click.SchemeRouter;
import com.zalmetra.mobileshop.biz.secretcode.protocol.ExchangeResultGoodsInfo;

/**
 * OK on the goods result opens the link in info.action and then finishes the dialog, so going back
 * skips it.
 */
class GoodsButtonListener implements View.OnClickListener {
    final SubmitSecretOrderResultActivity activity;
    final ExchangeResultGoodsInfo info;

    GoodsButtonListener(SubmitSecretOrderResultActivity activity, ExchangeResultGoodsInfo exchangeResultGoodsInfo) {
        this.activity = activity;
        this.info = exchangeResultGoodsInfo;
    }

    @Override
    public void onClick(View view) {
        SchemeRouter.openLink(this.activity.getActivity(), this.info.action);
        this.activity.finish();
    }
}
