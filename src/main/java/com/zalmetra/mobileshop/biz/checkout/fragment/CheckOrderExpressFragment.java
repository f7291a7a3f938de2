/*
 * Lets a user pick, add or edit a delivery address inside the duty-free checkout popup. onCreate
 * asks AddressApi for the addresses of the house_id argument, and the answer drives setViewState,
 * which switches between loading, error, list, editor and unsupported layouts. A row tap or the
 * confirm button hands the address to the parent CheckOrderAddressDutyFreeFragment's listener and
 * closes its popup. Adding or editing puts an EditAddressFragment in the child container; when it
 * reports a save, or on back press, it is removed and the list is fetched again.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.address.AddressApi;
import app.checkout.CheckoutData;
import app.grid.ClickableAdapter;
import app.net.callback.TaskCallback;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.editaddress.EditAddressFragment;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import adapter.AddressListAdapter;
import notice.RequestError;

import java.util.List;

public class CheckOrderExpressFragment extends BaseFragment implements View.OnClickListener {
    private View addressListContainer;
    private View editContainer;
    private ListView addressList;
    private LoadingView loadingView;
    private Button confirmButton;
    private AddressListAdapter addressAdapter;
    /**
     * Read from the house_id argument and passed to every address request; stays null when there
     * are no arguments.
     */
    private String houseId;
    /**
     * The address editor in the child container; the field keeps its object after removal, so
     * checks also use isAdded.
     */
    private EditAddressFragment editFragment;

    private AddressApi addressApi;

    /**
     * Acts only when the parent is a CheckOrderAddressDutyFreeFragment: it hands the address to
     * that parent's listener when one is set and closes the popup either way. Any other parent
     * makes the call do nothing.
     */
    private void confirmAddress(Address address) {
        Fragment parent = getParentFragment();
        if (parent instanceof CheckOrderAddressDutyFreeFragment) {
            CheckOrderFragment.CheckOrderListener listener = ((CheckOrderAddressDutyFreeFragment) parent).listener;
            if (listener != null) {
                listener.onAddressChanged(address);
            }
            ((CheckOrderAddressDutyFreeFragment) parent).closePop();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the child manager restores the editor under its class-name tag but not
        // its listener, so the listener is attached again here.
        editFragment = (EditAddressFragment) getChildFragmentManager().findFragmentByTag(EditAddressFragment.class.getName());
        if (editFragment != null) {
            attachEditListener();
        }
        addressApi = new AddressApi(getActivity());
        addressAdapter = new AddressListAdapter(getActivity());
        // Any item action opens the editor on that row's address; the action id is ignored.
        addressAdapter.setOnItemActionListener(new ClickableAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View v, int id, int position) {
                Address address = addressAdapter.getAddress(position);
                editAddress(CheckOrderExpressFragment.this, address);
            }
        });
        Bundle arguments = getArguments();
        if (arguments != null) {
            houseId = arguments.getString("house_id");
        }
        // The load begins before the view exists, and its callback reaches setViewState, which
        // needs the views set in onCreateView.
        requestExpress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.check_order_frag_express, container, false);
        loadingView = view.findViewById(R.id.loading);
        // Retry shows the loading state again and repeats the same request.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewState(0);
                requestExpress();
            }
        });
        // Message, icon and hidden button for the empty state, which state 4 shows.
        loadingView.setEmptyMsg("很抱歉，暂不支持快递送货\n建议使用机场自提服务");
        loadingView.setEmptyIcon(R.drawable.ic_empty_duty_free);
        loadingView.setEmptyBtnVisible(false);

        addressListContainer = view.findViewById(R.id.check_order_address_list);
        editContainer = view.findViewById(R.id.check_order_address_edit_container);
        addressList = view.findViewById(R.id.list);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer follows the rows, so its position equals getCount. With three
                // addresses, positions 0 to 2 confirm an address and position 3, the footer, is
                // skipped here because its add button has its own handler.
                if (position < addressAdapter.getCount()) {
                    Address address = addressAdapter.getAddress(position);
                    confirmAddress(address);
                }
            }
        });
        // The footer's add button is routed to onClick, and the footer is added before setAdapter.
        View listViewFooter = inflater.inflate(R.layout.check_order_frag_address_list_footer, addressList, false);
        listViewFooter.findViewById(R.id.check_order_address_add).setOnClickListener(this);
        addressList.addFooterView(listViewFooter);
        addressList.setAdapter(addressAdapter);
        confirmButton = view.findViewById(R.id.check_order_address_list_ok);
        confirmButton.setOnClickListener(this);
        // The list stays hidden behind the loading state until the request answers.
        setViewState(0);
        return view;
    }

    /**
     * Switches to the editor layout first, then opens the editor on an existing address.
     */
    static void editAddress(CheckOrderExpressFragment parent, Address address) {
        parent.setViewState(3);
        parent.showEditFragment(address, false);
    }

    /**
     * Shows the list and gives it the result. A new adapter is built only when none exists;
     * onCreate always creates one, so normally the data is replaced in place.
     */
    static void showAddressList(CheckOrderExpressFragment fragment, List<Address> result) {
        fragment.setViewState(2);
        if (fragment.addressAdapter == null) {
            fragment.addressAdapter = new AddressListAdapter(fragment.getActivity(), result);
            fragment.addressList.setAdapter(fragment.addressAdapter);
        } else {
            fragment.addressAdapter.setData(result);
        }
    }

    private void requestExpress() {
        addressApi.getAddresses(false, houseId, new TaskCallback() {
            @Override
            public void onResult(String extra, boolean fromNet, Object result) {
                // The result is cast unchecked to a list of Address before being shown.
                List<Address> address = (List<Address>) result;
                showAddressList(CheckOrderExpressFragment.this, address);
            }

            @Override
            public void onMessage(String extra, RequestError message) {
                // Any request error shows the error state, whose retry button reissues the same
                // request.
                setViewState(1);
            }
        });
    }


    private void showEditFragment(Address address, boolean isNew) {
        FragmentManager fm = getChildFragmentManager();
        // Reuses an edit fragment already attached under the class-name tag. Only a new instance
        // gets arguments: view_type 1 for a new address, 2 for editing. The dismiss/save listener
        // is attached in both cases.
        editFragment = (EditAddressFragment) fm.findFragmentByTag(EditAddressFragment.class.getName());
        if (editFragment == null) {
            editFragment = new EditAddressFragment();
            Bundle args = new Bundle();
            args.putParcelable("address", address);
            args.putInt("view_type", isNew ? 1 : 2);
            editFragment.setArguments(args);
            fm.beginTransaction()
                    .add(R.id.check_order_address_edit_container, editFragment, EditAddressFragment.class.getName())
                    .commit();
        } else {
            if (isNew) {
                // An already attached editor is reset in place: a blank Address with mode 1 for
                // adding, or the chosen address with mode 2 for editing.
                editFragment.setAddress(new Address(), 1);
            } else {
                editFragment.setAddress(address, 2);
            }
        }
        attachEditListener();
    }

    /**
     * Both outcomes remove the editor, show the list and reload it so the saved address appears;
     * editFragment must be set before this is called.
     */
    private void attachEditListener() {
        editFragment.setListener(new EditAddressFragment.EditAddressListener() {
            @Override
            public void onAddressAdded(String result) {
                getChildFragmentManager().beginTransaction().remove(editFragment).commit();
                setViewState(2);
                requestExpress();
            }

            @Override
            public void onAddressUpdated(Address address) {
                getChildFragmentManager().beginTransaction().remove(editFragment).commit();
                setViewState(2);
                requestExpress();
            }
        });
    }

    // 0 loading, 1 error, 2 address list, 3 edit form, 4 express not supported
    private void setViewState(int viewState) {
        // Each state changes only the views it names, and the others keep their last visibility;
        // any other value changes nothing. All views used here come from onCreateView.
        switch (viewState) {
            case 0:
                addressListContainer.setVisibility(View.GONE);
                loadingView.showLoading();
                break;
            case 2:
                addressListContainer.setVisibility(View.VISIBLE);
                editContainer.setVisibility(View.GONE);
                addressList.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                addressListContainer.setVisibility(View.GONE);
                loadingView.showError();
                break;
            case 3:
                addressListContainer.setVisibility(View.GONE);
                editContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
            case 4:
                addressListContainer.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                addressList.setVisibility(View.GONE);
                editContainer.setVisibility(View.GONE);
                loadingView.showEmpty();
                break;
        }
    }

    /**
     * A wdShipping entry that is present and marked unavailable shows the unsupported state.
     * Otherwise the list is shown and the adapter gets the address id to highlight, or null when
     * no address is given; orderInfo must not be null.
     */
    public void updateFromOrder(Address address, CheckoutData orderInfo) {
        if (orderInfo.wdShipping != null && !orderInfo.wdShipping.available) {
            setViewState(4);
        } else {
            setViewState(2);
            addressAdapter.setSelectedAddressId(address == null ? null : address.addressId);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.check_order_address_add) {
            setViewState(3);
            showEditFragment(null, true);
        } else if (id == R.id.check_order_address_list_ok) {
            // Confirms the adapter's selected address through the same path as a row tap.
            confirmAddress(addressAdapter.getSelectedAddress());
        }
    }

    /**
     * Handles back only while the editor is attached and not hidden: it is removed, the list is
     * reloaded, and true tells the caller the press was consumed. Otherwise false is returned and
     * nothing changes.
     */
    public boolean handleBackPress() {
        if (editFragment != null && !editFragment.isHidden() && editFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(editFragment).commit();
            setViewState(2);
            requestExpress();
            return true;
        }
        return false;
    }
}
