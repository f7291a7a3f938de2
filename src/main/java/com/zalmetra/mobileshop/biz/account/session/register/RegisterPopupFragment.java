/*
 * Popup registration variant that uses fragment_pop_register with no extra view setup. Its only
 * addition to the base click handling is toggling password visibility with black and gray eye
 * icons, storing the state in the inherited passwordVisible flag.
 */
package com.zalmetra.mobileshop.biz.account.session.register;

import android.view.View;

import com.zalmetra.mobileshop.R;
import app.util3.ViewUtils;

public class RegisterPopupFragment extends RegisterBaseFragment {
    public RegisterPopupFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pop_register;
    }

    @Override
    public void onViewInflated(View view) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.login_show_password) {
            this.passwordVisible = !this.passwordVisible;
            if (this.passwordVisible) {
                this.showPasswordButton.setImageResource(R.drawable.ic_eye_black);
            } else {
                this.showPasswordButton.setImageResource(R.drawable.ic_eye_gray);
            }
            ViewUtils.setPasswordVisible(this.passwordEdit, this.passwordVisible);
        }
    }
}
