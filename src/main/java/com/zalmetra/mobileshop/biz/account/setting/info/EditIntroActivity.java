/*
 * Edits the user's profile introduction. The text passed in the "intro" extra is shown for
 * editing, a counter tracks its length while typing, and the title bar's save action submits it
 * through UserApi. onSaveClick skips the request when the text equals the cached UserInfo value;
 * otherwise IntroSaveCallback closes the screen once the request reports back.
 */
package com.zalmetra.mobileshop.biz.account.setting.info;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;

import app.userapi.UserApi;

public class EditIntroActivity extends BaseActivity {

    private UserInfo userInfo;
    private UserApi userService;
    private EditText introInput;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_intro);
        TopView topView = (TopView)findViewById(R.id.topView);
        topView.setRightText(R.string.common_save);
        // The save text in the title bar routes to the static onSaveClick with this activity.
        topView.setRightTextClickListener(r -> onSaveClick(EditIntroActivity.this, r));
        userInfo = UserInfo.getInstance();
        userService = new UserApi(this);
        countView = (TextView) findViewById(R.id.input_count);
        introInput = (EditText) findViewById(R.id.edit_intro);
        String intro = getIntent().getStringExtra("intro");
        // A missing or empty extra leaves the field blank and the counter at 0.
        if (!TextUtils.isEmpty(intro)) {
            introInput.setText(intro);
        }
        // The counter is set once here because the watcher below fires only on later edits.
        countView.setText(getString(R.string.profile_introduce_count, introInput.getText().length()));
        introInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int length = introInput.getText().length();
                // Exactly 100 characters turns the counter red and shakes it. Any other length,
                // including going back below 100, restores the grey color.
                if (length == 100) {
                    countView.setTextColor(ContextCompat.getColor(EditIntroActivity.this.getActivity(), R.color.TextColorRed));
                    Animation shakeAnimation = AnimationUtils.loadAnimation(EditIntroActivity.this, R.anim.shake);
                    countView.startAnimation(shakeAnimation);
                }else {
                    countView.setTextColor(ContextCompat.getColor(EditIntroActivity.this.getActivity(), R.color.TextColorGrayLight));
                }
                countView.setText(getString(R.string.profile_introduce_count, length));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is taken on each resume so the field is ready for typing.
        introInput.requestFocus();
    }

    public static void onSaveClick(final EditIntroActivity activity, View v) {
        // Unchanged text finishes without a network call. The comparison is with UserInfo's
        // perProfile, not with the intent extra.
        if (activity.introInput.getText().toString().equals(activity.userInfo.perProfile)) {
            activity.finish();
            return;
        }
        activity.userService.modifyPerProfile(activity.introInput.getText().toString(), new IntroSaveCallback(activity));
    }
}
