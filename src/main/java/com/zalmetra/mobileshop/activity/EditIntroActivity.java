/*
 * Edits the profile introduction, prefilled from the "intro" extra; Complete closes the screen at
 * once when the text matches the stored intro, otherwise sends it through ProfileApi and closes
 * once the save succeeds.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;

public class EditIntroActivity extends BaseActivity implements View.OnClickListener {

    private EditText introEdit;

    private UserInfo userInfo;
    private ProfileApi presenter;

    /**
     * A null or empty intro leaves the edit box empty.
     */
    public static void start(Activity context, String intro) {
        Intent intent = new Intent(context, EditIntroActivity.class);
        intent.putExtra("intro", intro);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_intro);
        userInfo = UserInfo.getInstance();
        presenter = new ProfileApi(this);
        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        introEdit = (EditText) findViewById(R.id.edit_intro);
        String intro = getIntent().getStringExtra("intro");
        if(!TextUtils.isEmpty(intro)) {
            introEdit.setText(intro);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested on every resume, not only the first.
        introEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                // Compares with the stored perProfile rather than the extra, so an unchanged intro
                // closes without a request.
                if(introEdit.getText().toString().equals(userInfo.perProfile)) {
                    finish();
                } else {
                    presenter.updateIntro(introEdit.getText().toString(), new ResponseCallback() {
                        @Override
                        public void onSuccess(String tag, Object result) {
                            onSaved();
                        }

                        private void onSaved() {
                            finish();
                        }

                        // On failure the screen stays open with the text kept and no message
                        // shown.
                        @Override
                        public void onFailure(String tag, NetError error) {

                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
