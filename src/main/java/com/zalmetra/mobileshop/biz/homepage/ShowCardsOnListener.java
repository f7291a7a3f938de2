/*
 * Confirming the dialog turns free-tax mode on, passing true as the second argument; cancelling
 * does nothing.
 */
package com.zalmetra.mobileshop.biz.homepage;

import app.config.AppConfig;
import app.popup.DialogFactory;

public final class ShowCardsOnListener implements DialogFactory.ConfirmCancelListener {

    ShowCardsOnListener() {
    }

    @Override
    public void onConfirm() {
        AppConfig.setFreeTaxMode(true, true);
    }

    @Override
    public void onCancel() {
    }

}
