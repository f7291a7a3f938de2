/*
 * Collects a phone number and an SMS code, then either verifies the logged-in user's phone or
 * binds that phone to the OAuth record passed in the intent. onCreate registers this activity as
 * the TextWatcher of both edit fields, so updateCommitEnabled recomputes the commit button on
 * every edit. The check image, shown only under AppConfig.isInJapan() and only when logged out,
 * can stand in for the code field. A send-code result starts a 60-second ResendCountDownTimer that
 * keeps the send button disabled and relabels it each second. A bind result returns RESULT_OK with
 * flags about whether the OAuth user already existed, then finishes.
 */
package com.zalmetra.mobileshop.biz.account.setting.bindphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.OAuth;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

import de.greenrobot.event.EventBus;

import app.userapi.UserApi;
import app.net.callback.TaskCallback;
import app.config.AppConfig;
import events.EventPoster;
import app.login.listeners.UserSession;
import notice.RequestError;
import app.popup.DialogFactory;
import app.security.IdCardValidator;
import app.util3.ViewUtils;

@Deprecated
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Sends the send-code, bind and verify requests. It is created in onCreate with this activity.
     */
    private UserApi presenter;
    private CheckImage checkImage;
    private Button commitButton;
    private EditText phoneEdit;
    private View checkContainer;
    private EditText codeEdit;
    private View codeContainer;
    private Button sendCodeButton;
    private TopView topView;
    /**
     * Created once in onCreate with 60000 ms in total and 1000 ms ticks. bindCallback starts it
     * after a send-code result, and onDestroy cancels it.
     */
    private ResendCountDownTimer resendTimer;
    /**
     * Read from the "oauth" extra. bindOauthId sends it and bindCallback reads its existingUser
     * flag, so the extra has to be present on the logged-out bind path.
     */
    private OAuth oauth;

    /**
     * Read from the "from" extra and passed unchanged to each Analysis.trackRegister call.
     */
    private Analysis.Register fromRegister;
    /**
     * One callback serves both the send-code and the bind request. onResult branches on the tag
     * string alone and does not look at the success flag.
     */
    private TaskCallback bindCallback = new TaskCallback() {

        @Override
        public void onResult(String tag, boolean success, Object attach) {
            if ("User.sendBindOauthCode".equals(tag)) {
                // Disables the button at once. onTick keeps it disabled every second and onFinish
                // enables it again after 60 s.
                resendTimer.start();
                setSendButtonEnabled(false);
                Analysis.trackRegister(fromRegister,12);
            } else if ("User.bindOauthId".equals(tag)) {
                Analysis.trackRegister(fromRegister,6);
                Intent intent=new Intent();
                // show_user_tag carries existingUser back to the caller. A new user also posts
                // position event 17 on the default EventBus, while an existing user gets
                // needPostRegOK=true in the intent instead.
                intent.putExtra("show_user_tag", oauth.existingUser);

                if (!oauth.existingUser){
                    EventPoster.postPositionEvent(17, EventBus.getDefault());
                }else{
                    intent.putExtra("needPostRegOK", true);
                }

                // The result is set before finish() so the caller receives this intent.
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }

        @Override
        public void onMessage(String tag, RequestError requestError) {
            // Only bind failures are tracked. Send-code failures produce no tracking here.
            if ("User.bindOauthId".equals(tag))
                Analysis.trackRegister(fromRegister,10);
        }
    };

    private void setSendButtonEnabled(boolean enabled) {
        this.sendCodeButton.setEnabled(enabled);
    }

    /**
     * Commit needs a non-empty phone plus either a non-empty code or a checked check image. For
     * example, phone "123" with an empty code and an unchecked image gives false, and checking the
     * image turns it true.
     */
    private void updateCommitEnabled() {
        boolean enabled = phoneEdit.length() > 0
                && (codeEdit.length() > 0 || checkImage.isChecked());
        commitButton.setEnabled(enabled);
    }

    /**
     * Shows a bottom toast and shakes the phone field on the first check that fails, then returns
     * false. An empty field gets the empty-name message before IdCardValidator.isValidFullId runs
     * on the text.
     */
    private boolean validatePhoneInput() {
        String text = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ViewUtils.showBottomToastRes(this,
                    R.string.account_user_name_cannot_be_empty);
            phoneEdit.startAnimation(createShakeAnimation(3));
            return false;
        } else if (!IdCardValidator.isValidFullId(text)) {
            ViewUtils.showBottomToastRes(this,
                    R.string.account_input_mobile_phone);
            phoneEdit.startAnimation(createShakeAnimation(3));
            return false;
        }
        return true;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both edit fields share this listener, so a change in either one re-evaluates the commit
        // button.
        updateCommitEnabled();
    }

    @Override
    public void finish() {
        super.finish();
        phoneEdit.clearFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onClick(View view) {
        // Handles the send-code button and the commit button, both registered in onCreate.
        int id = view.getId();
        if (id == R.id.code_send) {
            if (validatePhoneInput()) {
                // A code is requested only after the phone passes validation. The two false flags
                // are passed as they are.
                presenter.sendBindOauthCode(
                        phoneEdit.getText().toString(),
                        false,
                        false,
                        bindCallback);
            }
        } else if (id == R.id.bind_phone_commit) {
            // The code may be empty only when the check image is checked, which matches the rule
            // in updateCommitEnabled.
            if (!validatePhoneInput()) return;

            boolean valid = true;
            if (TextUtils.isEmpty(codeEdit.getText().toString()) && !checkImage.isChecked()) {
                ViewUtils.showBottomToastRes(this, R.string.account_verifying_code_cannot_be_empty);
                codeEdit.startAnimation(createShakeAnimation(3));
                valid = false;
            }

            if (valid) {
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                // Logged in: verify the user's own phone. Otherwise bind the phone to the OAuth
                // from the intent.
                if (UserSession.isLoggedIn()) {
                    // The verify callback finishes on any result and sets no activity result.
                    // Errors are ignored.
                    presenter.verifyRegPhone(phone, code, false, new TaskCallback<Boolean>() {
                        @Override
                        public void onResult(String tag, boolean success, Boolean attach) {
                            finish();
                        }

                        @Override
                        public void onMessage(String tag, RequestError requestError) {
                        }
                    });
                } else {
                    // Bind results go through bindCallback, which tracks analytics and returns the
                    // result intent.
                    presenter.bindOauthId(oauth, phone, code, false, bindCallback);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromRegister = getIntent().getParcelableExtra("from");
        setContentView(R.layout.activity_bind_phone);
        topView = (TopView) findViewById(R.id.top_view);
        commitButton = (Button) findViewById(R.id.bind_phone_commit);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        checkContainer = findViewById(R.id.check_container);
        codeEdit = (EditText) findViewById(R.id.verify_code);
        codeContainer = findViewById(R.id.verify_code_container);
        sendCodeButton = (Button) findViewById(R.id.code_send);
        sendCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        presenter = new UserApi(this);
        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
	    // 60000 ms with 1000 ms ticks makes the label count down from about 60 seconds.
	    resendTimer = new ResendCountDownTimer(60000, 1000);
        oauth = getIntent().getParcelableExtra("oauth");

        checkImage = (CheckImage) findViewById(R.id.checkImage);
        // Visible only in the Japan configuration. It is hidden again further down when the user
        // is logged in.
        checkContainer.setVisibility(AppConfig.isInJapan() ? View.VISIBLE : View.GONE);
        checkImage.setOnCheckChangeListener(new CheckImage.OnCheckChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking hides the send button and the code field, so commit can go ahead
                // without a code. Unchecking brings both back.
                if (isChecked) {
                    sendCodeButton.setVisibility(View.GONE);
                    codeContainer.setVisibility(View.GONE);
                } else {
                    sendCodeButton.setVisibility(View.VISIBLE);
                    codeContainer.setVisibility(View.VISIBLE);
                }
                updateCommitEnabled();
            }
        });

        checkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the check on first requires confirming a warning dialog, and cancelling
                // leaves it off. Turning it off toggles at once.
                if (!checkImage.isChecked()) {
                    DialogFactory.createConfirmDialog(getActivity(), getString(R.string.dialog_warning_tips_title), getString(R.string.dialog_verify_phone_content), getString(R.string.dialog_notice_known), "", true, new DialogFactory.ConfirmCancelListener() {
                        @Override
                        public void onConfirm() {
                            checkImage.toggle();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else
                    checkImage.toggle();
            }
        });

        // With empty fields this first disables commit. The prefill below calls setText, which
        // fires afterTextChanged and runs the check again.
        updateCommitEnabled();
        if(UserSession.isLoggedIn()){
            checkContainer.setVisibility(View.GONE);
            topView.setTitle(R.string.account_verify_phone);
            commitButton.setText(R.string.account_verify_phone);
            // Prefills the user's verify phone and moves the cursor to the end of the text.
            phoneEdit.setText(UserInfo.getInstance().verifyPhone);
            phoneEdit.setSelection(phoneEdit.length());
        } else{
            commitButton.setText(R.string.account_bind_phone);
            topView.setTitle(R.string.account_bind_phone);
        }
    }

    /**
     * Translates the view along X only, between 0 and 10 px. CycleInterpolator repeats the cycle
     * offset times within 500 ms, so the value 3 used here gives three shakes.
     */
    public static Animation createShakeAnimation(int offset) {
        Animation animation = new TranslateAnimation(0f, 10f, 0f, 0f);
        animation.setInterpolator(new CycleInterpolator(offset));
        animation.setDuration(500L);
        return animation;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further tick from touching the send button after destroy.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Counts down the resend wait and owns the send button's label and enabled state while it
     * runs.
     */
    private class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the resend label and enables the button again.
            sendCodeButton.setText(R.string.account_register_do_resend);
            setSendButtonEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setSendButtonEnabled(false);
            // Integer division truncates to whole seconds. For example, 45500 ms left shows 45.
            int time = (int) (millisUntilFinished / 1000);
            sendCodeButton.setText(getResources().getString(R.string.account_register_resend, time));
        }

    }
}
