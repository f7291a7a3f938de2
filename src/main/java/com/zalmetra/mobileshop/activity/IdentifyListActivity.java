/*
 * Manages the user's stored identity records: fetches them through ProfileApi, shows them in a
 * list, and routes add, edit, delete and submit actions. The loading, network error, empty and
 * content views are switched only through showState. Add and edit open ModifyIdInfoActivity for a
 * result, and the list reloads when it returns RESULT_OK. Delete and submit call ProfileApi with
 * requestCallback, which reloads whether the call succeeds or fails. Unless start set the static
 * skip flag, the add screen opens as soon as this one is created.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.IdentifyAdapter;
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.user.Identify;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.List;

public class IdentifyListActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_ADD_IDENTIFY = 0;
    private static final int REQUEST_MODIFY_IDENTIFY = 1;

    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_CONTENT = 3;

    /**
     * Because the flag is static, the value passed to the most recent start call is what onCreate
     * reads until start is called again.
     */
    private static boolean skipAddPage;
    private IdentifyAdapter adapter;
    private ListView listView;
    private LoadingView loadingView;
    private ProfileApi request;
    private String selectedName;
    /**
     * This becomes true after an add returns RESULT_OK, and it decides whether the back button
     * reports RESULT_OK to the caller.
     */
    private boolean dataChanged;
    private ItemActionHandler itemHandler;

    /**
     * The flag is written after startActivity returns; onCreate of the new instance reads it
     * later, when the launch is processed on the main thread.
     */
    public static void start(Context context, boolean skip) {
        Intent intent = new Intent(context, IdentifyListActivity.class);
        context.startActivity(intent);

        skipAddPage=skip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_list);

        // With skip false, the add form is stacked on top straight away, with argument 1 and no
        // record, while the list below still starts loading.
        if (!skipAddPage) {
            ModifyIdInfoActivity.startForResult(this,REQUEST_ADD_IDENTIFY,1,null);
        }
        ((ImageView)findViewById(R.id.top_view_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.top_view_text)).setText(getResources().getString(R.string.profile_setting_identify_manager));

        loadingView=(LoadingView)findViewById(R.id.loading_view);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showState(STATE_LOADING);
                loadIdentifies();
            }
        });
        // The empty state's button is wired to this activity's onClick, where the R.id.empty_btn
        // case opens the add form.
        loadingView.setEmptyBtnText(getString(R.string.identify_opt_add));
        loadingView.setEmptyClickListener(this);
        loadingView.setEmptyMsg(getString(R.string.identify_list_empty));
        loadingView.setEmptyIcon(R.drawable.ic_identify_empty);

        listView = (ListView) findViewById(R.id.identify_list);
        itemHandler = new ItemActionHandler();

        request = new ProfileApi(this);
        showState(STATE_LOADING);
        loadIdentifies();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes other than RESULT_OK are ignored for both requests, so a cancelled form
        // leaves the list and dataChanged unchanged.
        switch (requestCode) {
            case REQUEST_ADD_IDENTIFY:
                if (resultCode == RESULT_OK) {
                    // An OK add result that carries no data intent also finishes this screen.
                    if (data == null) {
                        finish();
                    }

                    dataChanged = true;
                    loadIdentifies();
                }
                break;
            case REQUEST_MODIFY_IDENTIFY:
                if (resultCode == RESULT_OK) {
                    loadIdentifies();
                }
                break;
        }
    }

    /**
     * Each call issues a fresh request with a new callback. Success passes the list to
     * showIdentifies, and an error shows the network-error state with its retry button.
     */
    private void loadIdentifies() {
        request.getIdentifyList(new ResponseCallback<List<Identify>>() {
            @Override
            public void onSuccess(String callFunction, List<Identify> result) {
                showIdentifies(result);
            }

            @Override
            public void onError(String callFunction, NetError error) {
                showState(STATE_ERROR);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                // Back reports RESULT_OK only when an add succeeded during this visit; for
                // example, after one successful add the caller gets RESULT_OK, and with none it
                // gets RESULT_CANCELED.
                finishWithResult(dataChanged ? RESULT_OK : RESULT_CANCELED);
                break;
            case R.id.empty_btn:
                itemHandler.onAddClick();
                break;
        }
    }

    private void finishWithResult(int result) {
        setResult(result);
        finish();
    }

    /**
     * An empty list shows the empty state and leaves any existing adapter untouched. The adapter
     * is created on the first non-empty result, and later results replace its data.
     */
    private void showIdentifies(List<Identify> data) {
        if (data.size()==0) {
            showState(STATE_EMPTY);
        } else {
            showState(STATE_CONTENT);
            if (adapter == null) {
                adapter = new IdentifyAdapter(this, data, itemHandler);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(data);
            }
        }
    }

    // switches between loading, network error, empty and list views
    private void showState(int state) {
        switch (state) {
            case STATE_LOADING:
                listView.setVisibility(View.GONE);
                loadingView.showLoading();
                break;
            case STATE_ERROR:
                listView.setVisibility(View.GONE);
                loadingView.showNetworkError();
                break;
            case STATE_EMPTY:
                listView.setVisibility(View.GONE);
                loadingView.showEmpty();
                break;
            // The content state hides the whole loading view instead of switching its mode; the
            // other three states hide the list.
            case STATE_CONTENT:
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Delete and submit share this callback, and both outcomes call loadIdentifies, so the list is
     * refetched after every attempt.
     */
    private ResponseCallback<Boolean> requestCallback = new ResponseCallback() {
        @Override
        public void onSuccess(String callFunction, Object result) {
            reloadIdentifies();
        }

        private void reloadIdentifies() {
            loadIdentifies();
        }

        @Override
        public void onError(String callFunction, NetError error) {
            reloadIdentifies();
        }
    };

    /**
     * Receives item actions from the adapter: add and edit go through ModifyIdInfoActivity for a
     * result, and delete and submit go to ProfileApi.
     */
    final class ItemActionHandler implements IdentifyAdapter.IdentifyListener {
        @Override
        public void onAddClick() {
            ModifyIdInfoActivity.startForResult(IdentifyListActivity.this,REQUEST_ADD_IDENTIFY,1,null);
        }

        private void openEditor(Identify identify) {
            selectedName = identify.consumerId;
            // Edit passes 2 and the chosen record, where add passes 1 and null; the result arrives
            // under REQUEST_MODIFY_IDENTIFY.
            ModifyIdInfoActivity.startForResult(IdentifyListActivity.this,REQUEST_MODIFY_IDENTIFY,2,identify);
        }

        @Override
        public void onEdit(Identify identify) {
            openEditor(identify);
        }

        @Override
        public void onDelete(final Identify identify) {
            // Nothing is deleted until the user confirms, and the record's consumerId is the key
            // sent to deleteIdentify.
            DialogUtils.showSimpleDialog(IdentifyListActivity.this, IdentifyListActivity.this.getResources().getString(R.string.identify_opt_delete), IdentifyListActivity.this.getResources().getString(R.string.identify_opt_delete_warn), null, null, new DialogUtils.OnDialogClickListener() {
                @Override
                public void onPositiveClick() {
                    selectedName = identify.consumerId;
                    request.deleteIdentify(selectedName, requestCallback);
                }

                @Override
                public void onNegativeClick() {
                }
            });
        }

        @Override
        public void onSubmit(Identify identify) {
            selectedName = identify.consumerId;
            // Sends the record's own id, name and ID card number with the fixed null, null, true
            // arguments; the list then reloads through requestCallback.
            request.modifyIdentify(identify.consumerId, identify.name, identify.idcardNum, null, null, true, requestCallback);
        }
    }

}
