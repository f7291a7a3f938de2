/*
 * Shows the order-status cell of the profile screen: four entries with count badges and an
 * all-orders entry, plus an optional animated bubble image. onFinishInflate finds the badges and
 * registers this view on the five entries. bindData shows each badge only for a positive count
 * while signed in and hides all of them when signed out, then shows the bubble whenever UserInfo
 * carries an image URL. onClick checks login first, sending signed-out users to registration, and
 * otherwise opens OrderListActivity with a code for the tapped entry.
 */
package com.zalmetra.mobileshop.view.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.OrderListActivity;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.view.NetImageView;

public class ProfileDetailOrderView extends ProfileDetailCell implements View.OnClickListener {
    private TextView waitCommentNum;
    private TextView waitPayNum;
    private TextView waitReceiptNum;
    private TextView waitShipNum;
    private NetImageView bubbleView;

    public ProfileDetailOrderView(@NonNull Context context) {
        super(context);
    }

    public ProfileDetailOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews(){
        findViewById(R.id.profile_payment_order_all).setOnClickListener(this);
        waitPayNum = (TextView) findViewById(R.id.profile_payment_wait_pay_num);
        findViewById(R.id.profile_payment_wait_pay).setOnClickListener(this);
        waitReceiptNum = (TextView) findViewById(R.id.profile_payment_wait_receipt_num);
        findViewById(R.id.profile_payment_wait_receipt).setOnClickListener(this);
        waitCommentNum = (TextView) findViewById(R.id.profile_payment_wait_comment_num);
        findViewById(R.id.profile_payment_wait_comment).setOnClickListener(this);
        waitShipNum = (TextView) findViewById(R.id.profile_payment_wait_ship_num);
        findViewById(R.id.profile_payment_wait_ship).setOnClickListener(this);
        bubbleView = (NetImageView) findViewById(R.id.bubble_view);
    }

    @Override
    public final void bindData(UserInfo userInfo) {
        // userInfo.orderNum is read only in this branch, so it must be non-null whenever the user
        // is signed in.
        if (isLoggedIn()) {
            // A badge appears only for a count above zero: waitPayCount 2 shows "2", while 0 or a
            // negative value hides the badge instead of showing "0".
            if (userInfo.orderNum.waitPayCount > 0) {
                waitPayNum.setVisibility(VISIBLE);
                waitPayNum.setText(String.valueOf(userInfo.orderNum.waitPayCount));
            } else {
                waitPayNum.setVisibility(GONE);
            }
            if (userInfo.orderNum.waitShipCount > 0) {
                waitShipNum.setVisibility(VISIBLE);
                waitShipNum.setText(String.valueOf(userInfo.orderNum.waitShipCount));
            } else {
                waitShipNum.setVisibility(GONE);
            }
            if (userInfo.orderNum.waitReceiptCount > 0) {
                waitReceiptNum.setVisibility(VISIBLE);
                waitReceiptNum.setText(String.valueOf(userInfo.orderNum.waitReceiptCount));
            } else {
                waitReceiptNum.setVisibility(GONE);
            }
            if (userInfo.orderNum.waitCommentCount > 0) {
                waitCommentNum.setVisibility(VISIBLE);
                waitCommentNum.setText(String.valueOf(userInfo.orderNum.waitCommentCount));
            } else {
                waitCommentNum.setVisibility(GONE);
            }
        } else {
            // Signed out, every badge is hidden whatever counts userInfo holds.
            waitPayNum.setVisibility(GONE);
            waitShipNum.setVisibility(GONE);
            waitReceiptNum.setVisibility(GONE);
            waitCommentNum.setVisibility(GONE);
        }
        // The bubble does not depend on login state: any non-empty adImg shows it.
        if (!TextUtils.isEmpty(userInfo.adImg)){
            bubbleView.setVisibility(VISIBLE);
            // A controller is built rather than calling setImageURI so that setAutoPlayAnimations
            // makes animated images start playing once loaded.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(userInfo.adImg)
                    .setAutoPlayAnimations(true)
                    .build();
            bubbleView.setController(controller);
        } else {
            bubbleView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The login check comes before the id switch, so a signed-out tap on any entry starts
        // registration with the PROFILE_ORDER source and opens no order list.
        if (checkLogin()) {
            switch (v.getId()) {
                case R.id.profile_payment_wait_pay:
                    // Each entry passes its own code: wait pay 0, wait ship 10, wait receipt 20,
                    // wait comment 30, all orders -1. The cast requires the hosting context to be
                    // a BaseActivity.
                    OrderListActivity.launch((BaseActivity) getContext(), 0);
                    break;
                case R.id.profile_payment_wait_ship:
                    OrderListActivity.launch((BaseActivity) getContext(), 10);
                    break;
                case R.id.profile_payment_wait_receipt:
                    OrderListActivity.launch((BaseActivity) getContext(), 20);
                    break;
                case R.id.profile_payment_wait_comment:
                    OrderListActivity.launch((BaseActivity) getContext(), 30);
                    break;
                case R.id.profile_payment_order_all:
                    OrderListActivity.launch((BaseActivity) getContext(), -1);
                    break;
            }
        }
    }

    /**
     * Returns true when signed in; otherwise starts registration as a side effect and returns
     * false.
     */
    private boolean checkLogin(){
        if (!isLoggedIn()) {
            ActivityUtils.startRegisterActivity(getContext(), Analysis.Register.of(Analysis.Register.PROFILE_ORDER));
            return false;
        }
        return true;
    }
}
