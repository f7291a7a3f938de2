/*
 * Lists the user's addresses for checkout and returns the tapped one to the caller. The list loads
 * through AddressApi, and AddressListCallback routes the result or error back into setViewState
 * and showAddresses. Adding or editing an address opens AddressInfoActivity. A successful return
 * from it reloads the list and marks the screen as changed, so that backing out still reports
 * RESULT_OK. The address passed in as "select_address_id" is shown checked, and tapping it again
 * does nothing.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.annotation.SuppressLint;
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

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.addressinfo.AddressInfoActivity;
import com.zalmetra.mobileshop.biz.address.protocol.Address;

import app.address.AddressApi;
import app.grid.ClickableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表。
 */
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 0;
    private String selectedAddressId;
    private LoadingView loadingView;
    private ListView addressList;
    private AddressAdapter adapter;
    private AddressApi addressLoader;
    /**
     * Becomes true once an add or edit returns RESULT_OK. It decides the result code on back, so
     * the caller knows to refresh even when no address was picked.
     */
    private boolean changed;

    /**
     * An empty list shows the empty view. Its button opens the add-address screen.
     */
    void showAddresses(List<Address> addresses) {
        if (addresses.size() == 0) {
            setViewState(STATE_EMPTY);
        } else {
            setViewState(STATE_CONTENT);
            adapter.setAddresses(addresses);
        }
    }

    /**
     * These values are fixed by AddressListCallback, which passes 1 for a network error.
     * Renumbering them would change what that callback shows.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_NETWORK_ERROR = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_CONTENT = 3;

    /**
     * STATE_CONTENT hides the loading view directly, while the other states keep it visible in one
     * of its modes and hide the list. Any other value changes nothing.
     */
    final void setViewState(int state) {
        switch (state) {
            case STATE_LOADING:
                addressList.setVisibility(View.GONE);
                loadingView.showLoading();
                break;
            case STATE_NETWORK_ERROR:
                addressList.setVisibility(View.GONE);
                loadingView.showNetworkError();
                break;
            case STATE_EMPTY:
                addressList.setVisibility(View.GONE);
                loadingView.showEmpty();
                break;
            case STATE_CONTENT:
                addressList.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The add paths pass 0 and the edit button passes 1 as the second argument to
        // launchForResult. Either code with RESULT_OK reloads the list.
        if (requestCode == 0 || requestCode == 1) {
            if (resultCode == RESULT_OK) {
                changed = true;
                loadAddresses(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out never carries an "address" extra, so RESULT_OK here means only that the list
        // was changed.
        setResult(changed ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                onBackPressed();
                break;
            case R.id.empty_btn:
                AddressInfoActivity.launchForResult(getActivity(), 0, 1, null, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        // This may be null. Then no row is checked, and every tap returns an address.
        selectedAddressId = getIntent().getStringExtra("select_address_id");

        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("选择地址");

        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setViewState(STATE_LOADING);
                loadAddressesFor(SelectAddressActivity.this, false);
            }
        });
        loadingView.setEmptyBtnText(getString(R.string.address_opt_add));
        loadingView.setEmptyClickListener(this);
        loadingView.setEmptyMsg(getString(R.string.address_empty));
        loadingView.setEmptyIcon(R.drawable.ic_address_empty);

        addressList = (ListView) findViewById(R.id.address_list);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Address address = adapter.getAddress(position);
                // Tapping the address that is already selected keeps the screen open without
                // setting a result.
                if (address.addressId.equals(selectedAddressId)) {
                    return;
                }

                Intent intent = new Intent();
                // Address is put straight into the Intent, so it has to be a Parcelable or
                // Serializable type.
                intent.putExtra("address", address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.address_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressInfoActivity.launchForResult(getActivity(), 0, 1, null, null);
            }
        });

        adapter = new AddressAdapter();
        addressList.setAdapter(adapter);

        addressLoader = new AddressApi(this);
        setViewState(STATE_LOADING);
        // The first load is not quiet, and every reload in this class also passes false.
        loadAddresses(false);
    }

    private void loadAddresses(boolean quiet) {
        addressLoader.getAddresses(quiet, null, new AddressListCallback(this));
    }

    static void loadAddressesFor(SelectAddressActivity activity, boolean quiet) {
        activity.addressLoader.getAddresses(quiet, null, new AddressListCallback(activity));
    }

    static void showAddresses(SelectAddressActivity activity, List list) {
        activity.showAddresses(list);
    }

    /**
     * Holds its own copy of the list, so a later change to the caller's list does not change the
     * rows until setAddresses is called again.
     */
    public class AddressAdapter extends BaseAdapter {
        private ArrayList<Address> addresses = new ArrayList<>();

        public Address getAddress(int pos) {
            return addresses.get(pos);
        }

        public void setAddresses(List<Address> list) {
            // Replacing the list in place and notifying the ListView keeps the same adapter
            // attached across reloads.
            addresses.clear();
            addresses.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View view, ViewGroup root) {
            AddressViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(root.getContext());
                holder = new AddressViewHolder();
                // Inflating with a null parent ignores the root layout parameters of the item
                // layout. The lint warning for this is suppressed above.
                view = inflater.inflate(R.layout.check_order_address_list_item, null);
                holder.checkBox = (CheckImage) view.findViewById(R.id.check_order_address_cell_checked);
                holder.checkBox.setTag(holder);
                // The check mark only shows the selection. Taps reach the row's item click
                // listener instead.
                holder.checkBox.setClickable(false);
                holder.editButton = (ImageView) view.findViewById(R.id.check_order_address_cell_edit);
                holder.editButton.setTag(holder);
                holder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder is read from the tag at click time, and holder.address is
                        // reset on every bind. This way a recycled row edits the address it
                        // currently shows.
                        AddressViewHolder holder = (AddressViewHolder) v.getTag();

                        AddressInfoActivity.launchForResult(getActivity(), 1, 2, null, holder.address);
                    }
                });

                holder.infoLayout = (ViewGroup) view.findViewById(R.id.check_order_address_cell_info_layout);
                holder.infoLayout.setTag(holder);
                holder.nameText = (TextView) view.findViewById(R.id.check_order_address_cell_name);
                holder.phoneText = (TextView) view.findViewById(R.id.check_order_address_cell_phone);
                holder.defaultText = (TextView) view.findViewById(R.id.check_order_address_cell_default);
                holder.detailText = (TextView) view.findViewById(R.id.check_order_address_cell_detail);
                holder.foreignerView = view.findViewById(R.id.check_order_address_cell_foreigner);

                view.setTag(holder);
            } else {
                holder = (AddressViewHolder) view.getTag();
            }
            holder.position = position;
            Address address = addresses.get(position);
            holder.address = address;
            // The isEmpty check keeps rows unchecked when no selected id was passed in.
            if (!TextUtils.isEmpty(selectedAddressId) && selectedAddressId.equals(address.addressId)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.editButton.setVisibility(View.VISIBLE);
            holder.nameText.setText(address.consignee);

            holder.phoneText.setText(address.mobile);
            // Only the value 1 shows the default badge. Any other value hides it.
            if (address.isDefault == 1) {
                holder.defaultText.setVisibility(View.VISIBLE);
            } else {
                holder.defaultText.setVisibility(View.GONE);
            }
            holder.detailText.setText(address.getSummaryAddress());
            holder.foreignerView.setVisibility(address.isForeignerAddress() ? View.VISIBLE : View.GONE);

            return view;
        }

        /**
         * Extends ClickableAdapter.ItemTag and keeps the row's views and its current address, so
         * recycled rows skip findViewById.
         */
        class AddressViewHolder extends ClickableAdapter.ItemTag {
            Address address;
            private CheckImage checkBox;
            private ImageView editButton;
            private ViewGroup infoLayout;
            private TextView nameText;
            private TextView phoneText;
            private TextView defaultText;
            private TextView detailText;
            private View foreignerView;
        }
    }
}
