/*
 * Launches the bind-phone input screen from the login custom view, using the same two branches as
 * OpenBindPhoneAction. It first resets the pending login state. It reads the half-panel and
 * JS-call flags from the custom view instead of fixing them, and it finishes nothing afterwards.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.app.Activity
import android.content.Intent

import app.analysis.AnalysisReporter
import app.login.listeners.UserSession

import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.biz.account.protocol.OAuth
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis

internal class ShanYanBindPhoneAction(
        private val activity: Activity,
        private val oAuth: OAuth,
        private val customView: ShanYanLoginCustomView
) : Function0<Unit> {

    override fun invoke() {
        // The reset comes before either launch, so it happens for logged-in and logged-out users
        // alike.
        LoginSessionManager.resetPendingState()
        val registerFrom = Analysis.Register.ofSource(54)
        val isHalfPanel = customView.halfPanel
        val isCalledByJS = customView.calledByJS
        if (UserSession.isLoggedIn()) {
            val intent = Intent(activity, BindPhoneInputNumberActivity::class.java)
            intent.putExtra("from", registerFrom)
            this.activity.startActivity(intent)
        } else {
            AnalysisReporter.reportRegisterView(registerFrom)
            val intent = Intent(activity, BindPhoneInputNumberActivity::class.java)
            intent.putExtra("oAuth", oAuth)
            intent.putExtra("from", registerFrom)
            // Taken from customView.halfPanel, so this can be false, whereas OpenBindPhoneAction
            // always sends true.
            intent.putExtra("isHalfPanel", isHalfPanel)
            intent.putExtra("isCalledByJS", isCalledByJS)
            if (activity is BaseActivity) {
            } else {
            }
            this.activity.startActivity(intent)
        }
    }
}
