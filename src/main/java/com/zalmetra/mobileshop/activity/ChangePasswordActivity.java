/*
 * Lets the user change their account password. The user fills in an old-password field and a
 * new-password field, and eye buttons switch each field between masked and plain text. The done
 * button is made clickable only while both fields hold text. Tapping it checks the new password's
 * length and, if that passes, hands both passwords to ProfileApi.changePassword. Its callback
 * either shows a success toast and closes the screen, or shows an error toast and leaves the
 * screen open.
 */
package com.zalmetra.mobileshop.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.util.UiUtil;

/**
 * Serves as the text watcher for both password fields and the click listener for all four buttons,
 * so onClick tells them apart by view id.
 */
public class ChangePasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText oldPassword;
    private EditText newPassword;
    private ImageButton showOldPasswordButton;
    private ImageButton showNewPasswordButton;
    private Button doneButton;
    /**
     * Hold whether each field currently shows plain text. Both start false, so the first tap on an
     * eye button reveals that field.
     */
    private boolean oldPasswordVisible, newPasswordVisible;
    private ProfileApi accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepassword);

        oldPassword = (EditText) findViewById(R.id.register_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        doneButton = (Button) findViewById(R.id.done);
        showOldPasswordButton = (ImageButton) findViewById(R.id.login_show_password);
        showNewPasswordButton = (ImageButton) findViewById(R.id.show_new_password);

        findViewById(R.id.back).setOnClickListener(this);
        showOldPasswordButton.setOnClickListener(this);
        showNewPasswordButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        oldPassword.addTextChangedListener(this);
        newPassword.addTextChangedListener(this);

        accountManager = new ProfileApi(this);
        // Sets the button state once before any typing, because afterTextChanged only fires on
        // edits. With both fields empty, the done button starts unclickable.
        refreshSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after an edit in either field, since this one watcher is registered on both, and
     * recomputes the done button from both lengths.
     */
    @Override
    public void afterTextChanged(Editable s) {
        refreshSubmitState();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        CharSequence pwdText;
        switch (v.getId()) {
            case R.id.done:
                // Only the new password is checked here: first for empty, then for fewer than 6
                // characters, then for more than 20. For example, a 5-character entry shows the
                // too-short toast and sends no request, while 6 or 20 characters pass.
                String newPwd = newPassword.getText().toString();

                if (TextUtils.isEmpty(newPwd)) {
                    showToast(R.string.account_password_cannot_be_empty);
                    return;
                }

                if (newPwd.length() < 6) {
                    showToast(R.string.account_check_password_too_short);
                    return;
                }

                if (newPwd.length() > 20) {
                    showToast(R.string.account_check_password_too_long);
                    return;
                }

                String oldPassword = this.oldPassword.getText().toString();
                // The anonymous callback needs the activity as the context for its toasts and to
                // call finish(), so it is captured in a final local.
                final ChangePasswordActivity activity = this;
                // Both passwords are sent as typed. The callback runs later, and only success
                // closes the screen, so after an error the fields keep their text for another try.
                accountManager.changePassword(oldPassword, newPwd, new ResponseCallback() {
                    @Override
                    public final void onSuccess(final String tag, final Object result) {
                        showSuccess();
                    }

                    @Override
                    public final void onError(String tag, NetError error) {
                        Toast.makeText(activity, "Failed to change password", Toast.LENGTH_LONG).show();
                    }

                    private void showSuccess() {
                        UiUtil.showToastWithDuration(activity, R.string.account_change_password_success, Toast.LENGTH_LONG);
                        activity.finish();
                    }
                });
                break;
            case R.id.login_show_password:
                // The flag is flipped first and then decides both the field's transformation and
                // the icon, which keeps them in step. HideReturnsTransformationMethod shows plain
                // text and PasswordTransformationMethod masks it.
                oldPasswordVisible = !oldPasswordVisible;
                if (oldPasswordVisible) {
                    this.oldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showOldPasswordButton.setImageResource(R.drawable.ic_eye_black);
                } else {
                    this.oldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showOldPasswordButton.setImageResource(R.drawable.ic_eye_gray);
                }
                this.oldPassword.postInvalidate();
                // Puts the cursor back at the end of the text after the display switch. The cast
                // relies on the EditText's text being a Spannable.
                pwdText = this.oldPassword.getText();
                if (pwdText != null) {
                    Spannable span = (Spannable) pwdText;
                    Selection.setSelection(span, pwdText.length());
                }
                break;
            case R.id.show_new_password:
                // Same toggle as the old-password case, applied to the new-password field and its
                // own button.
                newPasswordVisible = !newPasswordVisible;
                if (newPasswordVisible) {
                    newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showNewPasswordButton.setImageResource(R.drawable.ic_eye_black);
                } else {
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showNewPasswordButton.setImageResource(R.drawable.ic_eye_gray);
                }
                newPassword.postInvalidate();
                pwdText = newPassword.getText();
                if (pwdText != null) {
                    Spannable span = (Spannable) pwdText;
                    Selection.setSelection(span, pwdText.length());
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void showToast(int resourceId) {
        UiUtil.showToast(this, resourceId);
    }

    private void refreshSubmitState() {
        // Needs both fields to be non-empty. Length limits are left to the done handler, so a
        // 1-character new password still makes the button clickable.
        boolean valid = (oldPassword.length() > 0 && newPassword.length() > 0);

        setSubmitEnabled(valid);
    }

    private void setSubmitEnabled(boolean enable) {
        // Clickability and background colour always change together, and the colour is the only
        // visual cue of the button's state.
        doneButton.setClickable(enable);
        if (enable) {
            doneButton.setBackgroundColor(Color.parseColor("#ff2a4c"));
        } else {
            doneButton.setBackgroundColor(Color.parseColor("#d4d4d4"));
        }
    }
}
