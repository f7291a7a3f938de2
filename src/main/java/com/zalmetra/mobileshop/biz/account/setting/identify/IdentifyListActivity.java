/*
 * Shows the user's identity records in a ListView, with a LoadingView for the loading and error
 * states. loadIdentifies fetches the records through UserApi. It passes them to showIdentifies,
 * which creates the adapter once and afterwards swaps its items, or shows a network error whose
 * retry reloads. The adapter, the delete listener and the add row reach back through
 * IdentifyAdapterCallback to use presenter, selectedIdentifyId and refreshCallback. When started
 * with the "from" flag, a modify or delete result returns RESULT_OK and closes the screen.
 * Otherwise back reports RESULT_OK only after a RESULT_OK return from request 0.
 */
package com.zalmetra.mobileshop.biz.account.setting.identify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.Identify;

import java.util.List;

import app.userapi.UserApi;
import app.net.callback.TaskCallback;
import notice.RequestError;

public class IdentifyListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Gives the adapter and its listeners a handle on the enclosing activity. It has no methods of
     * its own.
     */
    class IdentifyAdapterCallback implements IdentifyAdapter.ItemActionListener {
        // The activity this callback acts on
        final IdentifyListActivity outer = IdentifyListActivity.this;
    }

    private IdentifyAdapter adapter;
    private ListView listView;
    private LoadingView loadingView;
    /**
     * Set to the identifyType of the row being modified or deleted. It is package-visible so the
     * adapter and DeleteConfirmListener can write it.
     */
    String selectedIdentifyId;
    UserApi presenter;
    private IdentifyAdapterCallback adapterCallback;
    /**
     * Set when request 0 returns RESULT_OK. It decides the result the back button sends.
     */
    private boolean hasChanged;
    private boolean fromFlag;

    /**
     * Stores the flag as the "from" extra, which onCreate reads into fromFlag.
     */
    public static void start(Activity activity, boolean fromFlag, int requestCode) {
        Intent intent = new Intent(activity,IdentifyListActivity.class);
        intent.putExtra("from",fromFlag);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shared by the modify and delete requests. It reloads on any result and, when fromFlag is
     * set, returns RESULT_OK and finishes. onMessage does nothing, so a failed request leaves the
     * list as it is.
     */
    final TaskCallback<Boolean> refreshCallback = new TaskCallback<Boolean>() {
        @Override
        public void onResult(String tag, boolean success, Boolean attach) {
            loadIdentifies();
            if (fromFlag) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }

        @Override
        public void onMessage(String tag, RequestError requestError) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the code passed to ModifyIdInfoActivity.start here and from the adapter's
        // add row.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            hasChanged = true;
            loadIdentifies();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.top_view_back) {
            // Reports RESULT_OK only if an add or edit came back with RESULT_OK. Deletes alone
            // leave RESULT_CANCELED.
            setResult(hasChanged ? RESULT_OK : RESULT_CANCELED);
            finish();
        } else if (i == R.id.empty_btn) {
            // Same launch as the adapter's add row: request 0, view type 1, no Identify.
            ModifyIdInfoActivity.start(adapterCallback.outer, 0, 1, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_identify_list);
        fromFlag = getIntent().getBooleanExtra("from", false);
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_view_text)).setText(getResources().getString(R.string.profile_setting_identify_ensure));

        loadingView = (LoadingView) findViewById(R.id.loading);
        // Retry shows the loading state again and repeats the fetch.
        loadingView.setRetryBtnClick(view -> retryLoad(this, view));
        listView = (ListView) findViewById(R.id.identify_list);
        adapterCallback = new IdentifyAdapterCallback();
        presenter = new UserApi(this);
        // Loading is shown before the first request, so the list stays hidden until data arrives.
        showState(0);
        loadIdentifies();
    }

    public static void retryLoad(IdentifyListActivity activity, View view) {
        activity.showState(0);
        activity.loadIdentifies();
    }

    private void loadIdentifies() {
        presenter.getUserIdentityInfo(new TaskCallback<List<Identify>>() {
            @Override
            public void onResult(String tag, boolean success, List<Identify> attach) {
                showIdentifies(IdentifyListActivity.this, attach);
            }

            @Override
            public void onMessage(String tag, RequestError requestError) {
                showState(1);
            }
        });
    }

    /**
     * Switches to the list state on every successful load. The first call builds the adapter with
     * adapterCallback; later calls reuse it through setItems.
     */
    static void showIdentifies(IdentifyListActivity activity, List<Identify> identifies) {
        activity.showState(3);
        if (activity.adapter != null) {
            activity.adapter.setItems(identifies);
        } else {
            activity.adapter = new IdentifyAdapter(activity, identifies, activity.adapterCallback);
            activity.listView.setAdapter(activity.adapter);
        }
    }

    /**
     * 0 shows loading and 1 shows the network error, both with the list hidden. 3 shows the list
     * and hides the loading view. Any other value changes nothing.
     */
    private void showState(int state) {
        switch (state) {
            case 0:
                listView.setVisibility(View.GONE);
                loadingView.showLoading();
                break;
            case 1:
                listView.setVisibility(View.GONE);
                loadingView.showNetworkError();
                break;
            case 3:
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
