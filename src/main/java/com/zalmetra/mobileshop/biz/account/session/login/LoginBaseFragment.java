/*
 * Base login page shared by the popup and full-screen variants. A subclass supplies the layout
 * through getLayoutRes and extra wiring through initViews, while this class binds the common
 * views, so every layout must contain them under the same ids. Both text fields report edits, and
 * the login button is enabled only while each holds text. A login tap checks lengths locally and
 * passes the credentials to UserApi; on a result it marks the host activity RESULT_OK and finishes
 * it. The password toggle is registered here but handled by subclasses.
 */
package com.zalmetra.mobileshop.biz.account.session.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity;
import com.zalmetra.mobileshop.biz.account.setting.password.ForgetPasswordActivity;

import app.net.callback.TaskCallback;
import app.model4.LoginData;
import notice.RequestError;
import app.util3.ViewUtils;
import app.userapi.UserApi;
import share.wechat.WeChatShareHelper;

/**
 * 登录界面的基类Fragment
 */
public abstract class LoginBaseFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private EditText nameInput;
    private TextView loginButton;
    protected EditText passwordInput;
    protected ImageView passwordToggle;
    /**
     * Whether the password is shown in clear text; reset to false each time the view is created
     * and flipped by the subclasses' toggle handlers.
     */
    protected boolean passwordVisible;
    private View wxButton;
    /**
     * Login client bound to the host activity, created in onCreate so it exists before any click
     * reaches onClick.
     */
    private UserApi presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UserApi(getActivity());
    }

    /**
     * Runs after every edit and once at view creation. An empty field in either input disables the
     * button, which is the first gate before the length checks in onClick.
     */
    private void updateLoginButton() {
        boolean hasName = nameInput.length() > 0;
        boolean hasPassword = passwordInput.length() > 0;
        loginButton.setEnabled(hasName && hasPassword);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the final text matters here, so the other two watcher callbacks stay empty.
        updateLoginButton();
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_wx:
                WeChatShareHelper.getInstance(getContext()).loginWeChat(0);
                break;
            case R.id.login_forget_password:
                startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
                break;
            case R.id.login_login:
                final String username = nameInput.getText().toString();
                final String password = passwordInput.getText().toString();
                // Checks run in order and stop at the first failure, showing one toast. A
                // 1-character name fails as too short and a 21-character name as too long; a
                // 5-character password fails as too short. Accepted lengths are 2–20 for the name
                // and 6–20 for the password.
                if (username.length() < 2) {
                    ViewUtils.showBottomToastRes(getActivity(), R.string.account_check_username_too_short);
                    return;
                } else if (username.length() > 20) {
                    ViewUtils.showBottomToastRes(getActivity(), R.string.account_check_username_too_long);
                    return;
                } else if (password.length() < 6) {
                    ViewUtils.showBottomToastRes(getActivity(), R.string.account_check_password_too_short);
                    return;
                } else if (password.length() > 20) {
                    ViewUtils.showBottomToastRes(getActivity(), R.string.account_check_password_too_long);
                    return;
                } else if ("".equals(username)) {
                    ViewUtils.showBottomToastRes(getActivity(), R.string.account_user_name_cannot_be_empty);
                    return;
                } else if ("".equals(password)) {
                    ViewUtils.showBottomToastRes(getActivity(), R.string.account_password_cannot_be_empty);
                    return;
                }
                // 去登录
                presenter.login(username, password, false, false, new TaskCallback() {
                    @Override
                    public void onMessage(String key, RequestError error) {

                    }

                    @Override
                    public void onResult(String key, boolean result, Object object) {
                        // The result object is treated as LoginData. When it asks for preference
                        // tags, the tag screen opens as an old-user login before the host
                        // finishes.
                        if (((LoginData) object).needShowPreferenceTag()) {
                            ActivityUtils.startUserPreferenceTagActivity(getActivity(), UserPreferenceTagActivity.EntryType.OLD_USER_LOGIN, false);
                        }
                        ViewUtils.showBottomToastRes(getActivity(), R.string.account_login_success);
                        // The caller of the host activity receives RESULT_OK with "login" set to
                        // true.
                        Intent intent = new Intent();
                        intent.putExtra("login", true);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                });
                nameInput.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the subclass layout without attaching it; each id looked up below must exist in
        // that layout.
        View root = inflater.inflate(getLayoutRes(), container, false);
        passwordVisible = false;
        loginButton = (TextView) root.findViewById(R.id.login_login);
        nameInput = (EditText) root.findViewById(R.id.login_name);
        passwordInput = (EditText) root.findViewById(R.id.login_password);
        passwordToggle = (ImageView) root.findViewById(R.id.login_show_password);
        wxButton = root.findViewById(R.id.login_wx);
        wxButton.setOnClickListener(this);

        loginButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        root.findViewById(R.id.login_forget_password).setOnClickListener(this);

        nameInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        // The subclass hook runs after the shared wiring, so subclasses can rely on the fields
        // above being set.
        initViews(root);

        // Sets the initial button state, which is disabled while the fields start empty.
        updateLoginButton();
        return root;
    }

    /**
     * Called once per created view with the inflated root, for listeners on subclass-only views.
     */
    public abstract void initViews(View root);

    /**
     * Layout resource inflated by onCreateView.
     */
    public abstract int getLayoutRes();
}
