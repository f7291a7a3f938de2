/*
 * Shows the user's saved addresses for checkout, filtered by the house id from the arguments, and
 * reports the chosen one through onAddressSelected. The list is requested when the content is
 * built, on retry, on onExtraUpdate, and after the add or edit screen returns RESULT_OK. Each
 * result sets hasLoaded and fills the shared adapter. showState switches between the loading view,
 * the list container and the edit container. onSelectionChanged only marks the current address in
 * the adapter, and reveals the list once data has arrived.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.address.AddressApi;
import adapter.AddressListAdapter;
import app.grid.ClickableAdapter;
import app.checkout.CheckoutData;
import app.net.callback.TaskCallback;
import notice.RequestError;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.addressinfo.AddressInfoActivity;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import java.util.List;

public class CheckOrderAddressFragment extends CheckOrderFragment implements View.OnClickListener {
    private View addressListContainer;
    private View editContainer;
    private LoadingView loadingView;
    private ListView addressList;
    private AddressApi addressPresenter;
    private AddressListAdapter addressAdapter;

    /**
     * Set on the first successful load and never cleared here, so later selection changes may
     * reveal the list.
     */
    private boolean hasLoaded;
    private String houseId;

    @Override
    public void bindOrder(CheckoutData orderData) {
        super.bindOrder(orderData);
    }

    @Override
    public String getTitle() {
        if (isAdded()) {
            return getResources().getString(R.string.checkout_title_address);
        }
        return "";
    }

    @Override
    public void onTitleClick() {
        // Confirms whatever address the adapter holds as selected, which may be null if nothing
        // was marked.
        Address selectedAddressTemp = addressAdapter.getSelectedAddress();
        onAddressSelected(selectedAddressTemp);
    }

    @Override
    public void createContent(LayoutInflater inflater, @Nullable LinearLayout content) {
        View v = inflater.inflate(R.layout.check_order_frag_address, content);
        loadingView = v.findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner first, then repeats the same request.
                showState(STATE_LOADING);
                requestAddresses();
            }
        });
        addressListContainer = v.findViewById(R.id.check_order_address_list);
        editContainer = v.findViewById(R.id.check_order_address_edit_container);
        addressList = v.findViewById(R.id.list);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits after the address rows, so its position equals getCount. With 3
                // addresses the footer is at position 3 and is ignored here.
                if (position < addressAdapter.getCount()) {
                    Address selectedAddressTemp = addressAdapter.getAddress(position);
                    onAddressSelected(selectedAddressTemp);
                }
            }
        });

        View footer = inflater.inflate(R.layout.check_order_frag_address_list_footer, addressList, false);
        footer.findViewById(R.id.check_order_address_add).setOnClickListener(this);
        // The footer is added before setAdapter, and the adapter set is the one built in onCreate.
        addressList.addFooterView(footer);
        addressList.setAdapter(addressAdapter);
        // The loading state is shown first, so the list appears only once requestAddresses
        // succeeds.
        showState(STATE_LOADING);
        requestAddresses();
    }

    @Override
    public void onExtraUpdate() {
        requestAddresses();
    }

    @Override
    public void onSelectionChanged(Address address, Bonus bonus, Payment payment, HbFqCell hbFqCell, CouponSecret couponSecret, String s) {
        // A null address clears the mark by passing a null id.
        addressAdapter.setSelectedAddressId(address == null ? null: address.addressId);
        // Before the first load, the loading or error view stays up.
        if (hasLoaded) {
            showState(STATE_LIST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 0 is the add screen and 1 the edit screen, and both just reload the
            // list. Cancelled results change nothing.
            switch (requestCode) {
                // 添加新地址回来
                case 0:
                    requestAddresses();
                    break;
                // 编辑地址回来
                case 1:
                    requestAddresses();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 添加新地址
            case R.id.check_order_address_add:
                startActivityForResult(new Intent(getActivity(), AddressInfoActivity.class), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressPresenter = new AddressApi(getActivity());
        // Hands the dialog field inherited from CheckOrderFragment to the address API.
        addressPresenter.setDialog(this.dialog);
        addressAdapter = new AddressListAdapter(getActivity());
        addressAdapter.setOnItemActionListener(new ClickableAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View convertView, int viewId, int position) {
                Address address = addressAdapter.getAddress(position);
                Intent intent = new Intent(getContext(), AddressInfoActivity.class);
                intent.putExtra("view_type", 2);
                intent.putExtra("address", address);
                startActivityForResult(intent, 1);
            }
        });
        Bundle arg = getArguments();
        if (arg != null) {
            houseId = arg.getString("house_id");
        }
    }

    private void requestAddresses() {
        addressPresenter.getAddresses(false, houseId, new TaskCallback() {
            @Override
            public void onResult(String message, boolean update, Object data) {
                // The unchecked cast assumes the API returns a list of Address for this call.
                // hasLoaded is set before the list is shown, so later selection changes can show
                // it.
                List<Address> list = (List<Address>)data;
                hasLoaded = true;
                onAddressesLoaded(list);
            }

            @Override
            public void onMessage(String message, RequestError error) {
                // Any failure shows the network error view, whose retry button calls
                // requestAddresses again.
                showState(STATE_NETWORK_ERROR);
            }
        });
    }

    private void onAddressesLoaded(List<Address> addresses) {
        showState(STATE_LIST);
        // The adapter is already built in onCreate, so this branch runs only if it is missing.
        // Otherwise the same adapter receives the new data.
        if (addressAdapter == null) {
            addressAdapter = new AddressListAdapter(getActivity(), addresses);
            addressList.setAdapter(addressAdapter);
        } else {
            addressAdapter.setData(addresses);
        }
    }

    private static final int STATE_LOADING = 0;
    private static final int STATE_NETWORK_ERROR = 1;
    private static final int STATE_LIST = 2;
    private static final int STATE_ADD_NEW = 3;
    /**
     * STATE_LOADING and STATE_NETWORK_ERROR hide the list but leave the edit container's
     * visibility unchanged. STATE_LIST and STATE_ADD_NEW set both containers and hide the loading
     * view. Other values do nothing.
     */
    private void showState(int state) {
        switch (state) {
            case STATE_ADD_NEW:
                addressListContainer.setVisibility(View.GONE);
                editContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
            case STATE_NETWORK_ERROR:
                addressListContainer.setVisibility(View.GONE);
                loadingView.showNetworkError();
                break;
            case STATE_LOADING:
                addressListContainer.setVisibility(View.GONE);
                loadingView.showLoading();
                break;
            case STATE_LIST:
                addressListContainer.setVisibility(View.VISIBLE);
                editContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
