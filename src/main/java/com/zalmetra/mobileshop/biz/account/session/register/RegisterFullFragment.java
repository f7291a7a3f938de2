/*
 * Full-screen registration variant with its own layout, a link back to login reported through
 * toLoginListener, and a password-visibility toggle using white and gray eye icons. In
 * onViewInflated it registers a KeyboardHelper listener that tightens margins on the icon,
 * protocol and WeChat-tips views when the flag is true and restores wider ones otherwise. The
 * helper is created there and released in onDestroy.
 */
package com.zalmetra.mobileshop.biz.account.session.register;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.R;
import app.util3.ViewUtils;
import keyboard.KeyboardHelper;

public class RegisterFullFragment extends RegisterBaseFragment {
    private KeyboardHelper keyboardHelper;
    private View iconContainer;
    private View protocolContainer;
    private View bindWeixinTips;
    /**
     * Set by the owner; when null, tapping register_to_login does nothing.
     */
    public RegisterToLoginListener toLoginListener;
    public interface RegisterToLoginListener {
        void onBackToLogin();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register_full;
    }

    @Override
    public void onViewInflated(View view) {
        this.bindWeixinTips = view.findViewById(R.id.bindWeixinTips);
        this.protocolContainer = view.findViewById(R.id.protocol_container);
        this.iconContainer = view.findViewById(R.id.icon_container);
        view.findViewById(R.id.register_to_login).setOnClickListener(this);
        this.keyboardHelper = new KeyboardHelper(getActivity());
        this.keyboardHelper.addListener(new KeyboardHelper.KeyboardListener() {

            // The casts require these views' parents in fragment_register_full to be LinearLayout
            // or RelativeLayout. When z is true the margins drop to 5 dp and the icon margin to 0;
            // otherwise they are 10, 20 and 20 dp.
            @Override
            public void onKeyboardChanged(boolean z, int i) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) RegisterFullFragment.this.iconContainer.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) RegisterFullFragment.this.protocolContainer.getLayoutParams();
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) RegisterFullFragment.this.bindWeixinTips.getLayoutParams();
                if (z) {
                    layoutParams3.topMargin = ViewUtils.dpToPxOrZero(RegisterFullFragment.this.getContext(), 5);
                    layoutParams2.bottomMargin = ViewUtils.dpToPxOrZero(RegisterFullFragment.this.getContext(), 5);
                    layoutParams.topMargin = 0;
                } else {
                    layoutParams3.topMargin = ViewUtils.dpToPxOrZero(RegisterFullFragment.this.getContext(), 10);
                    layoutParams2.bottomMargin = ViewUtils.dpToPxOrZero(RegisterFullFragment.this.getContext(), 20);
                    layoutParams.topMargin = ViewUtils.dpToPxOrZero(RegisterFullFragment.this.getContext(), 20);
                }
                // Changing LayoutParams in place does not trigger a relayout, so one is requested
                // explicitly.
                view.requestLayout();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first for the shared IDs; the IDs below are ones it ignores.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.login_show_password) {
            this.passwordVisible = !this.passwordVisible;
            if (this.passwordVisible) {
                this.showPasswordButton.setImageResource(R.drawable.ic_eye_white);
            } else {
                this.showPasswordButton.setImageResource(R.drawable.ic_eye_gray);
            }
            ViewUtils.setPasswordVisible(this.passwordEdit, this.passwordVisible);
        } else if (id == R.id.register_to_login && this.toLoginListener != null) {
            this.toLoginListener.onBackToLogin();
        }
    }

    @Override
    public void onDestroy() {
        // keyboardHelper is assigned only in onViewInflated, so this assumes the view was created.
        this.keyboardHelper.release();
        super.onDestroy();
    }
}
