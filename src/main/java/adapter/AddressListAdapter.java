/*
 * Lists a private copy of the caller's addresses and marks one as selected by matching its
 * addressId. getView inflates a row only when no recycled view is given, caches its subviews in a
 * RowTag, and on every bind refreshes that tag's position and the row's fields. setData replaces
 * the whole list and redraws it. The edit button is registered with bindClick, and onItemClicked
 * forwards a click as the clicked view's own id with the row position.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;

import java.util.ArrayList;
import java.util.List;

import app.grid.ClickableAdapter;

/**
 * The user's addresses in a checkout panel, one row each, with the selected one checked. A tap on
 * a row's edit button is handed to the OnItemActionListener as (view, button id, position).
 */
public class AddressListAdapter extends ClickableAdapter {
    private final Context context;
    /**
     * Filled by copying, so later changes to the caller's list appear only after setData.
     */
    private final ArrayList<Address> addresses = new ArrayList<>();
    /**
     * Matched with equals against each row's addressId; null or empty means no row is checked.
     */
    private String selectedAddressId;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    public AddressListAdapter(Context context, List<Address> addresses) {
        this(context);
        if (addresses != null) {
            this.addresses.addAll(addresses);
        }
    }

    public void setData(List<Address> list) {
        addresses.clear();
        if (list != null) {
            addresses.addAll(list);
        }
        notifyDataSetChanged();
    }

    public Address getAddress(int position) {
        // An index outside 0..getCount()-1 throws IndexOutOfBoundsException.
        return addresses.get(position);
    }

    /** Checks the row of this address id; null or an unknown id checks none. */
    public void setSelectedAddressId(String addressId) {
        selectedAddressId = addressId;
        notifyDataSetChanged();
    }

    /** The listed address whose id is selected, or null. */
    public Address getSelectedAddress() {
        if (TextUtils.isEmpty(selectedAddressId)) {
            return null;
        }
        // Linear scan; if two addresses share an id, the first one wins.
        for (Address address : addresses) {
            if (selectedAddressId.equals(address.addressId)) {
                return address;
            }
        }
        return null;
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
        // The id is just the position, so it does not follow an address across setData.
        return position;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        // The action id is the clicked view's resource id, which for this layout is the edit
        // button's id.
        dispatchAction(view, view.getId(), position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RowTag tag;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.check_order_address_list_item, parent, false);
            tag = new RowTag();
            tag.checkBox = view.findViewById(R.id.check_order_address_cell_checked);
            // The check mark only shows the selection, so the image itself takes no taps.
            tag.checkBox.setClickable(false);
            tag.editButton = view.findViewById(R.id.check_order_address_cell_edit);
            tag.nameText = view.findViewById(R.id.check_order_address_cell_name);
            tag.phoneText = view.findViewById(R.id.check_order_address_cell_phone);
            tag.defaultText = view.findViewById(R.id.check_order_address_cell_default);
            tag.detailText = view.findViewById(R.id.check_order_address_cell_detail);
            tag.foreignerView = view.findViewById(R.id.check_order_address_cell_foreigner);
            // The button carries the same RowTag whose position is rewritten on each bind, so the
            // row's current position goes with it.
            tag.editButton.setTag(tag);
            bindClick(tag.editButton);
            // The tag is kept under a resource-id key, which leaves the view's plain tag free.
            view.setTag(R.id.check_order_address_cell_info_layout, tag);
        } else {
            tag = (RowTag) view.getTag(R.id.check_order_address_cell_info_layout);
        }
        // This must be set on every bind, because a recycled row may now show a different
        // position.
        tag.position = position;
        Address address = addresses.get(position);
        // The check needs a non-empty selected id that equals this address's id.
        tag.checkBox.setChecked(!TextUtils.isEmpty(selectedAddressId) && selectedAddressId.equals(address.addressId));
        tag.nameText.setText(address.consignee);
        tag.phoneText.setText(address.mobile);
        // Only isDefault == 1 shows the default label; 0 or any other value hides it.
        tag.defaultText.setVisibility(address.isDefault == 1 ? View.VISIBLE : View.GONE);
        tag.detailText.setText(address.getSummaryAddress());
        tag.foreignerView.setVisibility(address.isForeignerAddress() ? View.VISIBLE : View.GONE);
        return view;
    }

    private static class RowTag extends ClickableAdapter.ItemTag {
        CheckImage checkBox;
        ImageView editButton;
        TextView nameText;
        TextView phoneText;
        TextView defaultText;
        TextView detailText;
        View foreignerView;
    }
}
