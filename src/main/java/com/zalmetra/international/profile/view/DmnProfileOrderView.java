/*
 * Shows the order shortcut row of the profile list: counts for pending payment, shipping and
 * receipt, an optional GIF bubble, and taps that go to the listener inherited from
 * ProfileDetailCell. onFinishInflate looks up the child views, wires the clicks and positions the
 * bubble. bind then fills the counts and the padding from a UserInfo. A tap while logged out opens
 * the login screen instead of reaching the listener.
 */
package com.zalmetra.international.profile.view;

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
import com.zalmetra.mobileshop.biz.account.profile.widget.ProfileDetailCell;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

public class DmnProfileOrderView extends ProfileDetailCell implements View.OnClickListener {

    private TextView waitPayNum;
    private TextView waitReceiptNum;
    private TextView waitShipNum;
    private NetImageView bubbleView;

    public DmnProfileOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(UserInfo userInfo) {
        // Logged-out users see no counts, even when the order numbers are positive. A count of
        // zero or below hides its badge.
        if (UserSession.isLoggedIn()) {
            if (userInfo.getOrderNum().pendingPay > 0) {
                waitPayNum.setVisibility(View.VISIBLE);
                waitPayNum.setText(formatCount(userInfo.getOrderNum().pendingPay));
            } else {
                waitPayNum.setVisibility(View.GONE);
            }
            if (userInfo.getOrderNum().shipped > 0) {
                waitShipNum.setVisibility(View.VISIBLE);
                waitShipNum.setText(formatCount(userInfo.getOrderNum().shipped));
            } else {
                waitShipNum.setVisibility(View.GONE);
            }
            if (userInfo.getOrderNum().awaitReceive > 0) {
                waitReceiptNum.setVisibility(View.VISIBLE);
                waitReceiptNum.setText(formatCount(userInfo.getOrderNum().awaitReceive));
            } else {
                waitReceiptNum.setVisibility(View.GONE);
            }
        } else {
            waitPayNum.setVisibility(View.GONE);
            waitShipNum.setVisibility(View.GONE);
            waitReceiptNum.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userInfo.getIconImage())) {
            bubbleView.setVisibility(View.VISIBLE);
            bubbleView.setGifUrl(userInfo.getIconImage());
        } else {
            bubbleView.setVisibility(View.GONE);
        }

        // The bottom padding is 30dp when there is no express list and 13dp when there is one. The
        // adapter adds the express row only when that list is non-empty.
        if (userInfo.getOrderExpressList().isEmpty()) {
            setPadding(0, 0, 0, ViewUtils.dpToPxOrZero(getContext(), 30));
        } else {
            setPadding(0, 0, 0, ViewUtils.dpToPxOrZero(getContext(), 13));
        }
    }

    /**
     * Values up to 99 are shown as-is. 100 or more shows "99+".
     */
    private String formatCount(int count) {
        return count <= 99 ? String.valueOf(count) : "99+";
    }

    @Override
    public void onClick(View v) {
        // When logged out, this starts the login screen with source 23 and skips the listener.
        // When logged in, it passes a code for the tapped button: -1, 0, 10, 20 or 30, unchanged.
        boolean logined = true;
        if (!UserSession.isLoggedIn()) {
            ActivityUtils.startUniversalFullscreenLoginActivity(getContext(), Analysis.Register.ofSource(23));
            logined = false;
        }
        if (logined && listener != null) {
            switch (v.getId()) {
                case R.id.profile_payment_order_all:
                    listener.onOrderClick(-1);
                    break;
                case R.id.profile_payment_wait_pay:
                    listener.onOrderClick(0);
                    break;
                case R.id.profile_payment_wait_ship:
                    listener.onOrderClick(10);
                    break;
                case R.id.profile_payment_wait_receipt:
                    listener.onOrderClick(20);
                    break;
                case R.id.profile_payment_wait_comment:
                    listener.onOrderClick(30);
                    break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fields are assigned here, so bind must not run before inflation finishes.
        findViewById(R.id.profile_payment_order_all).setOnClickListener(this);
        waitPayNum = findViewById(R.id.profile_payment_wait_pay_num);
        findViewById(R.id.profile_payment_wait_pay).setOnClickListener(this);
        waitReceiptNum = findViewById(R.id.profile_payment_wait_receipt_num);
        findViewById(R.id.profile_payment_wait_receipt).setOnClickListener(this);
        waitShipNum = findViewById(R.id.profile_payment_wait_ship_num);
        findViewById(R.id.profile_payment_wait_ship).setOnClickListener(this);
        bubbleView = findViewById(R.id.bubble_view);
        // Centers the bubble over the rightmost of five equal columns between the side margins.
        // Example: a 1080px screen, a 24px margin and a 40px bubble give total (1080 - 48) / 5 =
        // 206 and rightMargin 103 + 24 - 20 = 107. The bubble's center then sits 127px from the
        // right edge, which is the middle of the last column. This relies on RelativeLayout params
        // and a fixed pixel width.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
        int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.profile_detail_order_icon_container_margin);
        int total = (ViewUtils.getScreenWidth(getContext()) - margin * 2) / 5;
        int rightMargin = total / 2 + margin - bubbleView.getLayoutParams().width / 2;
        layoutParams.rightMargin = rightMargin;
        bubbleView.requestLayout();
    }
}
