/*
 * Resets an account password with a phone number, an SMS verification code and a new password. The
 * send-code button checks the phone number and requests a code. The done button checks the
 * password and code fields and submits the reset. Both requests share one callback, which tells
 * them apart by request tag: a successful code send starts a 60-second resend countdown, and any
 * other success ends the page with RESULT_OK. Errors are ignored, so a failed request changes
 * nothing on screen. The countdown is cancelled in onDestroy, and the keyboard is hidden whenever
 * the page finishes.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.zalmetra.mobileshop.util.VerifyUtil;

/**
 * 忘记密码页 - 重置密码
 */

public class ForgetPasswordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText codeInput, passwordInput, phoneInput;
    private Button sendCodeButton, doneButton;

    private ImageButton showPasswordButton;
    /**
     * Flipped on each click of the eye button; false means the password is masked with
     * PasswordTransformationMethod, true shows it in plain text.
     */
    private boolean passwordVisible;

    /**
     * One timer instance is created in onCreate and started again after every successful code
     * request.
     */
    private ResendTimer resendTimer;    // 倒计时任务

    private ProfileApi passwordResetApi; // 重设密码请求入口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);

        // 初始化控件
        phoneInput = (EditText) findViewById(R.id.register_name);
        codeInput = (EditText) findViewById(R.id.code);
        passwordInput = (EditText) findViewById(R.id.password);
        sendCodeButton = (Button) findViewById(R.id.code_send);
        showPasswordButton = (ImageButton) findViewById(R.id.login_show_password);
        doneButton = (Button) findViewById(R.id.done);

        // 绑定监听器
        findViewById(R.id.back).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        showPasswordButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // Only the code and password fields are watched, so the done button's enabled state
        // depends on those two fields alone and never on the phone field.
        codeInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        // Sets the done button from the fields' current contents before any typing happens.
        updateButtonState();

        passwordResetApi = new ProfileApi(this);    // 初始化API
        resendTimer = new ResendTimer();    // 初始化倒计时任务
    }

    /**
     * Shared by sendFindPasswordCode and resetPassword; the request tag t_ picks the branch, and
     * any tag other than the code-send one counts as a finished reset.
     */
    private ResponseCallback requestCallback = new ResponseCallback() {
        @Override
        public void onSuccess(String t_, Object obj) {
            if ("User.sendFindPwdCode".equals(t_)) { // 验证码发送请求
                resendTimer.start();
            } else {    // 密码重置请求
                // RESULT_OK tells the calling screen the reset succeeded; the toast is shown after
                // finish() and is still displayed.
                setResult(RESULT_OK);
                finish();
                UiUtil.showToast(ForgetPasswordActivity.this, R.string.account_password_reset_success,
                        Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onError(String t_, NetError error) {
            // 不进行任何处理
        }
    };

    /**
     * Runs for 60 000 ms and ticks every 1 000 ms, showing the seconds left on the send button.
     */
    final class ResendTimer extends CountDownTimer {
        public ResendTimer() {
            super(60 * 1000, 1000);
        }

        @Override
        public final void onFinish() {
            sendCodeButton.setText(R.string.account_register_do_resend);
            setSendCodeEnabled(true);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // The send button is disabled from the tick callbacks and enabled again only in
            // onFinish, which also changes its label to the resend text.
            setSendCodeEnabled(false);
            // Integer division truncates toward zero; for example, 59 999 ms left shows as 59
            // seconds.
            int seconds = (int) (millisUntilFinished / 1000);
            sendCodeButton.setText(getResources().getString(
                    R.string.account_register_resend, seconds));
        }
    }

    public void afterTextChanged(Editable editable) {
        updateButtonState();
    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start,
                              int before, int count) { }

    private void showMessage(int message) {
        UiUtil.showToast(this, message);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.code_send: { // 点击发送验证码
                String name = phoneInput.getText().toString();
                // An invalid number only shows a prompt, and no request is sent.
                if (!VerifyUtil.isMobileNumber(name)) {
                    UiUtil.showToast(this, R.string.account_input_mobile_phone);
                    break;
                }
                // 获取验证码
                passwordResetApi.sendFindPasswordCode(name, requestCallback);
                break;
            }
            case R.id.login_show_password: {
                // 控制输入框密码明文/暗文显示
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    // HideReturnsTransformationMethod shows the characters in plain text.
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPasswordButton.setImageResource(R.drawable.ic_eye_black);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPasswordButton.setImageResource(R.drawable.ic_eye_gray);
                }
                // 将光标重置在末尾
                passwordInput.postInvalidate();
                // Changing the transformation method can move the cursor, so it is placed after
                // the last character; an empty field is skipped, and the EditText's Editable is
                // also a Spannable, which makes the cast valid.
                Editable when = passwordInput.getText();
                if (!TextUtils.isEmpty(when)) {
                    Selection.setSelection((Spannable) when, when.length());
                }
                break;
            }
            case R.id.done: { // 点击确定重置密码按钮
                String name = phoneInput.getText().toString();
                String password = passwordInput.getText().toString();
                String code = codeInput.getText().toString();
                // Checks run in this order and stop at the first failure: empty password, empty
                // code, then length, which must be 6 to 20 characters inclusive. For example,
                // "abc12" (5 characters) shows the too-short message.
                if (TextUtils.isEmpty(password)) {
                    showMessage(R.string.account_password_cannot_be_empty);
                    break;
                } else if (TextUtils.isEmpty(code)) {
                    showMessage(R.string.account_verifying_code_cannot_be_empty);
                    break;
                } else if (password.length() < 6) {
                    showMessage(R.string.account_check_password_too_short);
                    break;
                } else if (password.length() > 20) {
                    showMessage(R.string.account_check_password_too_long);
                    break;
                }

                // The phone number is sent as typed; only the send-code path runs it through
                // VerifyUtil.
                passwordResetApi.resetPassword(name, code, password, requestCallback);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer no longer updates the send button after the activity is
        // destroyed.
        resendTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every exit path goes through here, including back, success and the system back handling
        // that calls finish, so the keyboard is always dismissed.
        super.finish();

        // 关闭页面时隐藏软键盘
        hideKeyboard();
    }

    /**
     * 取消Keyborad提示
     */
    private void hideKeyboard() {
        // Each input loses focus and the keyboard is hidden through that input's window token; the
        // phone input is not handled here.
        codeInput.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        passwordInput.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    /**
     * 根据输入框文本内容，更新按钮状态
     */
    private void updateButtonState() {
        // True only when both the code and the password are non-empty.
        boolean btUseCheckCode = (codeInput.length() > 0)
                && (passwordInput.length() > 0);
        setDoneEnabled(btUseCheckCode);
    }

    private void setDoneEnabled(boolean enable) {
        doneButton.setEnabled(enable);
    }

    private void setSendCodeEnabled(boolean enable) {
        sendCodeButton.setEnabled(enable);
    }
}
