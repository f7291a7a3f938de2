/*
 * Shows the user's saved addresses and sends adding and editing to AddressInfoActivity. Every load
 * goes through AddressApi with a new AddressListLoadCallback, which switches the page between its
 * loading, network error and list states through showState. When an add or an edit returns
 * RESULT_OK, the list reloads. An add also marks the list as changed, so leaving through the back
 * button then reports RESULT_OK. The item listener, the delete callback and loadCallback all share
 * this activity's presenter, so a delete also ends in a reload.
 */
package com.zalmetra.mobileshop.biz.address.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.addressinfo.AddressInfoActivity;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Order;

import app.address.AddressApi;
import app.net.callback.TaskCallback;
import notice.RequestError;

import java.util.List;

/**
 * 地址管理
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only when a new address was saved; edits leave it unchanged.
     */
    private boolean addressChanged;//标记地址信息是否发生变化
    private LoadingView loadingView;//加载界面
    private ListView addressListView;
    private AddressListAdapter adapter;//地址管理适配器
    private AddressItemListener itemListener;

    AddressApi addressPresenter;
    /**
     * Order read from the launching intent and passed on to the adapter and to every
     * AddressInfoActivity launch.
     */
    Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_list);
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setBackClickListener(this);
        topView.setRightText(R.string.address_list_add);
        topView.setRightTextClickListener(this);
        order = getIntent().getParcelableExtra("order");
        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry first shows the loading state; the reload's answer then replaces it with
                // either the list or the error view.
                showState(0);
                reloadAddresses(AddressListActivity.this, false);
            }
        });
        addressListView = (ListView) findViewById(R.id.address_list);
        itemListener = new AddressItemListener();
        addressPresenter = new AddressApi(this);
        showState(0);

        //网络 数据加载
        loadAddresses(false);
    }

    // 0：加载中，1：网络错误，3：显示列表
    final void showState(int state) {
        // Values other than 0, 1 and 3 leave both views unchanged.
        switch (state) {
            case 3:
                addressListView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
            case 0:
                addressListView.setVisibility(View.GONE);
                loadingView.showLoading();
                break;
            case 1:
                addressListView.setVisibility(View.GONE);
                loadingView.showNetworkError();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AddressInfoActivity.REQ_PICK_ADDRESS:
                // An edit reloads the list but does not set addressChanged.
                if (resultCode == RESULT_OK) {
                    //保存修改地址成功后，重新加载数据并显示
                    loadAddresses(false);
                }
                break;
            case AddressInfoActivity.REQ_NEW_ADDRESS:
                if (resultCode == RESULT_OK) {//保存新增地址成功后，重新加载数据并显示
                    addressChanged = true;//标记地址信息发生变化
                    loadAddresses(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back://返回按钮
                // Reports RESULT_OK only if an address was added during this visit.
                setResult(addressChanged ? RESULT_OK : RESULT_CANCELED);
                finish();
                break;
            case R.id.empty_btn://无地址，添加
            case R.id.top_right_text://右上角：新增
                // Both the empty-state button and the top right text start an add with view type 1
                // and no address.
                AddressInfoActivity.launchForResult(this, AddressInfoActivity.REQ_NEW_ADDRESS,
                        1, order, null);
                break;
        }
    }

    /**
     * Creates the adapter on the first result and reuses it afterwards, only replacing its data;
     * the list becomes visible in both cases.
     */
    static void showAddresses(AddressListActivity activity, List addresses) {
        activity.showState(3);
        AddressListAdapter adapter = activity.adapter;
        if (adapter == null) {
            adapter = activity.adapter = new AddressListAdapter(activity, addresses, activity.order, activity.itemListener);
            activity.addressListView.setAdapter(adapter);
        } else {
            adapter.setAddresses(addresses);
        }
    }

    /**
     * forceNetwork is passed straight to getAddresses; every caller here passes false.
     */
    private void loadAddresses(boolean forceNetwork) {
        AddressListLoadCallback callback = new AddressListLoadCallback(this);
        addressPresenter.getAddresses(forceNetwork, null, callback);//获取地址列表
    }


    /**
     * Sends the same request as loadAddresses, but as a static method for callbacks that hold the
     * activity.
     */
    static void reloadAddresses(AddressListActivity activity, boolean forceNetwork) {
        AddressListLoadCallback callback = new AddressListLoadCallback(activity);
        activity.addressPresenter.getAddresses(forceNetwork, null, callback);//获取地址列表
    }

    /**
     * Used after a delete: any result, true or false, reloads the list, while errors are ignored
     * and the list stays as it was.
     */
    TaskCallback<Boolean> loadCallback = new TaskCallback<Boolean>() {
        @Override
        public void onResult(String method, boolean fromDB, Boolean result) {
            reloadAddresses(AddressListActivity.this, false);
        }

        @Override
        public void onMessage(String method, RequestError error) {
        }
    };

    /**
     * Exposes the activity through a field so that DeleteAddressCallback can reach its presenter
     * and its loadCallback.
     */
    class AddressItemListener implements AddressListAdapter.Listener {

        final AddressListActivity activity = AddressListActivity.this;

        @Override
        public void onAddressClick(Address address) {
            // Opens the editor with view type 2 so the address is sent along, and with
            // REQ_PICK_ADDRESS so a save reloads the list without marking it as changed.
            AddressInfoActivity.launchForResult(AddressListActivity.this, AddressInfoActivity.REQ_PICK_ADDRESS,
                    2, order, address);
        }

    }

}
