/*
 * Order summary cell with five entries, four count badges, an optional bubble image and bottom
 * padding that depends on shipment info. onFinishInflate makes this view the click listener of
 * every entry, caches the badge views and places the bubble from the screen width. bind refreshes
 * the badges, the bubble and the padding from a UserInfo. onClick sends a logged-out user to the
 * login screen; otherwise it maps the tapped entry to a fixed code for listener.openOrderList.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.listeners.UserSession;
import app.util3.ViewUtils;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

/**
 * 个人中心的单元格Cell
 */

public class ProfileDetailOrderView extends ProfileDetailCell implements View.OnClickListener {

    private TextView waitPayNum;
    private TextView waitShipNum;
    private TextView waitReceiptNum;
    private TextView waitCommentNum;
    private NetImageView bubbleView;

    public ProfileDetailOrderView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Counts up to 99 show as they are; anything larger shows the fixed text "99+".
     */
    private String formatCount(int i) {
        // Negative values would be printed as digits, but bind passes only positive counts.
        return i <= 99 ? String.valueOf(i) : "99+";
    }

    @Override
    public void bind(UserInfo userInfo) {
        // Badges show only for a logged-in user with a positive count. Zero, negative or logged
        // out hides them. orderNum must be non-null here.
        if (UserSession.isLoggedIn()) {
            // Every branch sets visibility one way or the other, so a reused cell never keeps a
            // badge from an earlier bind.
            if (userInfo.getOrderNum().pendingPay > 0) {
                this.waitPayNum.setVisibility(View.VISIBLE);
                this.waitPayNum.setText(formatCount(userInfo.getOrderNum().pendingPay));
            } else {
                this.waitPayNum.setVisibility(View.GONE);
            }
            if (userInfo.getOrderNum().shipped > 0) {
                this.waitShipNum.setVisibility(View.VISIBLE);
                this.waitShipNum.setText(formatCount(userInfo.getOrderNum().shipped));
            } else {
                this.waitShipNum.setVisibility(View.GONE);
            }
            if (userInfo.getOrderNum().awaitReceive > 0) {
                this.waitReceiptNum.setVisibility(View.VISIBLE);
                this.waitReceiptNum.setText(formatCount(userInfo.getOrderNum().awaitReceive));
            } else {
                this.waitReceiptNum.setVisibility(View.GONE);
            }
            if (userInfo.getOrderNum().awaitComment > 0) {
                this.waitCommentNum.setVisibility(View.VISIBLE);
                this.waitCommentNum.setText(formatCount(userInfo.getOrderNum().awaitComment));
            } else {
                this.waitCommentNum.setVisibility(View.GONE);
            }
        } else {
            // The logged-out path never reads getOrderNum, so the counts may be absent here.
            this.waitPayNum.setVisibility(View.GONE);
            this.waitShipNum.setVisibility(View.GONE);
            this.waitReceiptNum.setVisibility(View.GONE);
            this.waitCommentNum.setVisibility(View.GONE);
        }
        // A null or empty icon URL hides the bubble; any other value is shown through setGifUrl.
        if (!TextUtils.isEmpty(userInfo.getIconImage())) {
            this.bubbleView.setVisibility(View.VISIBLE);
            this.bubbleView.setGifUrl(userInfo.getIconImage());
        } else {
            this.bubbleView.setVisibility(View.GONE);
        }
        // Less bottom padding when shipment info follows, 30dp without it. orderExpressList must not
        // be null.
        if (userInfo.getOrderExpressList().isEmpty()) {
            setPadding(0, 0, 0, ViewUtils.dpToPxOrZero(getContext(), 30));
        } else {
            setPadding(0, 0, 0, ViewUtils.dpToPxOrZero(getContext(), 13));
        }
    }

    @Override
    public void onClick(View view) {
        // z stays true only while a user is logged in; otherwise the login screen is opened and
        // the tap does nothing else.
        boolean z = true;
        if (!UserSession.isLoggedIn()) {
            ActivityUtils.startUniversalFullscreenLoginActivity(getContext(), Analysis.Register.ofSource(23));
            z = false;
        }
        // Also a no-op when no listener has been set.
        if (!z || this.listener == null) {
            return;
        }
        // Fixed codes for openOrderList: -1 for all orders, then 0, 10, 20 and 30 for the pay,
        // ship, receipt and comment entries. Any other id is ignored.
        switch (view.getId()) {
            case R.id.profile_payment_order_all:
                this.listener.openOrderList(-1);
                return;
            case R.id.profile_payment_wait_pay:
                this.listener.openOrderList(0);
                return;
            case R.id.profile_payment_wait_ship:
                this.listener.openOrderList(10);
                return;
            case R.id.profile_payment_wait_receipt:
                this.listener.openOrderList(20);
                return;
            case R.id.profile_payment_wait_comment:
                this.listener.openOrderList(30);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each of these ids must exist in the layout, or findViewById returns null and the call
        // throws.
        findViewById(R.id.profile_payment_order_all).setOnClickListener(this);
        this.waitPayNum = (TextView) findViewById(R.id.profile_payment_wait_pay_num);
        findViewById(R.id.profile_payment_wait_pay).setOnClickListener(this);
        this.waitReceiptNum = (TextView) findViewById(R.id.profile_payment_wait_receipt_num);
        findViewById(R.id.profile_payment_wait_receipt).setOnClickListener(this);
        this.waitCommentNum = (TextView) findViewById(R.id.profile_payment_wait_comment_num);
        findViewById(R.id.profile_payment_wait_comment).setOnClickListener(this);
        this.waitShipNum = (TextView) findViewById(R.id.profile_payment_wait_ship_num);
        findViewById(R.id.profile_payment_wait_ship).setOnClickListener(this);
        this.bubbleView = (NetImageView) findViewById(R.id.bubble_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bubbleView.getLayoutParams();
        // The margin puts the bubble's center half an entry width plus the side margin in from the
        // right edge. Example: a 1080px screen and a 30px margin give (1080 - 60) / 5 / 2 + 30 =
        // 132, and a 40px bubble then gets a right margin of 112px.
        int dimensionPixelOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.profile_detail_order_icon_container_margin);
        // Center the bubble over the second of the five order entries
        layoutParams.rightMargin = (ViewUtils.getScreenWidth(getContext()) - dimensionPixelOffset * 2) / 5 / 2 + dimensionPixelOffset - this.bubbleView.getLayoutParams().width / 2;
        // The params were changed in place, so a new layout pass is needed for the margin to take
        // effect.
        this.bubbleView.requestLayout();
    }
}
