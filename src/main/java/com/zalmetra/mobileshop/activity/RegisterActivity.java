/*
 * Registers an account whose username must be a mobile number. The user requests a verification
 * code for that number; the "User.sendRegCode" response starts a 60-second countdown that keeps
 * the send button disabled. The number, password and code are then submitted through
 * UserService.signup, and a "User.signup" response returns RESULT_OK with the service's bonus
 * under the "bonus" extra. The next button is enabled only with a name, a password and the
 * agreement box ticked. Its click runs the name, code and password checks in that order.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.net.ResponseListener;
import com.zalmetra.mobileshop.AppUrls;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.model.UserService;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.util.DensityUtil;
import com.zalmetra.mobileshop.util.PhoneValidator;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ResponseListener {

    private static int REQUEST_CODE_REGISTER = 1;
    private static Map<Integer, EditText> inputViews;
    private EditText nameInput;
    private EditText passwordInput;
    private EditText codeInput;
    private Button sendCodeButton;
    private Button nextButton;
    private ImageButton showPasswordButton;
    private boolean passwordVisible;
    private UserService userService;
    /**
     * One timer is reused for every send; each start() begins the 60 seconds again.
     */
    private CodeCountDownTimer codeTimer;
    /**
     * Read from the "bottom" extra; when true, finish plays the bottom exit slide.
     */
    private boolean bottomMode;
    private CheckBox protocolCheckBox;

    private static void startRegister(Context context) {
        Intent i = new Intent(context, RegisterActivity.class);
        context.startActivity(i);
    }

    /**
     * Marks the intent as bottom mode and, when started from an Activity, plays the slide-in pair
     * that matches the exit slide chosen in finish.
     */
    private static void startRegisterFromBottom(Context context) {
        Intent i = new Intent(context, RegisterActivity.class);
        i.putExtra("bottom", true);
        context.startActivity(i);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomMode = getIntent().getBooleanExtra("bottom", false);
        setContentView(R.layout.activity_register);
        findViewById(R.id.register_back).setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.register_next);
        showPasswordButton = (ImageButton) findViewById(R.id.login_show_password);
        nameInput = (EditText) findViewById(R.id.register_name);
        passwordInput = (EditText) findViewById(R.id.register_password1);
        codeInput = (EditText) findViewById(R.id.register_code);
        sendCodeButton = (Button) findViewById(R.id.code_send);
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        showPasswordButton.setOnClickListener(this);
        userService = new UserService(this);
        userService.addResponseListener(this);
        nameInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        updateNextButtonState();
        protocolCheckBox = (CheckBox) findViewById(R.id.register_check_protocol);
        final RegisterActivity activity = this;
        // Ticking or unticking the agreement box re-evaluates the next button, as text edits do
        // through afterTextChanged.
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                activity.updateNextButtonState();
            }
        });
        TextView textProtocol = (TextView) findViewById(R.id.register_text_protocol);
        SpannableString spanableInfo = new SpannableString("我同意《示例商城用户协议》");
        // The clickable span covers characters 3 up to 13, the end of the 13-character label,
        // which is the bracketed agreement title. Tapping it opens the agreement page in
        // WebViewActivity.
        spanableInfo.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                WebViewActivity.start(RegisterActivity.this, AppUrls.getUserProtocolUrl());
            }

            //设置链接文字颜色并去掉下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, R.color.TextColorBlue));
                ds.setUnderlineText(false);
            }
        }, 3, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textProtocol.setText(spanableInfo);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the span
        // is drawn but does not respond.
        textProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        codeTimer = new CodeCountDownTimer();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.register_back:
                onBackPressed();
                break;

            case R.id.register_next:

                // Name first, then code, then password, each returning early on failure so only
                // one toast shows. A valid number with an empty code, for example, never reaches
                // the password check.
                if (validateName()) {

                    boolean check = true;
                    check = check && validateCode();
                    if (!check) return;

                    check = check && validatePassword();
                    if (!check) return;

                    String name = nameInput.getText().toString();
                    String code = codeInput.getText().toString();
                    String password = passwordInput.getText().toString();
                    userService.signup(name, password, code);
                }
                break;

            case R.id.code_send:
                // A code is requested only for a name that passes validateName; the countdown
                // starts when the send response arrives, not here.
                if (validateName()) {
                    userService.sendRegisterCode(nameInput.getText().toString());
                    return;
                }
                break;

            case R.id.login_show_password:

                // Toggles through the input type rather than a transformation method; the
                // visible-password variation shows the text.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    //明文readable
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPasswordButton.setImageResource(R.drawable.ic_eye_black);
                } else {
                    //密文不可读 passworded
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPasswordButton.setImageResource(R.drawable.ic_eye_gray);
                }
                passwordInput.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = passwordInput.getText();
                // The cursor is moved to the end after the input type change so typing continues
                // after the last character.
                passwordInput.setSelection(charSequence.length());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 has the same value as REQUEST_CODE_REGISTER. On RESULT_OK the returned
        // data is passed up unchanged and this screen closes.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    DensityUtil.showMessage(RegisterActivity.this, getString(R.string.account_register_ok));
                    this.setResult(RESULT_OK, data);
                    this.finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the views of a destroyed activity.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Hides the keyboard on every way out and, in bottom mode, replaces the exit transition
        // with the bottom slide.
        super.finish();
        nameInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        if (bottomMode) {
            this.overridePendingTransition(0, R.anim.dialog_exit_bottom);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // The two API names are checked separately. A send response starts the countdown and
        // disables the send button until the timer's onFinish re-enables it.
        if ("User.sendRegCode".equals(UserService.getApiName(url))) {
            codeTimer.start();
            setSendCodeEnabled(false);
        }

        if ("User.signup".equals(UserService.getApiName(url))) {
            // The bonus the service holds after signup goes into the result intent as is;
            // LoginActivity treats any non-null result intent as logged in.
            Bonus bonus = userService.bonus;
            Intent data = new Intent();
            data.putExtra("bonus", bonus);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void updateNextButtonState() {
        // Only the name and password fields are watched, so the code field does not affect this
        // state; an empty code is caught by validateCode on click.
        boolean enable = nameInput.length() > 0 && passwordInput.length() > 0 && protocolCheckBox.isChecked();
        setNextEnabled(enable);
    }

    private void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateNextButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * An empty or non-mobile name shows a toast and shakes the field; PhoneValidator decides what
     * counts as a mobile number.
     */
    private boolean validateName() {
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            DensityUtil.showToast(this, R.string.account_user_name_cannot_be_empty, 0);
            nameInput.startAnimation(createShakeAnimation());
            return false;
        }

        if (!PhoneValidator.isMobileNumber(name)) {
            DensityUtil.showToast(this, R.string.account_input_mobile_phone, 0);
            nameInput.startAnimation(createShakeAnimation());
            return false;
        }
        return true;
    }

    private boolean validateCode() {
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            DensityUtil.showToast(this, R.string.account_verifying_code_cannot_be_empty, 0);
            codeInput.startAnimation(createShakeAnimation());
            return false;
        }
        return true;
    }

    private boolean validatePassword() {
        String password1 = passwordInput.getText().toString();
        // Same 6 to 20 character bound as the login screen, so a 5-character password fails with
        // the too-short toast. Unlike the other checks, this one does not shake the field.
        if ("".equals(password1)) {
            DensityUtil.showToast(this, R.string.account_password_cannot_be_empty, 0);
            return false;
        } else if (password1.length() < 6) {
            DensityUtil.showToast(RegisterActivity.this, R.string.account_check_password_too_short, 0);
            return false;
        } else if (password1.length() > 20) {
            DensityUtil.showToast(RegisterActivity.this, R.string.account_check_password_too_long, 0);
            return false;
        }
        return true;
    }

    private static Animation createShakeAnimation() {
        // Moves the view along x toward 10 pixels, and CycleInterpolator(3) turns that into three
        // sine swings. The view therefore oscillates about ±10 pixels three times within 500 ms
        // and ends back at rest.
        TranslateAnimation shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
        shakeAnimation.setInterpolator(new CycleInterpolator(3));
        shakeAnimation.setDuration(500);
        return shakeAnimation;
    }

    private void setSendCodeEnabled(boolean enabled) {
        sendCodeButton.setEnabled(enabled);
    }

    private void hideKeyboard() {
        nameInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }

    /**
     * Counts down 60 000 ms in 1 000 ms steps, showing the remaining seconds on the send button
     * and restoring it with resend text at the end.
     */
    final class CodeCountDownTimer extends CountDownTimer {

        private RegisterActivity activity;

        public CodeCountDownTimer() {
            super(60000, 1000);
            activity = RegisterActivity.this;
        }

        @Override
        public final void onFinish() {
            activity.sendCodeButton.setText(R.string.account_register_do_resend);
            activity.setSendCodeEnabled(true);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button off for the whole countdown.
            activity.setSendCodeEnabled(false);
            // Integer division truncates, so 59 400 ms left shows 59.
            int seconds = (int) (millisUntilFinished / 1000);
            activity.sendCodeButton.setText(activity.getResources().getString(R.string.account_register_resend, seconds));
        }
    }
}
