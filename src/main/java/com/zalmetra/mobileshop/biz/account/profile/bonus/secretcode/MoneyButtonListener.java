package com.zalmetra.mobileshop.biz.account.profile.bonus.secretcode;

import android.view.View;

import app.click.SchemeRouter;
import com.zalmetra.mobileshop.biz.secretcode.protocol.ExchangeResultMoneyInfo;

/**
 * OK on the money result opens the link in info.action and then finishes the dialog, so going back
 * skips it.
 */
class MoneyButtonListener implements View.OnClickListener {
    final SubmitSecretOrderResultActivity activity;
    final ExchangeResultMoneyInfo info;

    MoneyButtonListener(SubmitSecretOrderResultActivity activity, ExchangeResultMoneyInfo exchangeResultMoneyInfo) {
        this.activity = activity;
        this.info = exchangeResultMoneyInfo;
    }

    @Override
    public void onClick(View view) {
        SchemeRouter.openLink(this.activity.getActivity(), this.info.action);
        this.activity.finish();
    }
}
