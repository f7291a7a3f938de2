/*
 * Confirming the dialog turns free-tax mode off, passing true as the second argument; cancelling
 * does nothing.
 */
package com.zalmetra.mobileshop.biz.homepage;

import app.config.AppConfig;
import app.popup.DialogFactory;

public final class ShowCardsOffListener implements DialogFactory.ConfirmCancelListener {

    ShowCardsOffListener() {
    }

    @Override
    public void onConfirm() {
        AppConfig.setFreeTaxMode(false, true);
    }

    @Override
    public void onCancel() {
    }

}
