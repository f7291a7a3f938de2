/*
 * Drives a password reset by phone: the user enters a number, asks for a verification code, then
 * submits the code with a new password. Both requests go through one UserApi and share one
 * callback, which tells them apart by tag. A sent code starts a 60-second countdown that locks the
 * send view, and a successful reset returns RESULT_OK and closes the page. The phone length limit,
 * the phone check and the phone symbol's visibility each switch on DmnHelper.hasDmn(), which is
 * read again every time it is needed.
 */
package com.zalmetra.mobileshop.biz.account.setting.password;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.network.security.SecurityUtil;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.AccountSetLoadButton;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.account.session.LoginTopView;
import com.zalmetra.mobileshop.biz.account.session.widget.SlideLinearLayout;
import com.zalmetra.mobileshop.biz.config.DmnHelper;

import org.jetbrains.annotations.Nullable;

import app.net.callback.RequestCallback2;
import app.security.IdCardValidator;
import app.userapi.UserApi;
import app.util3.KeyboardUtils;
import app.util3.ViewUtils;
import notice.RequestError;

/**
 * 重置登录密码页面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private LoginTopView topView;
    private EditText phoneEditText;
    private EditText codeEditText;
    private EditText passwordEditText;
    private TextView sendCodeView;
    private AccountSetLoadButton doneButton;
    private ResendCountDownTimer countDownTimer;
    private UserApi requestHelper;
    /**
     * Shared by the code request and the reset request. onSuccess treats any tag other than
     * "User.sendFindPwdCode" as a finished reset. Both success and error hide the done button's
     * loading state, even after a code send, which never showed it.
     */
    private final RequestCallback2<Boolean> sendCodeCallback = new RequestCallback2<Boolean>(getActivity()) {
        @Override
        public void onSuccess(@Nullable String tag, boolean fromDB, Boolean result) {
            doneButton.hideLoading();
            if ("User.sendFindPwdCode".equals(tag)) {
                countDownTimer.start();
            } else {
                // RESULT_OK tells the caller the password changed; the toast is shown after
                // finish, with this activity as its context.
                setResult(RESULT_OK);
                finish();
                ViewUtils.showBottomToastRes(ForgetPasswordActivity.this, R.string.account_password_reset_success);
            }
        }

        // Only clears the loading state, so the done button can be pressed again.
        @Override
        public void onError(@Nullable String tag, @Nullable RequestError error) {
            doneButton.hideLoading();
        }
    };
    private SlideLinearLayout rootLayout;
    private TextView phoneSymbolView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        codeEditText = (EditText) findViewById(R.id.code);
        passwordEditText = (EditText) findViewById(R.id.password);
        sendCodeView = (TextView) findViewById(R.id.code_send);
        doneButton = (AccountSetLoadButton) findViewById(R.id.done);

        topView = (LoginTopView) findViewById(R.id.top_view);
        topView.setTitle(R.string.account_find_password);
        sendCodeView.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        phoneEditText = (EditText) findViewById(R.id.register_name);
        //根据不同类型修改文本框的长度限制
        if(DmnHelper.hasDmn()){
            // The limit pairs with the phone check in onClick: 10 characters with isValidFullId
            // when hasDmn() is true, and 11 with isValidCompactId otherwise.
            phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }else{
            phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        // Only the code and password fields drive the done button; the phone field has no watcher,
        // so its content never changes the button state.
        codeEditText.addTextChangedListener(this);
        passwordEditText.addTextChangedListener(this);
        // The keyboard's Done action submits the same way as the done button; any other action
        // returns false and gets the default handling.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPasswordReset();
                    return true;
                }
                return false;
            }
        });
        rootLayout = (SlideLinearLayout) findViewById(R.id.root_slide_layout);
        phoneSymbolView = (TextView) findViewById(R.id.phone_symbol_tv);

        // Starts disabled because afterTextChanged has not yet seen input in both watched fields.
        doneButton.setStateEnabled(false);
        doneButton.setPreText(getString(R.string.common_complete));

        requestHelper = new UserApi(this);
        // 60 000 ms in total, ticking every 1 000 ms; each tick shows the whole seconds that are
        // left.
        countDownTimer = new ResendCountDownTimer(60 * 1000, 1000);
        //如果登录过，自动填入电话号码
        phoneEditText.setText(SecurityUtil.getPhoneNumberPlainText(this, UserInfo.getInstance().getPhenStr()));
        if (DmnHelper.hasDmn()) {
            phoneSymbolView.setVisibility(View.VISIBLE);
        } else {
            phoneSymbolView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the local checks in order and sends the reset only when all of them pass; only the
     * first failing check is shown. For example, an empty password is reported before the code is
     * looked at, and "abc12" (5 characters) with a code is reported as too short. The phone is
     * sent as typed, without the format check used when sending a code.
     */
    private void submitPasswordReset() {
        KeyboardUtils.hideKeyboard(passwordEditText);
        String phone = phoneEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String code = codeEditText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ViewUtils.showBottomToastRes(this, R.string.account_password_cannot_be_empty);
        } else if (TextUtils.isEmpty(code)) {
            ViewUtils.showBottomToastRes(this, R.string.account_verifying_code_cannot_be_empty);
        } else if (password.length() < 6) {
            ViewUtils.showBottomToastRes(this, R.string.account_check_password_too_short);
        } else if (password.length() > 20) {
            ViewUtils.showBottomToastRes(this, R.string.account_check_password_too_long);
        } else {
            // The loading state is cleared by either branch of sendCodeCallback.
            doneButton.showLoading();
            // The answer comes back through sendCodeCallback with a tag other than the send-code
            // tag, so success takes the finish branch.
            requestHelper.resetPassword(phone, code, password, true, sendCodeCallback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.code_send:
                String phone = phoneEditText.getText().toString();
                if (DmnHelper.hasDmn()) {
                    // With hasDmn() the number must pass isValidFullId, and otherwise
                    // isValidCompactId; a failure shows the enter-phone toast and sends nothing.
                    if(!IdCardValidator.isValidFullId(phone)){
                        ViewUtils.showBottomToastRes(this, R.string.account_input_mobile_phone);
                    }else{
                        // The description shows the number before the request answers, so it reads
                        // as sent even if the request later fails.
                        topView.setDesc(getString(R.string.account_verify_code_sent, phone));
                        requestHelper.sendFindPasswordCode(phone, sendCodeCallback);
                    }
                } else {
                    if(!IdCardValidator.isValidCompactId(phone)){
                        ViewUtils.showBottomToastRes(this, R.string.account_input_mobile_phone);
                    }else {
                        topView.setDesc(getString(R.string.account_verify_code_sent, phone));
                        requestHelper.sendFindPasswordCode(phone, sendCodeCallback);
                    }
                }
                break;
            case R.id.done:
                submitPasswordReset();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rechecks both fields after a change to either one, so the button is enabled only when
        // the code and the password each hold at least one character.
        boolean enabled = codeEditText.length() > 0 && passwordEditText.length() > 0;
        doneButton.setStateEnabled(enabled);
    }

    /**
     * Drives the resend lock. Each tick disables the send view and shows the seconds left, and
     * onFinish restores the resend text, its color and clicking.
     */
    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeView.setText(R.string.account_register_do_resend);
            sendCodeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
            setSendEnabled(ForgetPasswordActivity.this, true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setSendEnabled(ForgetPasswordActivity.this, false);
            // Rounded down to whole seconds: 59 400 ms left shows "59".
            int seconds = (int) (millisUntilFinished / 1000);
            sendCodeView.setText(String.valueOf(seconds));
            sendCodeView.setTextColor(Color.parseColor("#FFAAABAF"));
        }
    }

    /**
     * Static helper that takes the activity explicitly; it only toggles whether the send view
     * accepts clicks.
     */
    static void setSendEnabled(ForgetPasswordActivity activity, boolean enabled) {
        activity.sendCodeView.setEnabled(enabled);
    }

    @Override
    public void finish() {
        // prepareFinish is called before super.finish. After that, both fields lose focus and the
        // soft keyboard is hidden through each field's window token.
        rootLayout.prepareFinish();
        super.finish();
        codeEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
        passwordEditText.clearFocus();
        imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending ticks so that onTick and onFinish don't touch this activity's views
        // after it is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
