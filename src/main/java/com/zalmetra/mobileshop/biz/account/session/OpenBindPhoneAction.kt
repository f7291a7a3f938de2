/*
 * Opens the bind-phone input screen from the half-panel login, then closes the panel. A logged-in
 * user gets only the registration source extra. Otherwise a register view is reported, and the
 * OAuth data, the half-panel flag and the JS-call flag are passed as well.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.content.Context
import android.content.Intent

import app.analysis.AnalysisReporter
import app.login.listeners.UserSession

import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.biz.account.protocol.OAuth
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis

internal class OpenBindPhoneAction(
        private val activity: PhoneNumberLoginHalfPanelActivity,
        private val oAuth: OAuth
) : Function0<Unit> {

    override fun invoke() {
        // The !! throws if the panel's host activity is null.
        val context = activity.getActivity()!!
        val registerFrom = Analysis.Register.ofSource(54)
        val isCalledByJS = activity.isCalledByJS()
        if (UserSession.isLoggedIn()) {
            val intent = Intent(context, BindPhoneInputNumberActivity::class.java)
            intent.putExtra("from", registerFrom)
            context.startActivity(intent)
        } else {
            AnalysisReporter.reportRegisterView(registerFrom)
            val intent = Intent(context, BindPhoneInputNumberActivity::class.java)
            intent.putExtra("oAuth", oAuth)
            intent.putExtra("from", registerFrom)
            intent.putExtra("isHalfPanel", true)
            intent.putExtra("isCalledByJS", isCalledByJS)
            if (context !is BaseActivity) {
            }
            context.startActivity(intent)
        }
        // Runs on both branches after startActivity, so the panel closes once the next screen has
        // been launched.
        activity.finishPanel()
    }
}
