/*
 * Full-screen login page with the fragment_login_full layout. It adds a link that asks the host to
 * switch to registration through registerListener, and it flips password visibility with a white
 * open-eye icon.
 */
package com.zalmetra.mobileshop.biz.account.session.login;

import android.view.View;

import com.zalmetra.mobileshop.R;

import app.util3.ViewUtils;

public class LoginFullFragment extends LoginBaseFragment {
    public interface OnRegisterClickListener {
        void onRegisterClick();
    }

    /**
     * Set by the host; while it is null, the register link does nothing.
     */
    public OnRegisterClickListener registerListener;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_login_full;
    }

    @Override
    public void initViews(View root) {
        root.findViewById(R.id.login_to_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handles the shared ids first. The ids below are not among them, so each click
        // is acted on once.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_show_password:
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passwordToggle.setImageResource(R.drawable.ic_eye_white);
                } else {
                    passwordToggle.setImageResource(R.drawable.ic_eye_gray);
                }
                ViewUtils.setPasswordVisible(passwordInput, passwordVisible);
                break;
            case R.id.login_to_register:
                if (registerListener != null) {
                    registerListener.onRegisterClick();
                }
                break;
            default:
                break;
        }
    }
}
