/*
 * Edits the user's nickname: the field is prefilled from UserInfo, a clear button appears whenever
 * it holds text, and Complete runs checkName before sending the name through ProfileApi. A
 * successful save closes the screen; a failed one shows a toast asking to retry and keeps it open.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.KeyBoardUtils;
import com.zalmetra.mobileshop.util.UiUtil;

public class EditNameActivity extends BaseActivity implements View.OnClickListener {


    public static void start(Activity context) {
        Intent intent = new Intent(context, EditNameActivity.class);
        context.startActivity(intent);
    }

    private EditText nameEdit;
    private View clearButton;
    private UserInfo userInfo;

    private ProfileApi presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        userInfo = UserInfo.getInstance();
        presenter = new ProfileApi(this);
        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        clearButton = findViewById(R.id.edit_clear);
        clearButton.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        // Added before the prefill, so that setText and the clear button's empty setText both
        // update the button's visibility.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean show = s.toString().length() > 0;
                clearButton.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        // Prefills only when a nickname has been set; otherwise the field starts empty.
        if(userInfo.nicknameSet) {
            nameEdit.setText(userInfo.getDisplayName());
        }
        Editable edit = nameEdit.getText();
        // Puts the cursor after any prefilled text.
        Selection.setSelection(edit, edit.length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        nameEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit_clear:
                nameEdit.setText("");
                break;
            case R.id.complete:
                final String name = nameEdit.getText().toString();
                if (checkName(name)) {
                    KeyBoardUtils.hideKeyboard(nameEdit);
                    presenter.updateNickname(name, new ResponseCallback() {
                        @Override
                        public void onSuccess(String tag, Object result) {
                            onSaved();
                        }

                        private void onSaved() {
                            finish();
                        }

                        @Override
                        public void onFailure(String tag, NetError error) {
                            UiUtil.showToast(EditNameActivity.this, "昵称修改失败，请重试", 0);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only for a new, legal name. An empty name shows a prompt; a name equal to the
     * current display name closes the screen and returns false, so no request is made. Otherwise
     * the weights are summed and any weight-0 character rejects the name at once.
     */
    private boolean checkName(String name) {
        if (TextUtils.isEmpty(name)) {
            UiUtil.showToast(this, "请输入昵称", 0);
            return false;
        } else if (name.equals(userInfo.getDisplayName())) {
            finish();
            return false;
        } else {
            char[] chars = name.toCharArray();
            int length = 0;
            for(char c: chars) {
                int weight = charWeight(c);
                if(weight == 0) {
                    UiUtil.showToast(this, "含有非法字符", 0);
                    return false;
                }
                length += weight;
            }
            // The weighted length must be 4 to 20 inclusive: "ab" weighs 2 and fails, two Chinese
            // characters weigh 4 and pass, ten weigh 20 and pass, eleven weigh 22 and fail.
            if(length < 4 || length > 20) {
                UiUtil.showToast(this, "昵称长度不符合要求", 0);
                return false;
            }
        }
        return true;
    }

    // 数字和字母计1，汉字计2，其他字符为非法
    private static int charWeight(char c) {
        // Both ranges are inclusive and the letters are ASCII only, so a space, underscore or
        // punctuation mark returns 0.
        return (c <= '9' && c >= '0') ||  (c <= 'Z' && c >= 'A') || (c <= 'z' && c >= 'a') ? 1 : (c >= '\u4e00' && c <= '\u9fbb') ? 2 : 0;
    }
}
