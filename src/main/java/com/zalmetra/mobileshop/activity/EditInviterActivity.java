/*
 * Lets the user type an invite code and submit it to bind an inviter. A text watcher shows the
 * clear button only while the field has text, and onResume puts focus back on the field. The
 * complete button sends the code through InviterPresenter.bindInviter; on success the returned
 * action string is handled and the screen closes.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.RequestCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.model.InviterPresenter;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.KeyBoardUtils;
import com.zalmetra.mobileshop.util.UiUtil;

public class EditInviterActivity extends BaseActivity implements View.OnClickListener {
    private InviterPresenter presenter;

    private View clearButton;
    private EditText inviterInput;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EditInviterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_inviter);
        presenter = new InviterPresenter(this);

        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        clearButton = findViewById(R.id.edit_clear);
        clearButton.setOnClickListener(this);
        inviterInput = (EditText) findViewById(R.id.edit_inviter);

        inviterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the field through the button also hides the
                // button again.
                clearButton.setVisibility((s.toString().length() > 0) ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen refocuses the input.
        inviterInput.requestFocus();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back drops focus and hides the keyboard before finishing.
                inviterInput.clearFocus();
                KeyBoardUtils.hideKeyboard(inviterInput);
                finish();
                break;
            case R.id.complete:
                String inviteCode = inviterInput.getText().toString();

                // An empty code is rejected with a toast and no request is sent; whitespace-only
                // text is not empty and is sent as typed.
                if (TextUtils.isEmpty(inviteCode)) {
                    UiUtil.showToast(this, "请输入邀请码");
                    return;
                }
                KeyBoardUtils.hideKeyboard(inviterInput);

                final EditInviterActivity activity = this;
                // The second success argument is an action string, passed to
                // ActionUtil.handleAction before the screen finishes. On error, the screen stays
                // open with the typed code.
                presenter.bindInviter(inviteCode, new RequestCallback<String>() {
                    @Override
                    public final void onSuccess(String str, String str2) {
                        ActionUtil.handleAction(activity.getActivity(), str2);
                        finish();
                    }

                    @Override
                    public final void onError(NetError netError) {
                    }
                });
                break;
            case R.id.edit_clear:
                // Setting empty text fires the watcher, which hides the clear button.
                inviterInput.setText("");
                break;
        }
    }
}
