/*
 * Shows a notice dialog before the user is redirected to an overseas store site. The notice has
 * three inline links that each open an agreement page, and two buttons handled by
 * MedicineAlertClickListener with codes 0 and 1. A static check uses a stored agreement time to
 * decide whether the notice is due again.
 */
package com.zalmetra.mobileshop.biz.popup;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.DialogCenterActivity;
import com.zalmetra.mobileshop.R;
import app.popup.MedicineAlertClickListener;
import app.util3.DisplayOptionPrefs;
import app.login.listeners.UserSession;

public class MedicineAlertActivity extends DialogCenterActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Reads the agreement time stored under a fixed prefix plus the device token; 0 means nothing
     * is stored. An agreement 25 hours ago gives 90,000,000 ms, which is above 86,400,000, so the
     * method returns true.
     */
    public static boolean isProtocolExpired() {
        long agreeTime = DisplayOptionPrefs.getLong2("AGREED_MEDICINE_PROTOCOL" + UserSession.getInstance().getDeviceToken(), 0L);
        // 一天时间内只询问一次
        return agreeTime == 0 || System.currentTimeMillis() - agreeTime > 1000 * 60 * 60 * 24;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_warning_dialog);

        TextView dialogTitle = (TextView) findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) findViewById(R.id.dialog_content);

        //使用SpannableStringBuilder，对TextView中的文字分段，分别设置字体颜色和点击事件
        SpannableStringBuilder ssb = new SpannableStringBuilder("您将要跳转的是位于香港的示例商城海外站，相关服务将由香港企业Example Traders Ltd提供。" +
                "另请您特别关注：如果您所要购买的商品属于境外药品，请您仔细阅读说明书并按说明使用或在药师指导下购买和使用，" +
                "且仅可自用，不得进行二次转售。为更好的保护您的权益，需要您同意授权海外站的《用户服务协议》 " +
                "《隐私政策》 《用户购买条款》 ，祝您购物愉快。");
        // The offsets are fixed indexes into the text above, in ascending ranges that do not
        // overlap. Editing the sentence shifts every range, so the offsets must be recounted
        // together with any text change.
        ssb.setSpan(new MedicineRulesLinkSpan577(this), 142, 150, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new MedicineRulesLinkSpan579(this), 151, 157, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new MedicineRulesLinkSpan578(this), 158, 166, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //使得点击事件生效
        dialogContent.setMovementMethod(LinkMovementMethod.getInstance());
        dialogContent.setHighlightColor(Color.TRANSPARENT);
        dialogContent.setText(ssb);

        TextView sure = (TextView) findViewById(R.id.dialog_ok);
        // Confirm passes code 0 and cancel passes code 1 to the same listener class.
        sure.setOnClickListener(new MedicineAlertClickListener(this, 0));

        View cancel = findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new MedicineAlertClickListener(this, 1));
    }
}
