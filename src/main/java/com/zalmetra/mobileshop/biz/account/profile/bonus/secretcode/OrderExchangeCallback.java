/*
 * Receives the outcome of a submitted code. On a result it casts the data to ExchangeResult, opens
 * the result dialog with it, then empties the activity's input field so the used code is gone.
 */
package com.zalmetra.mobileshop.biz.account.profile.bonus.secretcode;

import app.net.callback.TaskCallback;
import exchange.ExchangeResult;
import notice.RequestError;

class OrderExchangeCallback implements TaskCallback {
    final SubmitSecretOrderActivity activity;

    OrderExchangeCallback(SubmitSecretOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tag, boolean isReCreate, Object data) {
        ExchangeResult result = (ExchangeResult) data;
        SubmitSecretOrderResultActivity.start(this.activity.getActivity(), result);
        this.activity.codeInput.setText("");
    }

    @Override
    public void onMessage(String tag, RequestError e) {
    }
}
