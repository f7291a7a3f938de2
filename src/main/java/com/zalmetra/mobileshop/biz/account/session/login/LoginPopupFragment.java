/*
 * Popup login page with the fragment_pop_login layout and no extra views. It handles the password
 * toggle itself, showing a black eye while the password is visible and a gray one while hidden.
 */
package com.zalmetra.mobileshop.biz.account.session.login;

import android.view.View;

import com.zalmetra.mobileshop.R;

import app.util3.ViewUtils;

public class LoginPopupFragment extends LoginBaseFragment {

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_pop_login;
    }

    @Override
    public void initViews(View root) {

    }

    @Override
    public void onClick(View v) {
        // Shared buttons are handled by the base, which leaves only the toggle for this class.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_show_password:
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passwordToggle.setImageResource(R.drawable.ic_eye_black);
                } else {
                    passwordToggle.setImageResource(R.drawable.ic_eye_gray);
                }
                ViewUtils.setPasswordVisible(passwordInput, passwordVisible);
                break;
            default:
                break;
        }
    }

}
