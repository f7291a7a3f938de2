/*
 * Handles the user-agreement dialog for StartActivity. Agreeing stores the "show_protocol" flag,
 * runs the full app init, tracks the acceptance, requests the A/B config and sets
 * AppConfig.showProtocol. Refusing stores "refused_user_protocol" and only sets up app constants.
 * Both paths then continue the splash through initAdLayout.
 */
package com.zalmetra.mobileshop.biz.splash;

import app.config.AppConfig;
import app.popup.ProtocolDialogs;
import app.util3.DisplayOptionPrefs;

import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.config.ConfigRequester;

class ProtocolDecisionListener implements ProtocolDialogs.ProtocolCallback {
    final StartActivity activity;

    ProtocolDecisionListener(StartActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onAgree() {
        DisplayOptionPrefs.putBoolean2("show_protocol", true);
        ZalmetraApp.init(false);
        Analysis.trackUserAgreementDialog(true);
        ConfigRequester.requestAbConfig();
        AppConfig.showProtocol = true;
        this.activity.initAdLayout();
    }

    @Override
    public void onDisagree() {
        DisplayOptionPrefs.putBoolean2("refused_user_protocol", true);
        ZalmetraApp.initAppConstants();
        this.activity.initAdLayout();
    }
}
