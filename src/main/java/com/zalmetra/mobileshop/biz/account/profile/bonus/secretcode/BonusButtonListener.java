package com.zalmetra.mobileshop.biz.account.profile.bonus.secretcode;

import android.view.View;

import app.click.SchemeRouter;
import com.zalmetra.mobileshop.biz.secretcode.protocol.ExchangeResultBonusInfo;

/**
 * OK on the bonus result opens the link in info.action and then finishes the dialog, so going back
 * skips it.
 */
class BonusButtonListener implements View.OnClickListener {
    final SubmitSecretOrderResultActivity activity;
    final ExchangeResultBonusInfo info;

    BonusButtonListener(SubmitSecretOrderResultActivity activity, ExchangeResultBonusInfo exchangeResultBonusInfo) {
        this.activity = activity;
        this.info = exchangeResultBonusInfo;
    }

    @Override
    public void onClick(View view) {
        SchemeRouter.openLink(this.activity.getActivity(), this.info.action);
        this.activity.finish();
    }
}
