/*
 * At the start of the animation, it starts the activity's resend countdown and reports a
 * register-show event, built from source 57, to AnalysisReporter.
 */
package com.zalmetra.mobileshop.biz.account.session

import app.analysis.AnalysisReporter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.zalmetra.mobileshop.biz.analysis.Analysis

class HalfPanelEnterListener internal constructor(private val activity: PhoneNumberLoginHalfPanelActivity) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        PhoneNumberLoginHalfPanelActivity.startResendTimer(activity)
        AnalysisReporter.reportRegisterShow(Analysis.Register.ofSource(57), true)
    }
}
