/*
 * Signs a user in through UserService, either with a username and password or with an auth code
 * carried by the launching or a later intent. On a "User.login" response it returns RESULT_OK with
 * "login" set to true and closes. The login button stays enabled only while both fields hold text,
 * kept in step by the TextWatcher callbacks. A non-null result intent from RegisterActivity also
 * counts as a login. The screen slides in from the bottom, and the overridden finish plays the
 * matching exit slide.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.net.ResponseListener;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.model.UserService;
import com.zalmetra.mobileshop.util.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ResponseListener {

    /**
     * Request codes for the screens started from here; onActivityResult acts only on the register
     * one.
     */
    private final static int REQUEST_REGISTER = 1;
    private final static int REQUEST_FORGET_PASSWORD = 2;

    private EditText nameInput;
    private EditText passwordInput;
    private TextView loginButton;
    private TextView registerButton;
    private boolean passwordVisible;
    private ImageView showPasswordButton;
    private UserService userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The service and this listener are set up before the layout, so an auth code handled at
        // the end of onCreate already has somewhere to report.
        userService = new UserService(this);
        userService.addResponseListener(this);

        overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
        setContentView(R.layout.activity_login);

        passwordVisible = false;
        ImageView mLoginBackView = (ImageView) findViewById(R.id.login_back);
        loginButton = (TextView) findViewById(R.id.login_login);
        nameInput = (EditText) findViewById(R.id.login_name);
        passwordInput = (EditText) findViewById(R.id.login_password);
        registerButton = (TextView) findViewById(R.id.login_register);
        showPasswordButton = (ImageView) findViewById(R.id.login_show_password);

        mLoginBackView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        showPasswordButton.setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(this);
        nameInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        updateLoginButtonState();
        // handleIntent runs here for the first intent and from onNewIntent when the existing
        // instance is reused.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only a non-empty "code" extra triggers an auth login; "auth_type" is passed along as read,
     * null when absent.
     */
    private void handleIntent(Intent intent){
        String code = intent.getStringExtra("code");
        String authType = intent.getStringExtra("auth_type");
        if (!TextUtils.isEmpty(code)) {
            userService.authLogin(code, authType);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.login_back:
                finish();
                hideKeyboard();
                break;

            case R.id.login_login:

                final String username = nameInput.getText().toString();
                final String password = passwordInput.getText().toString();
                // Checks stop at the first failure with a toast: the username must be 2 to 20
                // characters and the password 6 to 20. A 1-character name, for example, is
                // rejected before the password is looked at.
                if (username.length() < 2) {
                    DensityUtil.showToast(LoginActivity.this, R.string.account_check_username_too_short, 0);
                    return;
                } else if (username.length() > 20) {
                    DensityUtil.showToast(LoginActivity.this, R.string.account_check_username_too_long, 0);
                    return;
                } else if (password.length() < 6) {
                    DensityUtil.showToast(LoginActivity.this, R.string.account_check_password_too_short, 0);
                    return;
                } else if (password.length() > 20) {
                    DensityUtil.showToast(LoginActivity.this, R.string.account_check_password_too_long, 0);
                    return;
                }

                if ("".equals(username)) {
                    DensityUtil.showToast(LoginActivity.this, R.string.account_user_name_cannot_be_empty, 0);
                    return;
                }

                if ("".equals(password)) {
                    DensityUtil.showToast(LoginActivity.this, R.string.account_password_cannot_be_empty, 0);
                    return;
                }

                // The outcome arrives later in OnMessageResponse; the keyboard is hidden straight
                // away.
                userService.login(username, password);

                hideKeyboard();
                break;

            case R.id.login_register:

                hideKeyboard();
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;

            case R.id.login_show_password:

                // Switches between plain and masked display through the transformation method,
                // leaving the input type alone, and swaps the eye icon to show the current mode.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    //明文readable
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPasswordButton.setImageResource(R.drawable.ic_eye_black);
                } else {
                    //密文不可读 passworded
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPasswordButton.setImageResource(R.drawable.ic_eye_gray);
                }
                passwordInput.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = passwordInput.getText();
                if (charSequence != null) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;

            case R.id.login_forget_password:
                startActivityForResult(new Intent(this, ForgetPasswordActivity.class), REQUEST_FORGET_PASSWORD);
                break;
        }
    }

    private void updateLoginButtonState() {
        // Runs once at start and after every edit of either field, so the button always reflects
        // the current text lengths.
        boolean enable = nameInput.length() > 0 && passwordInput.length() > 0;
        setLoginEnabled(enable);
    }

    private void setLoginEnabled(boolean enabled) {
        loginButton.setEnabled(enabled);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateLoginButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the login API is acted on here; other responses through this listener are ignored.
        if ("User.login".equals(UserService.getApiName(url))) {
            DensityUtil.showToast(LoginActivity.this, R.string.account_login_success, 0);
            Intent intent = new Intent();
            intent.putExtra("login", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null intent back from RegisterActivity counts as a completed sign-up that also
        // logs the user in; the result code is not checked.
        if (requestCode == REQUEST_REGISTER) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("login", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the bottom slide replaces the default transition on every
        // way this screen closes.
        overridePendingTransition(0, R.anim.dialog_exit_bottom);
    }

    /**
     * Clearing focus and hiding the input method against the name field's window token closes the
     * keyboard whichever field had it.
     */
    private void hideKeyboard() {
        nameInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }
}
