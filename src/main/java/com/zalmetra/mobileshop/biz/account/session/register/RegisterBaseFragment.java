/*
 * Runs a phone-number registration screen that concrete fragments reuse by supplying a layout and
 * a post-inflation hook. onCreateView binds the shared fields, wires click and text listeners,
 * starts the resend timer and calls onViewInflated last. onClick handles three taps: send-code,
 * next and WeChat login. Send-code checks the phone, asks UserApi for a code and, once it answers,
 * runs a 60-second countdown on the button. Next checks phone, code and password, signs up, then
 * opens either the preference-tag screen or CompleteUserInfoActivity for result; an OK result
 * there posts an EventBus message and finishes the activity.
 */
package com.zalmetra.mobileshop.biz.account.session.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.links.ShareLinks;
import app.model4.LoginData;
import app.net.callback.TaskCallback;
import app.security.IdCardValidator;
import app.userapi.UserApi;
import app.config.AppConfig;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.setting.info.CompleteUserInfoActivity;
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import de.greenrobot.event.EventBus;
import event.EventMessage;
import notice.RequestError;
import app.util3.ViewUtils;
import share.wechat.WeChatShareHelper;

public abstract class RegisterBaseFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    /**
     * Drives the send-code button label: each tick keeps the button disabled and shows the whole
     * seconds left, and finishing restores the resend text and re-enables it.
     */
    class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            RegisterBaseFragment.this.sendCodeButton.setText(R.string.account_register_do_resend);
            RegisterBaseFragment.this.setSendCodeEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips the update when the fragment is detached, since getResources needs an attached
            // context.
            if (RegisterBaseFragment.this.isAdded()) {
                RegisterBaseFragment.this.setSendCodeEnabled(false);
                // Integer division truncates, so 59,400 ms left shows as 59.
                int secondsLeft = (int) (millisUntilFinished / 1000);
                RegisterBaseFragment.this.sendCodeButton.setText(RegisterBaseFragment.this.getResources().getString(R.string.account_register_resend, new Object[]{Integer.valueOf(secondsLeft)}));
            }
        }
    }


    private EditText nameEdit;
    protected EditText passwordEdit;
    private EditText codeEdit;
    protected ImageButton showPasswordButton;
    protected boolean passwordVisible;
    private Button sendCodeButton;
    private Button nextButton;
    private UserApi userApi;
    private Analysis.Register registerFrom;
    private void setSendCodeEnabled(boolean enabled) {
        this.sendCodeButton.setEnabled(enabled);
    }

    /**
     * Returns true only for a trimmed, non-empty value that IdCardValidator accepts as a mobile
     * number; each failure shows its own toast and shakes the name field.
     */
    private boolean isPhoneValid() {
        String trim = this.nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            ViewUtils.showToast(getActivity(), R.string.account_user_name_cannot_be_empty);
            this.nameEdit.startAnimation(shakeAnimation(3));
            return false;
        } else if (IdCardValidator.isMobileNumber(trim)) {
            return true;
        } else {
            ViewUtils.showToast(getActivity(), R.string.account_input_mobile_phone);
            this.nameEdit.startAnimation(shakeAnimation(3));
            return false;
        }
    }

    /**
     * Only the name and password fields carry this watcher, so the code field never affects the
     * enabled state; one character in each is enough.
     */
    private void updateNextButton() {
        this.nextButton.setEnabled(this.nameEdit.length() > 0 && this.passwordEdit.length() > 0);
    }

    /**
     * Moves 10 px right and back, repeated cycles times within 500 ms; 3 gives three swings.
     */
    public static Animation shakeAnimation(int cycles) {
        Animation translateAnimation = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
        // CycleInterpolator follows a sine curve, so the offset swings between +10 and -10 px
        // around the start rather than only to the right.
        translateAnimation.setInterpolator(new CycleInterpolator((float) cycles));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * Created in onCreateView and cancelled in onDestroyView.
     */
    private ResendCountDownTimer countDownTimer;
    private TextView bindWeixinTips;

    /**
     * The layout must contain every view ID that onCreateView looks up, or the listener wiring
     * there fails on a null view.
     */
    public abstract int getLayoutId();

    /**
     * Called at the end of onCreateView, after all base fields are assigned.
     */
    public abstract void onViewInflated(View view);

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * Fires for both the name and password fields after each edit.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        updateNextButton();
    }

    public RegisterBaseFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 2 is handled, which is the one used to start CompleteUserInfoActivity
        // after signup.
        if (requestCode != 2) {
            return;
        }
        // -1 is Activity.RESULT_OK; any other result leaves the user on this screen.
        if (resultCode == -1) {
            EventBus.getDefault().post(new EventMessage(9));
            getActivity().finish();
            return;
        }
    }

    /**
     * Subclass-only IDs such as login_show_password fall through here with no action, so
     * subclasses call this first and then handle them.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.code_send) {
            if (id == R.id.login_wx) {
                WeChatShareHelper.getInstance(getActivity()).loginWeChat(0);
            } else if (id == R.id.register_next && isPhoneValid()) {
                boolean codeValid;
                if (TextUtils.isEmpty(this.codeEdit.getText().toString())) {
                    ViewUtils.showToast(getActivity(), R.string.account_verifying_code_cannot_be_empty);
                    this.codeEdit.startAnimation(shakeAnimation(3));
                    codeValid = false;
                } else {
                    codeValid = true;
                }
                if (codeValid) {
                    String passwordText = this.passwordEdit.getText().toString();
                    boolean passwordValid = false;
                    // Checked in order: empty, shorter than 6, longer than 20; lengths 6 to 20
                    // inclusive pass, so a 5-character password gets the too-short toast. The
                    // password is not trimmed.
                    if ("".equals(passwordText)) {
                        ViewUtils.showToast(getActivity(), R.string.account_password_cannot_be_empty);
                    } else if (passwordText.length() < 6) {
                        ViewUtils.showToast(getActivity(), R.string.account_check_password_too_short);
                    } else if (passwordText.length() > 20) {
                        ViewUtils.showToast(getActivity(), R.string.account_check_password_too_long);
                    } else {
                        passwordValid = true;
                    }
                    if (passwordValid) {
                        // Only the phone number is trimmed; the code and password go to signup
                        // exactly as typed.
                        String trim = this.nameEdit.getText().toString().trim();
                        String code = this.codeEdit.getText().toString();
                        String password = this.passwordEdit.getText().toString();
                        this.userApi.signup(trim, password, code, new TaskCallback() {
                            @Override
                            public void onMessage(String str, RequestError requestError) {
                                Analysis.trackRegister(RegisterBaseFragment.this.registerFrom, 9);
                            }

                            @Override
                            public void onResult(String str, boolean z, Object obj) {
                                // The signup result is cast directly to LoginData.
                                LoginData loginData = (LoginData) obj;
                                if (RegisterBaseFragment.this.isAdded()) {
                                    Intent intent;
                                    // Complete profiles go to the preference-tag screen and close
                                    // this activity; otherwise the profile screen opens for result
                                    // with the registration source as "from".
                                    if (loginData.isInfoComplete()) {
                                        ActivityUtils.startUserPreferenceTagActivity(RegisterBaseFragment.this.getActivity(), UserPreferenceTagActivity.EntryType.NEW_USER_SIGN_UP, true);
                                        RegisterBaseFragment.this.getActivity().finish();
                                    } else {
                                        intent = new Intent(RegisterBaseFragment.this.getContext(), CompleteUserInfoActivity.class);
                                        intent.putExtra("from", RegisterBaseFragment.this.registerFrom);
                                        RegisterBaseFragment.this.startActivityForResult(intent, 2);
                                    }
                                    Analysis.trackRegister(RegisterBaseFragment.this.registerFrom, 3);
                                }
                            }
                        });
                    }
                }
            }
        } else if (isPhoneValid()) {
            // The trimmed phone is sent with the purpose string "login".
            this.userApi.sendRegisterCode(this.nameEdit.getText().toString().trim(), "login", false, new TaskCallback() {
                @Override
                public void onMessage(String str, RequestError requestError) {
                }

                @Override
                public void onResult(String str, boolean z, Object obj) {
                    Boolean bool = (Boolean) obj;
                    if (RegisterBaseFragment.this.isAdded()) {
                        // The countdown starts only after the server answers, and only while the
                        // fragment is still attached.
                        RegisterBaseFragment.this.countDownTimer.start();
                        RegisterBaseFragment.this.setSendCodeEnabled(false);
                    }
                }
            });
            // Tracked as soon as the request is sent, whatever its outcome.
            Analysis.trackRegister(this.registerFrom, 2);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created here so it exists before any view click can reach onClick.
        this.userApi = new UserApi(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments registerFrom stays null, and that null is what reaches Analysis
            // and the "from" extra.
            this.registerFrom = (Analysis.Register) arguments.getParcelable("from");
        }
        View inflate = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        this.nextButton = inflate.findViewById(R.id.register_next);
        this.showPasswordButton = inflate.findViewById(R.id.login_show_password);
        this.nameEdit = inflate.findViewById(R.id.register_name);
        this.passwordEdit = inflate.findViewById(R.id.register_password1);
        this.codeEdit = inflate.findViewById(R.id.register_code);
        this.sendCodeButton = inflate.findViewById(R.id.code_send);
        this.sendCodeButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.showPasswordButton.setOnClickListener(this);
        inflate.findViewById(R.id.login_wx).setOnClickListener(this);
        this.nameEdit.addTextChangedListener(this);
        this.passwordEdit.addTextChangedListener(this);
        // Sets the initial state, so the next button starts disabled while both fields are empty.
        updateNextButton();
        inflate.findViewById(R.id.user_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String baseUrl = ShareLinks.BASE_URL;
                // The user agreement and privacy links each open a fixed address in
                // ShoppingWebActivity.
                ShoppingWebActivity.start2(RegisterBaseFragment.this.getActivity(), "https://m.shop.example/user/rulesdown?act_id=422",false);
            }
        });
        inflate.findViewById(R.id.privacy_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String baseUrl = ShareLinks.BASE_URL;
                ShoppingWebActivity.start2(RegisterBaseFragment.this.getActivity(), "https://m.shop.example/user/rulesdown?act_id=507",false);
            }
        });
        // Runs for 60 s in 1 s ticks.
        this.countDownTimer = new ResendCountDownTimer(60000, 1000);
        this.bindWeixinTips = (TextView) inflate.findViewById(R.id.bindWeixinTips);
        // The WeChat binding tips show only when AppConfig.isInJapan returns true;
        // RegisterFullFragment also adjusts this view's margins.
        if (AppConfig.isInJapan()) {
            this.bindWeixinTips.setVisibility(View.VISIBLE);
        } else {
            this.bindWeixinTips.setVisibility(View.GONE);
        }
        // Called last so subclasses can rely on every base field being set.
        onViewInflated(inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops ticks from writing to the button after its view is gone.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The soft keyboard is hidden using the name field's window token.
        this.nameEdit.clearFocus();
        ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.nameEdit.getWindowToken(), 0);
    }
}
