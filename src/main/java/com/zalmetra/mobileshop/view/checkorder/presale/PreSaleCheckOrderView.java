/*
 * Drives the pre-sale checkout panel. initViews finds the rows and routes their clicks, and the
 * consent check box, back to this view. updatePayment pushes order and payment data into the
 * payment and total rows. onClick turns taps into back, expand or collapse, phone binding, or
 * submit, and submit is allowed only after the check box has reported checked through
 * onCheckedChanged. While attached to a window, the view listens on the default EventBus and hides
 * the phone-verify row when an event of type 25 arrives.
 */
package com.zalmetra.mobileshop.view.checkorder.presale;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.utils.UIUtils;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.BindPhoneActivity;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.view.checkorder.PopAbsCheckOrderView;
import com.zalmetra.mobileshop.view.checkorder.PopCheckOrderItemView;
import com.zalmetra.mobileshop.view.checkorder.PopCheckOrderPaymentView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 预售
 */
public class PreSaleCheckOrderView extends PopAbsCheckOrderView implements CompoundButton.OnCheckedChangeListener {

    private PopCheckOrderPaymentView paymentView; //付款方式
    private PreSaleTotalItemView totalView; //付款金额
    private View submitView;
    /**
     * Starts false and changes only through onCheckedChanged from the consent row's check box;
     * onClick reads it to gate submission.
     */
    private boolean protocolChecked;
    private TextView tipsView;
    private View tipsContainer;
    private View phoneVerifyView;


    public PreSaleCheckOrderView(Context context) {
        super(context);
    }

    public PreSaleCheckOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.check_order_view_pre_sale;
    }

    /**
     * Needs initViews to have run so both rows exist; the same order and payment go to both rows,
     * with address, bonus and coupon left null.
     */
    public final void updatePayment(Payment payment, OrderInfo o) {
        this.paymentView.bindData(o, null, null, payment, null);
        this.totalView.bindData(o, null, null, payment, null);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.check_order_back: //返回
                if (this.animListener != null) {
                    this.animListener.onBack();
                    return;
                }
                return;
            case R.id.down_payment_protocol:
            case R.id.check_order_payment: //付款方式、定金协议
                PopCheckOrderItemView v2 = (PopCheckOrderItemView) v;
                Animation anim = v2.getAnimation();
                // Taps are ignored on rows without an expand indicator and while the row's
                // animation is still running. If some row is already selected, the tap collapses
                // it instead of selecting this one, so a second tap acts as a toggle.
                if (v2.hasExpandIndicator() && (anim == null || anim.hasEnded())) {
                    if (this.itemSelected) {
                        animateExpand(false);
                        return;
                    } else {
                        selectItem(v);
                        return;
                    }
                } else {
                    return;
                }
            case R.id.check_order_submit:  //底部提交按钮
                // Without consent the listener is never told, and a toast asks the user to accept
                // the pre-sale agreement.
                if (this.protocolChecked) {
                    if (this.animListener != null) {
                        this.animListener.onSubmit();
                        return;
                    }
                    return;
                }
                UIUtils.showToast(getContext(), "请同意预售协议", Toast.LENGTH_SHORT);
                return;
            case R.id.phone_verify:
                BindPhoneActivity.launch(getContext());
            default:
                return;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.protocolChecked = isChecked;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        findViewById(R.id.check_order_back).setOnClickListener(this);
        this.tipsView = (TextView) findViewById(R.id.check_order_tips);
        this.tipsContainer = findViewById(R.id.check_order_tips_container);
        phoneVerifyView = findViewById(R.id.phone_verify);
        // The phone-verify row is clickable and visible only for users whose phone is not yet
        // verified; otherwise it stays hidden and gets no listener.
        if (!UserInfo.getInstance().isPhoneVerified()) {
            phoneVerifyView.setOnClickListener(this);
            phoneVerifyView.setVisibility(View.VISIBLE);
        } else {
            phoneVerifyView.setVisibility(View.GONE);
        }
        PreSaleProtocolItemView downPaymentProtocolView = (PreSaleProtocolItemView) findViewById(R.id.down_payment_protocol);
        // This view receives the consent check box changes, which feed protocolChecked.
        downPaymentProtocolView.setOnCheckChangeListener(this);
        downPaymentProtocolView.setTag(1);
        downPaymentProtocolView.setOnClickListener(this);
        this.paymentView = (PopCheckOrderPaymentView) findViewById(R.id.check_order_payment);
        this.paymentView.setOnClickListener(this);
        this.paymentView.setTag(0);
        this.submitView = findViewById(R.id.check_order_submit);
        this.submitView.setOnClickListener(this);
        this.totalView = (PreSaleTotalItemView) findViewById(R.id.down_payment_total);
    }

    public void setTips(String tips) {
        this.tipsView.setText(tips);
    }

    public void setTipsVisible(int visibility) {
        this.tipsContainer.setVisibility(visibility);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        if (event.getType() == 25) {
            // Posted so the visibility change runs on the UI thread, whichever thread the bus
            // delivered the event on.
            post(new Runnable() {
                @Override
                public void run() {
                    phoneVerifyView.setVisibility(GONE);
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment and undone in onDetachedFromWindow, so the bus
        // holds no reference to a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
