/*
 * Collects a secret code on one screen and hands it to SecretCodeHelper. On creation the input
 * gets focus and the keyboard. Each text change enables or disables OK by whether the field holds
 * text. Both the button and the keyboard's done action go through submitCode, which hides the
 * keyboard and submits with an OrderExchangeCallback. That callback later opens the result dialog
 * and clears codeInput.
 */
package com.zalmetra.mobileshop.biz.account.profile.bonus.secretcode;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;

import secretcode.SecretCodeHelper;
import text.StringUtils;

public class SubmitSecretOrderActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Package-visible so OrderExchangeCallback can clear it after a result arrives.
     */
    EditText codeInput;
    private SecretCodeHelper presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_secret_order);
        // Assigned before any listener that calls submitCode is attached, because submitCode reads
        // presenter.
        this.presenter = new SecretCodeHelper(this);
        TopView topView = (TopView) findViewById(R.id.top_view);
        this.codeInput = (EditText) findViewById(R.id.edit_text);
        this.codeInput.setFocusable(true);
        this.codeInput.setFocusableInTouchMode(true);
        this.codeInput.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE
        getWindow().setSoftInputMode(5);
        final View submitButton = findViewById(R.id.ok_btn);
        topView.setTitle(R.string.checkout_convert_secret_order);
        this.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Disables OK whenever the text becomes empty, for example after the callback
                // clears the field.
                submitButton.setEnabled(!StringUtils.isEmpty(charSequence));
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubmitSecretOrderActivity.submitCode(SubmitSecretOrderActivity.this);
            }
        });
        this.codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME_ACTION_DONE
                if (actionId != 6) {
                    // Returning false for other actions lets the default editor handling run.
                    return false;
                }
                SubmitSecretOrderActivity.submitCode(SubmitSecretOrderActivity.this);
                return true;
            }
        });
    }

    /**
     * Shared by the button and the done action. submitCode repeats the emptiness check because the
     * done action does not pass through the button's enabled state. Empty input does nothing: no
     * request is made and the keyboard is left as it is.
     */
    static void submitCode(SubmitSecretOrderActivity activity) {
        String secretCode = activity.codeInput.getText().toString();
        if (!StringUtils.isEmpty(secretCode)) {
            activity.codeInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.codeInput.getWindowToken(), 0);
            }
            // The callback keeps this activity so that it can clear codeInput once the result
            // arrives.
            activity.presenter.submit(true, secretCode, new OrderExchangeCallback(activity));
        }
    }
}
