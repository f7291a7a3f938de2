/*
 * Hosts ModifyIdInfoFragment for one identity record. start() passes a view type and, only for
 * type 2, the Identify. onCreate reads both back, picks one title for type 1 and another for any
 * other type, and hands both to the fragment as arguments. Every back action returns RESULT_OK, so
 * IdentifyListActivity reloads after each return from here.
 */
package com.zalmetra.mobileshop.biz.account.setting.identify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.Identify;

import app.common.IntentUtils;

public class ModifyIdInfoActivity extends BaseActivity {

    private Identify identify;
    private int viewType;
    private ModifyIdInfoFragment infoFragment;

    public static void start(Activity activity, int requestCode, int viewType, Identify identify) {
        Intent intent = new Intent(activity, ModifyIdInfoActivity.class);
        intent.putExtra("view_type", viewType);
        // Only type 2 carries an Identify. Other types leave the extra out, so identify is null in
        // onCreate.
        if (viewType == 2)
            intent.putExtra("identify", (Parcelable) identify);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Context context) {
        // Starts without extras, so onCreate falls back to view type 1 and a null identify.
        IntentUtils.startActivity(context, ModifyIdInfoActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Sent on every back press, whether or not anything was saved, so the list screen reloads.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_id_info);
        viewType = getIntent().getIntExtra("view_type", 1);
        identify = getIntent().getParcelableExtra("identify");
        findViewById(R.id.top_view_back).setOnClickListener(new BackClickListener(this));
        TextView topTitleTextView = (TextView) findViewById(R.id.top_view_text);
        if (viewType == 1) {
            topTitleTextView.setText("实名认证");
        } else {
            topTitleTextView.setText("修改实名认证");
        }
        FragmentManager pChildManager = getSupportFragmentManager();
        // Reuses a fragment the manager already holds under its class-name tag. Both a restored and
        // a newly created one get the result listener.
        infoFragment = (ModifyIdInfoFragment) pChildManager.findFragmentByTag(ModifyIdInfoFragment.class.getName());
        if (infoFragment == null) {
            infoFragment = new ModifyIdInfoFragment();
        }
        infoFragment.setResultListener(new ModifyIdInfoFragment.ResultListener() {
        });

        // Arguments are rebuilt on each onCreate from the intent extras.
        Bundle bundle = new Bundle();
        bundle.putParcelable("identify", identify);
        bundle.putInt("view_type", viewType);

        infoFragment.setArguments(bundle);
        // Adds the fragment only when it is not already added, so a restored one is not added a
        // second time.
        if (!infoFragment.isAdded())
            pChildManager.beginTransaction().add(R.id.identify_view_container, infoFragment, ModifyIdInfoFragment.class.getName()).commit();
    }
}
