/*
 * A centred dialog that asks the user to rate the app: it inflates its layout, gives each of its
 * three buttons a click listener, and reports each stage to analytics through reportRateAction.
 * Showing the dialog reports code 1 and stopping it reports code 2. The feedback path opens a web
 * page and reports 4, and the market path starts a market intent and reports 3. Both paths then
 * dismiss the dialog.
 */
package com.zalmetra.mobileshop.biz.account.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.EnumValueUtils
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.databinding.ActivityAppCommentBinding
import app.profile.CommentDialogClickListener
import app.security.ToastUtils2
import java.util.HashMap

class AppCommentDialog(context: Context) : AlertDialog(context, R.style.Dialog_Center) {

    /**
     * lateinit, so reading it before onCreate runs throws.
     */
    private lateinit var binding: ActivityAppCommentBinding

    fun onFeedbackClick(v: View?) {
        ShoppingWebActivity.start2(context, "https://m.shop.example/user/feedBack", false)
        reportRateAction(4)
        dismiss()
    }

    fun onMarketClick(v: View?) {
        // Opens this app's page in the installed app market
        val packageName = context.packageName
        try {
            // An empty package name skips the launch, but the code still reports 3 and dismisses.
            if (!TextUtils.isEmpty(packageName)) {
                val uri = Uri.parse("market://details?id=$packageName")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (!TextUtils.isEmpty("")) {
                    intent.setPackage("")
                }
                // Needed so that startActivity works even when the dialog's context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            ToastUtils2.show(context, "未安装应用市场")
            e.printStackTrace()
        }
        reportRateAction(3)
        dismiss()
    }

    /**
     * Builds a fresh map on each call; mt is the stage code (1 shown, 2 stopped, 3 market, 4
     * feedback) and passes through EnumValueUtils.ratingPromptCode before it is tracked.
     */
    private fun reportRateAction(mt: Int) {
        val params = HashMap<String, String>()
        val ent = "2"
        params["ent"] = ent
        params["mt"] = EnumValueUtils.ratingPromptCode(mt)
        Analysis.trackEvent("rateUsPopUp", params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppCommentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The second argument tells the shared listener class which button it serves: 0 praise, 1
        // complaint, 2 cancel.
        binding.btnPraise.setOnClickListener(CommentDialogClickListener(this, 0))
        binding.btnComplaint.setOnClickListener(CommentDialogClickListener(this, 1))
        binding.btnCancel.setOnClickListener(CommentDialogClickListener(this, 2))
    }

    override fun onStart() {
        super.onStart()
        reportRateAction(1)
    }

    override fun onStop() {
        super.onStop()
        reportRateAction(2)
    }
}
