/*
 * Shows the user's saved addresses in a list, with a loading view standing in for the list while
 * loading, on a network error or when the list is empty. Addresses come from
 * AddressManager.getAddressList and go through showAddresses into one AddressListAdapter that is
 * created once and then refreshed. Add, edit and delete all go through the inner
 * AddressItemHandler, which both the adapter and the top-bar buttons use. Add and edit open
 * AddressInfoActivity for a result, and delete calls the manager with refreshCallback. An OK
 * result or a successful delete reloads the whole list.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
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
import com.zalmetra.mobileshop.adapter.AddressListAdapter;
import com.zalmetra.mobileshop.model.AddressManager;
import com.zalmetra.mobileshop.model.AddressSyncer;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Order;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.List;

public class AddressListActivity extends BaseActivity implements View.OnClickListener {

    private LoadingView loadingView;
    private ListView listView;
    private AddressListAdapter adapter;
    private AddressManager manager;
    /**
     * Set once a result with request code 0 comes back OK, and never reset, so one such result is
     * enough for back to finish with RESULT_OK instead of RESULT_CANCELED.
     */
    private boolean addressChanged;
    private AddressItemHandler itemListener;

    /**
     * Read from the "order" extra in onCreate, so it is null when the screen was opened with
     * start(). It is handed to the adapter and to every AddressInfoActivity launch.
     */
    private Order order;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddressListActivity.class);
        context.startActivity(intent);
    }

    public static void startWithOrder(Context context, Order order) {
        Intent intent = new Intent(context, AddressListActivity.class);
        // Uses the same "order" key that onCreate reads back with getParcelableExtra.
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    /**
     * Shared by every delete. On success it reloads the list from the manager; on error nothing
     * changes and the row stays on screen.
     */
    private final ResponseCallback<Boolean> refreshCallback = new ResponseCallback<Boolean>() {
        @Override
        public void onSuccess(String tag, Boolean r) {
            reload();
        }

        @Override
        public void onError(String tag, NetError e) {

        }

        private void reload() {
            AddressListActivity.this.loadAddresses();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list);

        order = getIntent().getParcelableExtra("order");

        ImageView backBtn = (ImageView) findViewById(R.id.top_view_back);
        backBtn.setOnClickListener(this);
        TextView topViewText = (TextView) findViewById(R.id.top_view_text);
        topViewText.setText(getResources().getString(R.string.address_opt_manager));
        TextView topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setOnClickListener(this);
        topRightText.setVisibility(View.VISIBLE);
        topRightText.setText(R.string.address_opt_add);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to the loading state before retrying so the error view is not left
                // showing while the request runs.
                showState(0);
                loadAddresses();
            }
        });
        loadingView.setEmptyBtnText(getString(R.string.address_opt_add));
        loadingView.setEmptyClickListener(this);
        loadingView.setEmptyMsg(getString(R.string.address_empty));
        loadingView.setEmptyIcon(R.drawable.ic_address_empty);
        listView = (ListView) findViewById(R.id.address_list);

        itemListener = new AddressItemHandler();

        manager = new AddressManager(this);
        new AddressSyncer(this);

        // Loading is shown first; loadAddresses later replaces it with state 1, 2 or 3 once the
        // manager calls back.
        showState(0);
        loadAddresses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 both marks addressChanged and reloads, while code 1 only reloads.
        // Cancelled results and any other codes leave the list as it is.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    addressChanged = true;
                    loadAddresses();
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    loadAddresses();
                }
                break;
            default:
                break;
        }
    }

    private void loadAddresses() {
        // Each success replaces the whole list through showAddresses. An error shows the
        // network-error state whatever was on screen before.
        manager.getAddressList(false, new ResponseCallback<List<Address>>() {
            @Override
            public void onSuccess(String tag, List<Address> addresses) {
                showAddresses(addresses);
            }

            @Override
            public void onError(String tag, NetError errno) {
                showState(1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_back:
                // Reports RESULT_OK to the caller if any request-code-0 result succeeded during
                // this visit, otherwise RESULT_CANCELED.
                finishWithResult(addressChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                break;
            case R.id.top_right_text:
            // The empty-state button, registered through setEmptyClickListener, and the top-right
            // text both open the add form.
            case R.id.empty_btn:
                itemListener.openAddForm();
                break;
            default:
                break;
        }
    }

    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    private void showAddresses(List<Address> addresses) {
        // An empty list shows state 2 and leaves any existing adapter as it is, so its old rows
        // stay in the hidden list until the next non-empty load.
        if (addresses.size() == 0) {
            showState(2);
        } else {
            showState(3);
            // The adapter is created on the first non-empty load only. Later loads hand it the new
            // list, so it keeps the same order and item listener.
            if (adapter == null) {
                adapter = new AddressListAdapter(this, addresses, order, itemListener);
                listView.setAdapter(adapter);
            } else {
                adapter.setAddressList(addresses);
            }
        }
    }

    // 0: loading, 1: network error, 2: empty, 3: list content
    private void showState(int type) {
        // State 3 hides the whole loading view, while states 0 to 2 keep the loading view and hide
        // only the list; any other value changes nothing.
        switch (type) {
            case 0:
                listView.setVisibility(View.GONE);
                loadingView.showLoading();break;
            case 1:
                listView.setVisibility(View.GONE);
                loadingView.showNetworkError();break;
            case 2:
                listView.setVisibility(View.GONE);
                loadingView.showEmpty();break;
            case 3:
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);break;
            default:break;
        }
    }

    /**
     * Connects the adapter's row actions and the add buttons to this activity, and passes the
     * activity's order to every form it opens.
     */
    final class AddressItemHandler implements AddressListAdapter.AddressItemListener {

        public void openAddForm() {
            AddressInfoActivity.startForResult(AddressListActivity.this, 0, 1, order, null);
        }

        @Override
        public void onDelete(final Address address) {
            // Asks for confirmation first; only the positive button deletes, and the negative
            // button just closes the dialog.
            DialogUtils.showDialog(AddressListActivity.this,
                    getResources().getString(R.string.address_opt_delete),
                    getResources().getString(R.string.address_opt_delete_warn),
                    null,
                    null,
                    new DialogUtils.OnDialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // Deletes by addressId; refreshCallback reloads the list once the
                            // manager reports success.
                            outerActivity().manager.deleteAddress(address.addressId, refreshCallback);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        }

        @Override
        public void onEdit(Address address) {
            openEditForm(address);
        }

        private void openEditForm(Address address) {
            AddressInfoActivity.startForResult(AddressListActivity.this, 1, 2, order, address);
        }

        AddressListActivity outerActivity() {
            return AddressListActivity.this;
        }
    }

}
