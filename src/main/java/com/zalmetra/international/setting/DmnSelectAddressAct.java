/*
 * Lists the user's addresses for picking one and marks the current choice given by
 * "select_address_id". Loading goes through AddressApi with a LoadCallback, which calls
 * onAddressesLoaded on success or showState(1) on failure, and showState switches between the
 * LoadingView and the list. Tapping a different address returns it with result -1 (RESULT_OK);
 * tapping the one already selected does nothing. Add and edit open DmnAddressInfoAct with request
 * codes 0 and 1. A successful return sets changed and reloads, and leaving with back reports -1 if
 * anything changed, else 0.
 */
package com.zalmetra.international.setting;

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
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import app.address.AddressApi;
import app.grid.ClickableAdapter;

import java.util.ArrayList;
import java.util.List;

public class DmnSelectAddressAct extends BaseActivity implements View.OnClickListener {
    private LoadingView loadingView;
    private ListView listView;
    private AddressAdapter adapter;
    private String selectedAddressId;
    private boolean changed;
    private AddressApi presenter;

    /**
     * Entry point for LoadCallback. An empty list shows the empty state and leaves the adapter
     * untouched, so any older rows stay in it behind the hidden list.
     */
    static void onAddressesLoaded(DmnSelectAddressAct act, List<Address> list) {
        if (list.size() == 0) {
            act.showState(2);
        } else {
            act.showState(3);
            act.adapter.setAddresses(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        this.selectedAddressId = getIntent().getStringExtra("select_address_id");
        ((TopView) findViewById(R.id.topView)).setTitle("选择地址");
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        // Retry shows the loading state again before reloading.
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DmnSelectAddressAct.this.showState(0);
                DmnSelectAddressAct.this.loadAddresses(false);
            }
        });
        this.loadingView.setEmptyBtnText(getString(R.string.address_opt_add));
        this.loadingView.setEmptyClickListener(this);
        this.loadingView.setEmptyMsg(getString(R.string.address_empty));
        this.loadingView.setEmptyIcon(R.drawable.ic_address_empty);
        this.listView = (ListView) findViewById(R.id.address_list);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address address = DmnSelectAddressAct.this.adapter.getAddressAt(position);
                // A null selectedAddressId never equals an id, so any tap returns that address;
                // tapping the checked row leaves the screen open.
                if (!address.addressId.equals(DmnSelectAddressAct.this.selectedAddressId)) {
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    // -1 is Activity.RESULT_OK.
                    DmnSelectAddressAct.this.setResult(-1, intent);
                    DmnSelectAddressAct.this.finish();
                }
            }
        });
        findViewById(R.id.address_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 with type 1 opens the add form with no order and no address; its
                // result is handled in onActivityResult.
                DmnAddressInfoAct.start(DmnSelectAddressAct.this.getActivity(), 0, 1, null, null);
            }
        });
        this.adapter = new AddressAdapter();
        this.listView.setAdapter(this.adapter);
        this.presenter = new AddressApi(this);
        showState(0);
        loadAddresses(false);
    }

    private void loadAddresses(boolean bool) {
        // Each call makes a new LoadCallback bound to this activity, which receives the result or
        // the error.
        this.presenter.getAddresses(bool, null, new LoadCallback(this));
    }

    // 0: loading, 1: error, 2: empty, 3: list shown
    final void showState(int state) {
        // Values outside 0 to 3 leave both views as they are.
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    if (state == 3) {
                        this.listView.setVisibility(View.VISIBLE);
                        this.loadingView.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                this.listView.setVisibility(View.GONE);
                this.loadingView.showEmpty();
                return;
            }
            this.listView.setVisibility(View.GONE);
            this.loadingView.showNetworkError();
            return;
        }
        this.listView.setVisibility(View.GONE);
        this.loadingView.showLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 comes from the add flows and 1 from the edit button in getView; only a RESULT_OK
        // return reloads the list.
        if (requestCode == 0 || requestCode == 1) {
            if (resultCode == -1) {
                this.changed = true;
                loadAddresses(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 0 is RESULT_CANCELED. The caller sees -1 even when the user only added or edited without
        // picking, so it can refresh.
        setResult(this.changed ? -1 : 0);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.empty_btn) {
            // Same add flow as the address_new button, reached from the empty-state button.
            DmnAddressInfoAct.start(getActivity(), 0, 1, null, null);
        } else if (id == R.id.top_view_back) {
            // The back arrow goes through onBackPressed so the changed flag still sets the result.
            onBackPressed();
        }
    }

    public class AddressAdapter extends BaseAdapter {
        /**
         * setAddresses copies the given list into this one, so later changes to the caller's list
         * do not show until the next call.
         */
        private ArrayList<Address> addresses = new ArrayList<>();

        public Address getAddressAt(int position) {
            return this.addresses.get(position);
        }

        public void setAddresses(List<Address> addresses) {
            this.addresses.clear();
            this.addresses.addAll(addresses);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return this.addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they are not stable across reloads.
            return position;
        }

        class AddressViewHolder extends ClickableAdapter.ItemTag {
            Address address;
            private CheckImage checkBox;
            private ImageView editButton;
            private ViewGroup infoLayout;
            private TextView cityText;
            private TextView nameText;
            private TextView phoneText;
            private TextView detailText;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View view, ViewGroup viewGroup) {
            AddressViewHolder addressViewHolder;
            // A holder is built once per inflated cell and kept in its tag. The edit button also
            // carries the holder, so a click reads whichever address the cell holds at that
            // moment.
            if (view == null) {
                LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
                addressViewHolder = new AddressViewHolder();
                view = from.inflate(R.layout.dmn_address_select_list_cell, null);
                addressViewHolder.checkBox = (CheckImage) view.findViewById(R.id.address_checked);
                addressViewHolder.checkBox.setTag(addressViewHolder);
                addressViewHolder.checkBox.setClickable(false);
                addressViewHolder.editButton = (ImageView) view.findViewById(R.id.address_edit);
                addressViewHolder.editButton.setTag(addressViewHolder);
                addressViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddressViewHolder tag = (AddressViewHolder) v.getTag();
                        DmnAddressInfoAct.start(DmnSelectAddressAct.this.getActivity(), 1, 2, null, tag.address);
                    }
                });
                addressViewHolder.infoLayout = (ViewGroup) view.findViewById(R.id.address_info_layout);
                addressViewHolder.infoLayout.setTag(addressViewHolder);
                addressViewHolder.cityText = (TextView) view.findViewById(R.id.address_country_province_city);
                addressViewHolder.nameText = (TextView) view.findViewById(R.id.address_info_name);
                addressViewHolder.phoneText = (TextView) view.findViewById(R.id.address_info_phone);
                addressViewHolder.detailText = (TextView) view.findViewById(R.id.address_detail);
                view.setTag(addressViewHolder);
            } else {
                addressViewHolder = (AddressViewHolder) view.getTag();
            }
            // Both fields are overwritten on every bind because recycled cells move to other
            // positions.
            addressViewHolder.position = position;
            Address address = this.addresses.get(position);
            addressViewHolder.address = address;
            // The check mark shows only when a selection id was passed and matches this address.
            if (!TextUtils.isEmpty(DmnSelectAddressAct.this.selectedAddressId)
                    && DmnSelectAddressAct.this.selectedAddressId.equals(address.addressId)) {
                addressViewHolder.checkBox.setChecked(true);
            } else {
                addressViewHolder.checkBox.setChecked(false);
            }
            addressViewHolder.editButton.setVisibility(View.VISIBLE);
            // The format string takes its four arguments in this order: city, province, country,
            // zipcode.
            addressViewHolder.cityText.setText(DmnSelectAddressAct.this.getString(R.string.dmn_address_city_province_country, new Object[]{
                    address.cityName, address.provinceName, address.countryName, address.zipcode
            }));
            addressViewHolder.nameText.setText(address.consignee);
            addressViewHolder.phoneText.setText(address.mobile);
            addressViewHolder.detailText.setText(address.address);
            return view;
        }
    }
}
