/*
 * Edits the nickname. The field starts with the current display name when UserInfo reports one was
 * set, a clear button shows only while there is text, and save validates the name before calling
 * UserApi. onSaveClick rejects empty or unchanged names and allows only ASCII digits, ASCII
 * letters and CJK characters from U+4E00 to U+9FBB, weighing each CJK character as 2 and the rest
 * as 1. NameSaveCallback finishes the screen once the request reports back.
 */
package com.zalmetra.mobileshop.biz.account.setting.info;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;

import app.userapi.UserApi;
import app.util3.KeyboardUtils;
import app.util3.ViewUtils;

public class EditNameActivity extends BaseActivity implements View.OnClickListener {

    private UserInfo userInfo;
    private UserApi userService;
    private EditText nameInput;
    private View clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        TopView topView = (TopView)findViewById(R.id.topView);
        topView.setRightText(R.string.common_save);
        topView.setRightTextClickListener(r -> onSaveClick(EditNameActivity.this, r));
        userInfo = UserInfo.getInstance();
        userService = new UserApi(this);
        clearButton = findViewById(R.id.edit_clear);
        clearButton.setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.edit_name);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // Hides the clear button once the field is empty, including after the clear button
                // itself empties it.
                int visibility = content.length()>0 ? View.VISIBLE : View.GONE;
                clearButton.setVisibility(visibility);
            }
        });
        // Without a set nickname the field starts empty.
        if (userInfo.getNicknameSet()) {
            nameInput.setText(userInfo.displayName);
        }
        Editable editable = nameInput.getText();
        // Puts the cursor after the prefilled text.
        Selection.setSelection(editable, editable.length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        nameInput.requestFocus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.edit_clear:
                nameInput.setText("");
                break;
        }
    }
    
    public static void onSaveClick(final EditNameActivity activity, View v) {
        String nickname = activity.nameInput.getText().toString();
        boolean check = true;
        if (TextUtils.isEmpty(nickname)) {
            check = false;
            ViewUtils.showToast("请输入昵称", Gravity.CENTER, 0, 0);
        } else if (nickname.equals(activity.userInfo.displayName)) {
            // An unchanged name closes the screen without a request.
            check = false;
            activity.finish();
        }else {
            char[] chars = nickname.toCharArray();
            int count = 0;
            for (char mChar : chars) {
                // Weight 0 marks a disallowed character. Spaces, punctuation and other scripts
                // stop the check at the first such character with a toast.
                int type = 0;
                //数字
                if ((mChar <= '9' && mChar >= '0')) {
                    type = 1;
                }
                //字母
                else if (mChar <= 'Z' && mChar >= 'A') {
                    type = 1;
                }
                else if (mChar <= 'z' && mChar >= 'a') {
                    type = 1;
                }
                //中文
                else if (mChar >= '\u4E00' && mChar <= '\u9fbb') {
                    type = 2;
                }
                if(type == 0) {
                    check = false;
                    ViewUtils.showToast("含有非法字符", Gravity.CENTER, 0, 0);
                    break;
                }
                count += type;
            }
            // The weighted total must lie from 4 to 20. For example, "abc" scores 3 and is
            // rejected, "abc1" scores 4, two CJK characters score 4, and eleven score 22 and are
            // rejected.
            if(check && (count < 4 || count > 20)) {
                check = false;
                ViewUtils.showToast("昵称长度不符合要求", Gravity.CENTER, 0, 0);
            }
        }
        if (check) {
            // Only a name that passed every check hides the keyboard and is sent.
            KeyboardUtils.hideKeyboard(activity.nameInput);
            activity.userService.modifyNickname(nickname, new NameSaveCallback(activity));
        }
    }
}
