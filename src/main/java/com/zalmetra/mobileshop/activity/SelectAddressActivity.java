/*
 * Lets the user pick a shipping address from a list loaded through AddressManager and hands the
 * chosen Address back to the caller. The screen shows one of four states through showState:
 * loading, network error, empty or list. loadAddresses moves it out of loading once the callback
 * arrives. The selected id from the intent is only used to tick the matching row. Adding or
 * editing an address opens AddressInfoActivity; a RESULT_OK from request code 0 or 1 sets
 * dataChanged and reloads the list, so a later back press reports RESULT_OK without an address.
 */
package com.zalmetra.mobileshop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.list.CellListHelper;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.profile.AddressManager;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.view.CheckImage;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once an add or edit screen returns RESULT_OK and never cleared, so every later back
     * press reports RESULT_OK.
     */
    private boolean dataChanged; // 数据改变标志

    private ListView listView;
    private LoadingView loadingView;

    private AddressAdapter adapter;

    private AddressManager addressManager;

    /**
     * Read from the "select_address_id" extra and may be null, in which case no row is shown as
     * checked.
     */
    private String selectedAddressId; // 已选地址

    /**
     * Request code 2: the caller gets RESULT_OK with an "address" extra after a row tap, or a bare
     * RESULT_OK or RESULT_CANCELED after a back press.
     */
    public static void start(Activity activity, String selectedAddressId) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        intent.putExtra("select_address_id", selectedAddressId);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);

        selectedAddressId = getIntent().getStringExtra("select_address_id");

        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setTitle("选择地址");

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state goes back to loading before the reload so the error view is replaced
                // by the progress display while the request runs.
                showState(0);
                loadAddresses();
            }
        });
        loadingView.setEmptyBtnText(getString(R.string.address_opt_add));
        // The empty-state button is handled by the R.id.empty_btn case in onClick, which opens the
        // add-address screen.
        loadingView.setEmptyClickListener(this);
        loadingView.setEmptyMsg(getString(R.string.address_empty));
        loadingView.setEmptyIcon(R.drawable.ic_address_empty);
        listView = (ListView) findViewById(R.id.address_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to the list, so the click position indexes the
                // adapter's list directly.
                Address address = adapter.getAddress(position);
                Intent intent = new Intent();
                intent.putExtra("address", address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.address_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressInfoActivity.start(getActivity(), 0, 1, null, null);
            }
        });

        // The adapter is attached before the first load so that replaceAddresses can notify a list
        // that is already bound.
        adapter = new AddressAdapter();
        listView.setAdapter(adapter);

        addressManager = new AddressManager(this);
        showState(0);
        loadAddresses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 and 1 are handled the same way: only a RESULT_OK marks the data as
        // changed and triggers a reload.
        switch (requestCode) {
            case 0: {
                if (resultCode == RESULT_OK) {
                    dataChanged = true;
                    loadAddresses();
                }
                break;
            }
            case 1: {
                if (resultCode == RESULT_OK) {
                    dataChanged = true;
                    loadAddresses();
                }
                break;
            }
            default:
                break;
        }
    }

    private void loadAddresses() {
        // On success the data is cast to List<Address> and passed to showAddresses. Any error,
        // whatever its kind, shows the network-error state.
        addressManager.loadAddressList(false, new ResponseCallback() {
            @Override
            public void onSuccess(String tag, Object data) {
                List<Address> addressList = (List<Address>) data;
                showAddresses(addressList);
            }

            @Override
            public void onError(String tag, NetError error) {
                showState(1);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With no row chosen, the result only says whether addresses were added or edited, so the
        // caller knows whether to refresh.
        finishWithResult(dataChanged ? RESULT_OK : RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                onBackPressed();
                break;
            case R.id.empty_btn:
                AddressInfoActivity.start(getActivity(), 0, 1, null, null);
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
        // An empty list switches to the empty state and leaves the adapter's rows untouched. For
        // example, after the last address is removed, the old rows stay in the adapter but the
        // list is hidden.
        if (addresses.size() == 0) {
            showState(2);
        } else {
            showState(3);
            adapter.replaceAddresses(addresses);
        }
    }

    /**
     * State codes are 0 loading, 1 network error, 2 empty and 3 list. Any other value changes
     * nothing. Only state 3 hides the LoadingView directly; the other states rely on its show
     * methods.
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
            case 2:
                listView.setVisibility(View.GONE);
                loadingView.showEmpty();
                break;
            case 3:
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Keeps its own ArrayList of addresses. replaceAddresses copies the caller's elements into it,
     * so the caller's list can change later without affecting the rows.
     */
    public final class AddressAdapter extends BaseAdapter {
        private ArrayList<Address> addresses = new ArrayList<Address>();

        @Override
        public final int getCount() {
            return addresses.size();
        }

        @Override
        public final long getItemId(int position) {
            // The item id is just the position, so ids are not stable across reloads.
            return position;
        }

        @Override
        public final Object getItem(int position) {
            return getAddress(position);
        }

        @SuppressLint("InflateParams")
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            AddressViewHolder vh;
            // View-holder pattern: the holder is stored as the row's tag, and also on the check
            // icon, edit button and info layout, so click handlers can recover it from the view
            // that was clicked.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                vh = new AddressViewHolder();
                convertView = inflater.inflate(R.layout.check_order_address_list_item, null);

                vh.checkedView = (CheckImage) convertView.findViewById(R.id.check_order_address_cell_checked);
                vh.checkedView.setTag(vh);
                // The check icon is made non-clickable so it does not consume taps, leaving the
                // whole row to the list's item click.
                vh.checkedView.setClickable(false);

                // 点击编辑按钮进入编辑地址信息的页面
                vh.editButton = (ImageView) convertView.findViewById(R.id.check_order_address_cell_edit);
                vh.editButton.setTag(vh);
                vh.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // holder.address is refreshed on every bind, so a recycled row opens the
                        // address it currently shows, not the one it was first inflated for.
                        AddressViewHolder holder = (AddressViewHolder) v.getTag();
                        AddressInfoActivity.start(getOuterActivity().getActivity(), 1, 2, null, holder.address);
                    }
                });
                vh.infoLayout = (ViewGroup) convertView.findViewById(R.id.check_order_address_cell_info_layout);
                vh.infoLayout.setTag(vh);

                vh.nameView = (TextView) convertView.findViewById(R.id.check_order_address_cell_name);
                vh.phoneView = (TextView) convertView.findViewById(R.id.check_order_address_cell_phone);
                vh.defaultTag = (TextView) convertView.findViewById(R.id.check_order_address_cell_default);
                vh.detailView = (TextView) convertView.findViewById(R.id.check_order_address_cell_detail);
                vh.foreignerTag = convertView.findViewById(R.id.check_order_address_cell_foreigner);

                convertView.setTag(vh);
            } else {
                vh = (AddressViewHolder) convertView.getTag();
            }
            vh.position = position;
            Address address = addresses.get(position);
            vh.address = address;

            // isEmpty guards against a null or empty selected id, so no row is checked in that
            // case. Otherwise only the row whose addressId equals the selected id is checked.
            if (!TextUtils.isEmpty(selectedAddressId) && selectedAddressId.equals(address.addressId)) {
                vh.checkedView.setChecked(true);
            } else {
                vh.checkedView.setChecked(false);
            }
            // Visibility is reset on every bind because rows are recycled.
            vh.editButton.setVisibility(View.VISIBLE);
            vh.nameView.setText(address.consignee);
            vh.phoneView.setText(address.mobile);
            // 是否默认地址
            if (address.defaultFlag == 1) {
                vh.defaultTag.setVisibility(View.VISIBLE);
            } else {
                vh.defaultTag.setVisibility(View.GONE);
            }

            // 完整地址
            vh.detailView.setText(address.getFullRegionAddress());
            // 海淘标记
            vh.foreignerTag.setVisibility(address.isForeigner() ? View.VISIBLE : View.GONE);
            return convertView;
        }

        /**
         * Clears, copies and then notifies, so the list redraws from the new contents in one pass.
         */
        public final void replaceAddresses(List<Address> addresses) {
            this.addresses.clear();
            this.addresses.addAll(addresses);
            notifyDataSetChanged();
        }

        public final Address getAddress(int position) {
            return addresses.get(position);
        }

        final class AddressViewHolder extends CellListHelper.CellHolder {
            Address address;

            private CheckImage checkedView;
            private ImageView editButton;
            private ViewGroup infoLayout;
            private TextView nameView;
            private TextView phoneView;
            private TextView defaultTag;
            private TextView detailView;
            private View foreignerTag;
        }

        /**
         * Lets the anonymous listeners inside the adapter reach the enclosing activity.
         */
        final SelectAddressActivity getOuterActivity() {
            return SelectAddressActivity.this;
        }
    }
}
