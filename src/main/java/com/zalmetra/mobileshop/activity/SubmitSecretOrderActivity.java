/*
 * Collects a secret code from the user and exchanges it through SecretOrderRequester, then opens
 * SubmitSecretOrderResultActivity with the returned ExchangeResult. onCreate ties the confirm
 * button's enabled state to the input text. Both the button and the keyboard's done action call
 * submitSecretCode. That method hides the keyboard before sending the request. On success it
 * launches the result screen and empties the input field.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.profile.SecretOrderRequester;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.secret_code.ExchangeResult;
import com.zalmetra.mobileshop.view.TopView;

public class SubmitSecretOrderActivity extends BaseActivity {
    private EditText secretCodeInput;
    private SecretOrderRequester presenter;

    /**
     * Takes no extras; everything the screen needs is built in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SubmitSecretOrderActivity.class);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_secret_order);

        this.presenter = new SecretOrderRequester(this);

        TopView topView = (TopView) this.findViewById(R.id.top_view);
        this.secretCodeInput = (EditText) this.findViewById(R.id.edit_text);
        // The field is made focusable and given focus, and the window asks for the soft keyboard
        // to stay visible, so the user can type the code at once.
        this.secretCodeInput.setFocusable(true);
        this.secretCodeInput.setFocusableInTouchMode(true);
        this.secretCodeInput.requestFocus();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final View button = this.findViewById(R.id.ok_btn);

        topView.setTitle(R.string.checkout_convert_secret_order);
        this.secretCodeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each edit, so the button's enabled state follows the current text: it is
                // enabled exactly when CommonUtils.isEmpty reports false.
                button.setEnabled(!anetwork.channel.h.CommonUtils.isEmpty(s));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SubmitSecretOrderActivity.this.submitSecretCode();
            }
        });

        this.secretCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE
                if (actionId == 6) {
                    SubmitSecretOrderActivity.this.submitSecretCode();
                    // Returning true consumes the done action; any other action returns false and
                    // keeps its default handling.
                    return true;
                }

                return false;
            }
        });
    }

    private void submitSecretCode() {
        String secretCode = this.secretCodeInput.getText().toString();
        // The same emptiness check used for the button guards the request, since the done key can
        // fire whatever the field holds.
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) secretCode)) {
            // Focus is cleared and the keyboard hidden before the network call, so the keyboard is
            // gone while the request is pending.
            this.secretCodeInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            // getSystemService can return null, hence the check before hiding the keyboard.
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.secretCodeInput.getWindowToken(), 0);
            }

            this.presenter.exchangeSecretCode(secretCode, new ResponseCallback() {
                @Override
                public void onSuccess(String cmd, Object data) {
                    // The presenter's data is cast straight to ExchangeResult; any other type
                    // would throw here.
                    ExchangeResult result = (ExchangeResult) data;
                    this.showResult(result);
                }

                @Override
                public void onError(String cmd, NetError error) {
                }

                private void showResult(ExchangeResult result) {
                    // The result screen is started first, then the field is emptied, which also
                    // runs the text watcher on the now-empty text.
                    SubmitSecretOrderResultActivity.start(SubmitSecretOrderActivity.this.getActivity(), result);
                    SubmitSecretOrderActivity.this.secretCodeInput.setText("");
                }
            });
        }
    }
}
