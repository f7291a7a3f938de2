/*
 * Binds a phone number to an account: the user types a phone number, requests a verification code,
 * then submits. With a logged-in session, submit calls bindPhone and only finishes on success.
 * Otherwise it binds the OAuth object from the intent through the shared callback, which posts
 * BusEvent 17, sets RESULT_OK and finishes. A checkbox area, shown only when AppConfig allows and
 * never for logged-in users, lets the user skip the code: checking it hides the code fields and
 * makes an empty code acceptable. updateSubmitState reruns on every text or checkbox change, and a
 * 60-second timer locks the send button after a code is sent.
 */
package com.zalmetra.mobileshop.activity;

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
import android.widget.EditText;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.user.OAuth;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.util.VerifyUtil;
import com.zalmetra.mobileshop.view.CheckImage;
import com.zalmetra.mobileshop.view.TopView;

import de.greenrobot.event.EventBus;

public class BindPhoneActivity extends BaseActivity
		implements View.OnClickListener, TextWatcher {

	/**
	 * Intent extra key for the Analysis.Register source, read back in onCreate and passed to every
	 * tracking call.
	 */
	private static final String KEY_FROM = "from";

	/**
	 * Starts for result with request code 1, carrying the OAuth object under "oauth" and the
	 * tracking source; the caller sees RESULT_OK once the OAuth bind succeeds.
	 */
	public static void start(Activity srcActivity, OAuth oAuth, Analysis.Register from) {
		Intent intent = new Intent(srcActivity, BindPhoneActivity.class);
		intent.putExtra("oauth", oAuth);
		intent.putExtra(KEY_FROM, from);
		srcActivity.startActivityForResult(intent, 1);
	}

	/**
	 * Same as start but with no source extra, so from is null in onCreate and every tracking call
	 * receives null.
	 */
	public static void startWithOauth(Activity srcActivity, OAuth oAuth) {
		Intent intent = new Intent(srcActivity, BindPhoneActivity.class);
		intent.putExtra("oauth", oAuth);
		srcActivity.startActivityForResult(intent, 1);
	}

	/**
	 * Starts with no extras and not for result, so both oauth and from stay null; the logged-in
	 * branch of submit does not read oauth.
	 */
	public static void launch(Context context) {
		context.startActivity(new Intent(context, BindPhoneActivity.class));
	}

	private TopView titleView;

	private ProfileApi accountApi;

	private EditText phoneEdit;
	private EditText codeEdit; // 验证码
	private Button sendCodeButton; // 发送验证码按钮
	private Button commitButton; // 提交

	private View codeContainer;

	private OAuth oauth;
	CheckImage checkImage;
	private View checkContainer;
	private ResendTimer resendTimer;
	private Analysis.Register from;

	/**
	 * Shared by the send-code and OAuth-bind requests, told apart by action name. Send-code
	 * success starts the 60 s lock and tracks it; bind success tracks, posts BusEvent 17, returns
	 * RESULT_OK and closes. Only bind failures are tracked, and a failed send leaves the button
	 * enabled.
	 */
	private ResponseCallback<Boolean> callback = new ResponseCallback() {
		@Override
		public void onSuccess(String action, Object result) {
			if ("User.sendBindOauthCode".equals(action)) {
                resendTimer.start();
				setSendCodeEnabled(false);
				Analysis.trackRegister(from, Analysis.Register.REASON_12_ALT);
			} else if ("User.bindOauthId".equals(action)) {
				Analysis.trackRegister(from, Analysis.Register.REASON_6_ALT);
				EventBus.getDefault().post(new BusEvent(17));
				setResult(RESULT_OK);
				finish();
			}
		}

		@Override
		public void onFailure(String action, NetError error) {
			if ("User.bindOauthId".equals(action)) {
				Analysis.trackRegister(from, Analysis.Register.REASON_10_ALT);
			}
		}
	};

	/**
	 * Counts down 60000 ms in 1000 ms ticks. Each tick keeps the button disabled and shows the
	 * remaining seconds, truncated by integer division (59400 ms left shows 59); finish restores
	 * the resend label and re-enables the button.
	 */
	class ResendTimer extends CountDownTimer {

		public ResendTimer() {
			super(60000L, 1000L);
		}

		@Override
		public void onFinish() {
			sendCodeButton.setText(R.string.account_register_do_resend);
			setSendCodeEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			setSendCodeEnabled(false);
			int second = (int) (millisUntilFinished / 1000L);
			sendCodeButton.setText(getResources().getString(R.string.account_register_resend, second));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the screen was opened through startWithOauth or launch.
		from = getIntent().getParcelableExtra(KEY_FROM);
		setContentView(R.layout.activity_bind_phone);

		titleView = (TopView) findViewById(R.id.top_view);
		commitButton = (Button) findViewById(R.id.bind_phone_commit);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		codeEdit = (EditText) findViewById(R.id.verify_code);
		codeContainer = findViewById(R.id.verify_code_container);
		sendCodeButton = (Button) findViewById(R.id.code_send);
		sendCodeButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);

		accountApi = new ProfileApi(this);

		phoneEdit.addTextChangedListener(this);
		codeEdit.addTextChangedListener(this);

        // Created here but started only after a send-code request succeeds; onDestroy cancels it
        // so later ticks do not touch the button.
        resendTimer = new ResendTimer();
		oauth = getIntent().getParcelableExtra("oauth");
		checkImage = (CheckImage) findViewById(R.id.checkImage);

		checkContainer = findViewById(R.id.check_container);
		checkContainer.setVisibility(AppConfig.isCheckVisible() ? View.VISIBLE : View.GONE);
		// A checked box replaces the code, so the send button and code field are hidden and the
		// submit state is recomputed.
		checkImage.setOnCheckChangeListener(new CheckImage.OnCheckChangeListener() {
			@Override
			public void onCheckChanged(boolean checked) {
				if (checked) {
					sendCodeButton.setVisibility(View.GONE);
					codeContainer.setVisibility(View.GONE);
				} else {
					sendCodeButton.setVisibility(View.VISIBLE);
					codeContainer.setVisibility(View.VISIBLE);
				}
				updateSubmitState();
			}
		});
		// Checking the box first requires confirming a warning dialog (its positive button
		// toggles, the negative does nothing); unchecking toggles at once.
		findViewById(R.id.check_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkImage.isChecked()) {
					DialogUtils.showDialog(getActivity(), getString(R.string.dialog_warning_tips_title),
							getString(R.string.dialog_verify_phone_content),
							getString(R.string.dialog_notice_known), "", true,
							new DialogUtils.OnDialogClickListener() {
								@Override
								public void onPositiveClick() {
									checkImage.toggle();
								}

								@Override
								public void onNegativeClick() {
								}
							});
				} else {
					checkImage.toggle();
				}
			}
		});

		// First run: with both fields empty and the box unchecked, submit starts disabled.
		updateSubmitState();

		// Logged-in users never see the checkbox area whatever AppConfig says, so a code is always
		// needed. The phone field is prefilled from UserInfo with the cursor at the end, and that
		// setText fires afterTextChanged, which rechecks the submit state.
		if (UserSession.isLoggedIn()) {
			checkContainer.setVisibility(View.GONE);
			titleView.setTitle(R.string.account_verify_phone);
			commitButton.setText(R.string.account_verify_phone);
			phoneEdit.setText(UserInfo.getInstance().verifyPhone);
			phoneEdit.setSelection(phoneEdit.length());
		} else {
			commitButton.setText(R.string.account_bind_phone);
			titleView.setTitle(R.string.account_bind_phone);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.code_send:
				// Requesting a code needs only a valid phone; the code field is not checked.
				if (validatePhone()) {
					accountApi.sendBindCode(phoneEdit.getText().toString(), callback);
				}
				break;
			case R.id.bind_phone_commit:
				if (validatePhone() && validateCode()) {
					String phone = phoneEdit.getText().toString();
					String code = codeEdit.getText().toString();
					// The logged-in path uses its own callback: on success it just finishes, with
					// no result code, bus event or tracking; failure is ignored.
					if (UserSession.isLoggedIn()) {
						accountApi.bindPhone(phone, code, new ResponseCallback() {
							@Override
							public void onSuccess(String action, Object result) {
								finish();
							}

							@Override
							public void onFailure(String action, NetError error) {

							}
						});
					} else {
						accountApi.bindOauth(oauth, phone, code, callback);
					}
				}
				break;
			case R.id.register_back:
				onBackPressed();
				break;
		}
	}

	/**
	 * Runs on both success paths; the keyboard is hidden after super.finish.
	 */
	@Override
	public void finish() {
		super.finish();
		hideKeyboard();
	}

	@Override
	protected void onDestroy() {
		resendTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Only lengths are checked here; the phone format is validated on click. Example: phone "138",
	 * empty code and unchecked box give disabled; checking the box enables it.
	 */
	private void updateSubmitState() {
		boolean phoneRight = phoneEdit.length() > 0;
		boolean codeRight = codeEdit.length() > 0 || checkImage.isChecked();
		boolean enable = phoneRight && codeRight;
		commitButton.setEnabled(enable);
	}

	// ================== TextWatcher ================== //

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Watches both EditTexts, so every edit of either field rechecks the submit button.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		updateSubmitState();
	}

	/**
	 * Two stages, each with its own toast and a shake of the phone field: empty input, then input
	 * that VerifyUtil.isValidPhone rejects.
	 */
	private boolean validatePhone() {
		String phoneNumber = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phoneNumber)) {
			UiUtil.showToast(this, R.string.account_user_name_cannot_be_empty);
			phoneEdit.startAnimation(createShakeAnimation());
			return false;
		}

		if (!VerifyUtil.isValidPhone(phoneNumber)) {
			UiUtil.showToast(this, R.string.account_input_mobile_phone);
			phoneEdit.startAnimation(createShakeAnimation());
			return false;
		}

		return true;
	}

	/**
	 * 验证验证码
	 * 
	 */
	private boolean validateCode() {
		String code = codeEdit.getText().toString();
		// An empty code passes only when the box is checked; a non-empty code is not checked any
		// further here.
		if (TextUtils.isEmpty(code) && !checkImage.isChecked()) {
			UiUtil.showToast(this,
					R.string.account_verifying_code_cannot_be_empty);
			codeEdit.startAnimation(createShakeAnimation());
			return false;
		}

		return true;
	}

	/**
	 * Moves the view from 0 to 10 px along x, driven by a 3-cycle CycleInterpolator over 500 ms,
	 * so it swings back and forth three times; a new instance is made on each call.
	 */
	private static Animation createShakeAnimation() {
		TranslateAnimation shakeAnimation = new TranslateAnimation(0, 10, 0, 0);
		shakeAnimation.setInterpolator(new CycleInterpolator(3f));
		shakeAnimation.setDuration(500);
		return shakeAnimation;
	}

	private void setSendCodeEnabled(boolean enable) {
		sendCodeButton.setEnabled(enable);
	}

	/**
	 * Clears focus first, then hides the soft keyboard using the phone field's window token.
	 */
	private void hideKeyboard() {
		phoneEdit.clearFocus();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
	}
}
