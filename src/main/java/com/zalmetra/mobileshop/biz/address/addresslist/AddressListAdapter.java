/*
 * Shows one cell per address plus an extra add row at the end, and sends taps on each cell's
 * controls to static handlers. Each subview with a click handler carries the cell's ViewHolder as
 * its tag. getView writes the current position into that holder, so a handler finds the tapped
 * Address through getItem(holder.position). With an order, the check mark follows address.type and
 * the default control changes the order's address. Without an order, the check mark follows
 * isDefault and the control sets the default address. The delete, edit and add flows cast the
 * listener to AddressListActivity.AddressItemListener to reach the hosting activity.
 */
package com.zalmetra.mobileshop.biz.address.addresslist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.addressinfo.AddressInfoActivity;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Order;

import app.address.AddressApi;
import app.thread.ClipboardUtils;
import app.config.AppConfig;
import order.network.OrderApi;
import app.popup.DialogFactory;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    /**
     * Caches a cell's subviews. The same instance is the tag of the cell and of its clickable
     * children, so any of their handlers can read position.
     */
    private static class ViewHolder {
        private CheckImage checkBox;
        private View deleteView;
        private TextView defaultTipsText;
        private ViewGroup layout;
        private TextView nameText;
        private TextView phoneText;
        private View defaultView;
        private TextView addressText;
        private TextView copyText;
        private TextView editText;
        /**
         * Rewritten on every bind, so a recycled cell's handlers act on the row the cell now
         * shows, not the row it was created for.
         */
        private int position;

        private ViewHolder() {
        }
    }

    /**
     * The static handlers cast this to AddressListActivity.AddressItemListener, so the adapter
     * must be given that implementation.
     */
    public interface Listener {
        void onAddressClick(Address address);
    }

    Context context;
    private Listener listener;
    private AddressApi addressApi;
    /**
     * The adapter's own list: the constructor and setAddresses clear it and copy the caller's
     * elements in, so later changes to the caller's list are not seen.
     */
    ArrayList<Address> addresses = new ArrayList<>();
    private ArrayList<ViewHolder> holders = new ArrayList<>();
    /**
     * Null means plain address management; non-null switches both the binding and the default
     * control into order mode.
     */
    private Order order;
    private LayoutInflater inflater;
    private OrderApi orderApi;

    public AddressListAdapter(Context context, List<Address> addressList,
                              Order order, Listener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.order = order;
        this.addressApi = new AddressApi(context);
        this.orderApi = new OrderApi(context);

        addresses.clear();
        addresses.addAll(addressList);

        notifyDataSetChanged();
    }

    // With an order, the picked address is applied to it; otherwise it becomes the default address.
    public static void onDefaultClick(AddressListAdapter adapter, View view) {
        // The view's tag is the cell's ViewHolder, so the position from the last bind picks the
        // Address.
        Address item = (Address) adapter.getItem(((ViewHolder) view.getTag()).position);
        Order order = adapter.order;
        // With no order, tapping an address whose isDefault is already 1 makes no request.
        if (order != null) {
            adapter.orderApi.changeOrderAddress(order.orderId, item.addressId, new SetDefaultAddressCallback(adapter, item));
        } else if (item.isDefault != 1) {
            adapter.addressApi.setDefaultAddress(item.addressId, new SetDefaultAddressFlagCallback(adapter, item));
        }
    }

    /**
     * Opens the new-address editor with REQ_NEW_ADDRESS and the hosting activity's order. The
     * listener must be non-null here, because it is dereferenced to reach that activity.
     */
    public static void onAddClick(AddressListAdapter adapter, View view) {
        AddressListActivity activity = ((AddressListActivity.AddressItemListener) adapter.listener).activity;
        AddressInfoActivity.launchForResult(activity, AddressInfoActivity.REQ_NEW_ADDRESS, 1, activity.order, null);
    }

    /**
     * Asks for confirmation before anything happens; DeleteAddressCallback gets the listener and
     * the address for the confirmed choice. With no listener the tap does nothing.
     */
    public static void onDeleteClick(AddressListAdapter adapter, View view) {
        Address item = (Address) adapter.getItem(((ViewHolder) view.getTag()).position);
        Listener listener = adapter.listener;
        if (listener != null) {
            AddressListActivity.AddressItemListener adapterListener = (AddressListActivity.AddressItemListener) listener;
            AppCompatActivity activity = adapterListener.activity;
            DialogFactory.showConfirmDialog(activity, activity.getResources().getString(R.string.address_opt_delete),
                    adapterListener.activity.getResources().getString(R.string.address_opt_delete_warn), null, null,
                    new DeleteAddressCallback(adapterListener, item));
        }
    }

    /**
     * Editing reports the address through onAddressClick just as a tap on the cell body does; the
     * listener decides what follows.
     */
    public static void onEditClick(AddressListAdapter adapter, View view) {
        Address item = (Address) adapter.getItem(((ViewHolder) view.getTag()).position);
        Listener listener = adapter.listener;
        if (listener != null) {
            ((AddressListActivity.AddressItemListener) listener).onAddressClick(item);
        }
    }

    /**
     * A tap on the cell body; it reports the address the same way the edit control does.
     */
    public static void onItemClick(AddressListAdapter adapter, View view) {
        Address item = (Address) adapter.getItem(((ViewHolder) view.getTag()).position);
        Listener listener = adapter.listener;
        if (listener != null) {
            ((AddressListActivity.AddressItemListener) listener).onAddressClick(item);
        }
    }

    // Copies the full address together with consignee and phone number.
    public static void onCopyClick(AddressListAdapter adapter, View view) {
        Address item = (Address) adapter.getItem(((ViewHolder) view.getTag()).position);
        Context context = adapter.context;
        StringBuilder builder = new StringBuilder();
        builder.append(item.province);
        builder.append(" ");
        builder.append(item.city);
        builder.append(" ");
        String district = item.district;
        // District is optional: when it is null, both it and its separator are skipped. For
        // example, province P, city C and no district give "P C address consignee mobile".
        if (district != null) {
            builder.append(district);
            builder.append(" ");
        }
        ClipboardUtils.copy(context, builder.append(item.address).append(" ").append(item.consignee).append(" ")
                .append(item.mobile).toString());
        // Confirms the copy with a fixed toast message.
        ViewUtils.showToast(adapter.context, "\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f");
    }

    @Override
    public int getCount() {
        // Adds one row for the add entry, so an empty list still shows a row. For example, 3
        // addresses give 4 rows: positions 0 to 2 are addresses and 3 is the add row.
        return addresses.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add row's position equals size and has no item, so null is returned. Handlers are
        // only wired on address cells, whose positions are in range.
        if (position < addresses.size()) {
            return addresses.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 11 marks the trailing add row and 10 each address cell; getView branches on this value.
        return position == addresses.size() ? 11 : 10;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (getItemViewType(position) == 11) {
            // The add row is inflated fresh each time and convertView is ignored. Because that
            // view never gets a tag, the address branch can recognise it when it comes back for
            // reuse.
            convertView = inflater.inflate(R.layout.address_add, parent, false);
            convertView.setOnClickListener(v -> onAddClick(this, v));
        } else {
            boolean z = true;
            // A recycled add-row view has no tag, so it cannot serve as an address cell; it is
            // dropped to force a new inflate.
            if (convertView != null && convertView.getTag() == null) {
                convertView = null;
            }
            if (convertView == null) {
                holder = new ViewHolder();
                holders.add(holder);
                // Inflating without a parent is why the InflateParams lint warning is suppressed
                // above.
                convertView = inflater.inflate(R.layout.address_cell, null);
                holder.checkBox = (CheckImage) convertView.findViewById(R.id.address_info_check);
                holder.checkBox.setTag(holder);
                holder.deleteView = convertView.findViewById(R.id.address_info_delete);
                holder.deleteView.setTag(holder);
                holder.layout = (ViewGroup) convertView.findViewById(R.id.address_info_layout);
                holder.layout.setTag(holder);
                holder.nameText = (TextView) convertView.findViewById(R.id.address_info_name);
                holder.phoneText = (TextView) convertView.findViewById(R.id.address_info_phone);
                holder.defaultView = convertView.findViewById(R.id.address_list_default);
                holder.defaultView.setTag(holder);
                holder.defaultTipsText = (TextView) convertView.findViewById(R.id.address_list_default_tips);
                holder.addressText = (TextView) convertView.findViewById(R.id.address_info_address);
                holder.copyText = (TextView) convertView.findViewById(R.id.address_info_copy);
                holder.copyText.setTag(holder);
                holder.editText = (TextView) convertView.findViewById(R.id.address_info_edit);
                holder.editText.setTag(holder);
                // The lambdas capture this adapter, because the handlers are static and take it as
                // a parameter.
                holder.defaultView.setOnClickListener(v -> onDefaultClick(this, v));
                holder.deleteView.setOnClickListener(v -> onDeleteClick(this, v));
                holder.copyText.setOnClickListener(v -> onCopyClick(this, v));
                holder.editText.setOnClickListener(v -> onEditClick(this, v));
                holder.layout.setOnClickListener(v -> onItemClick(this, v));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.position = position;

            // Safe to index: this branch only runs for view type 10, where position is less than
            // size.
            Address address = addresses.get(position);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.nameText.setText(address.consignee);
            holder.phoneText.setText(address.mobile);
            holder.addressText.setText(address.getSummaryAddress());

            // In order mode the box is checked only when address.type is 1; otherwise it is
            // checked only when isDefault is 1.
            if (order != null) {
                if (address.type != 1) {
                    z = false;
                }
                holder.checkBox.setChecked(z);
                holder.defaultTipsText.setText(this.context.getString(R.string.address_order_check_title));
            } else {
                holder.checkBox.setChecked(address.isDefault == 1);
                holder.defaultTipsText.setText(address.isDefault == 1 ? "" : "");
            }

            // When free-tax mode is active, the default control is hidden in every cell, so
            // onDefaultClick cannot be reached.
            if (AppConfig.isFreeTaxActive()) {
                holder.defaultView.setVisibility(View.GONE);
            } else {
                holder.defaultView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Replaces the contents and redraws; the add row stays last because getCount always adds one.
     */
    public void setAddresses(List<Address> addresses) {
        this.addresses.clear();
        this.addresses.addAll(addresses);
        notifyDataSetChanged();
    }
}
