/*
 * Backs a list of saved addresses and adds a trailing "add" row. Each address row caches its child
 * views in a ViewHolder, and each bind rewrites that holder's position. Click listeners carry a
 * kind code and call the static handlers, which take the holder from the clicked view's tag to
 * find the Address. Add, delete and edit go to the AddressActionListener. The check area either
 * changes the address of the given order through OrderApi or sets the default through AddressApi.
 * The callbacks for those requests then reset flags on the shared addresses list and refresh the
 * rows.
 */
package app.address3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Order;

import app.address.AddressApi;
import app.config.AppConfig;
import order.network.OrderApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AddressAdapter extends BaseAdapter {
	/**
	 * When non-null, the adapter works in order mode: the check shows the address type and a check
	 * click changes the order's address. When null, the check shows and sets the default address.
	 */
	private final Order order;
	final Context context;
	private final LayoutInflater inflater;
	private final AddressActionListener listener;
	private final AddressApi addressRequest;
	private final OrderApi orderAddressRequest;

	/**
	 * Package-private so the select callbacks can reset flags on these same Address objects. The
	 * constructor and setAddresses copy references into it, so later changes to the caller's list
	 * are not seen.
	 */
	final ArrayList<Address> addresses = new ArrayList<>();

	public AddressAdapter(Context context, List<Address> addresses, Order order, AddressActionListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.order = order;
		this.addressRequest = new AddressApi(context);
		this.orderAddressRequest = new OrderApi(context);
		this.addresses.clear();
		this.addresses.addAll(addresses);
		notifyDataSetChanged();
	}

	/**
	 * Replaces all rows at once; the add row stays last because getCount always adds one.
	 */
	public void setAddresses(List<Address> addresses) {
		this.addresses.clear();
		this.addresses.addAll(addresses);
		notifyDataSetChanged();
	}

	/**
	 * The clicked view's tag is the row's ViewHolder, set when the row was inflated, and its
	 * position is the last bound one, so item is the Address that row currently shows. With no
	 * listener the click does nothing.
	 */
	public static void onDeleteClick(AddressAdapter adapter, View view) {
		Objects.requireNonNull(adapter);
		Address item = (Address) adapter.getItem(((ViewHolder) view.getTag()).position);
		AddressActionListener addressActionListener = adapter.listener;
		if (addressActionListener != null) {
			addressActionListener.onDelete(item);
		}
	}

	/**
	 * Reached from the info layout (kind 3) and from any kind code that AddressClickListener does
	 * not name. It finds the row the same way as the delete handler.
	 */
	public static void onEditClick(AddressAdapter adapter, View view) {
		Objects.requireNonNull(adapter);
		Address item = (Address) adapter.getItem(((ViewHolder) view.getTag()).position);
		AddressActionListener addressActionListener = adapter.listener;
		if (addressActionListener != null) {
			addressActionListener.onEdit(item);
		}
	}

	/**
	 * The add row has no holder tag, so no item is looked up and the listener is called directly.
	 */
	public static void onAddClick(AddressAdapter adapter, View view) {
		adapter.listener.onAdd();
	}

	/**
	 * In order mode the request is sent even for the row that is already checked. Otherwise a
	 * click on the current default (isDefault == 1) sends nothing. Each callback keeps the clicked
	 * Address so it can flag that address after the reply.
	 */
	public static void onDefaultClick(AddressAdapter adapter, View view) {
		Objects.requireNonNull(adapter);
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		Address address = (Address) adapter.getItem(viewHolder.position);
		if (adapter.order != null) {
			adapter.orderAddressRequest.changeOrderAddress(adapter.order.orderId, address.addressId, new OrderSelectCallback(adapter, address));
		} else if (address.isDefault != 1) {
			adapter.addressRequest.setDefaultAddress(address.addressId, new DefaultSelectCallback(adapter, address));
		}
	}

	// One extra row at the end for the "add address" entry
	@Override
	public int getCount() {
		return addresses.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add row sits at position == size and maps to null, so item lookups belong only to
		// address rows.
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
		// 11 marks the add row and 10 every address row; with 3 addresses, position 3 gives 11 and
		// positions 0 to 2 give 10.
		return position == addresses.size() ? 11 : 10;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (getItemViewType(position) == 11) {
			// The add row is inflated fresh on every call, and convertView is not used for it.
			view = this.inflater.inflate(R.layout.address_add, parent, false);
			view.setOnClickListener(new AddressClickListener(this, 0));
		} else {
			// The "add" row has no holder tag and cannot be reused here
			if (convertView != null && convertView.getTag() == null) {
				convertView = null;
			}
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated with no parent, which is why the InflateParams lint warning is
				// suppressed.
				View root = this.inflater.inflate(R.layout.dmn_address_list_cell, null);
				// Each clickable child gets the same holder as its tag, so a handler can recover
				// the row from the view it receives.
				holder.checkBox = root.findViewById(R.id.address_check_cb);
				holder.checkBox.setTag(holder);
				holder.deleteView = root.findViewById(R.id.address_info_delete);
				holder.deleteView.setTag(holder);
				holder.infoLayout = root.findViewById(R.id.address_info_layout);
				holder.infoLayout.setTag(holder);
				holder.provinceCity = root.findViewById(R.id.address_province_city);
				holder.nameText = root.findViewById(R.id.address_info_name);
				holder.phoneText = root.findViewById(R.id.address_info_phone);
				holder.defaultContainer = root.findViewById(R.id.address_default_container);
				holder.defaultContainer.setTag(holder);
				holder.defaultTipsView = root.findViewById(R.id.address_list_default_tips);
				holder.detailView = root.findViewById(R.id.address_detail);
				// Kind codes for AddressClickListener: 1 for the check area, 2 for delete, 3 for
				// edit. The add row uses 0.
				holder.defaultContainer.setOnClickListener(new AddressClickListener(this, 1));
				holder.deleteView.setOnClickListener(new AddressClickListener(this, 2));
				holder.infoLayout.setOnClickListener(new AddressClickListener(this, 3));
				root.setTag(holder);
				view = root;
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			// Recycled holders move between rows, so position must be rewritten on each bind;
			// handlers read it only when a click happens.
			holder.position = position;
			Address mAddress = this.addresses.get(position);
			holder.deleteView.setVisibility(View.VISIBLE);
			StringBuilder addressText = new StringBuilder("");
			// Joins city, province, country and zip code with a full-width comma. For example A,
			// B, C, 100 gives "A，B，C，100", and a null field appends "null".
			addressText.append(mAddress.cityName).append("，").append(mAddress.provinceName).append("，").append(mAddress.countryName).append("，").append(mAddress.zipcode);
			holder.provinceCity.setText(addressText);
			holder.nameText.setText(mAddress.consignee);
			holder.phoneText.setText(this.context.getString(R.string.address_dmn_phone_prefix, mAddress.mobile));
			holder.detailView.setText(mAddress.address);
			if (this.order != null) {
				holder.checkBox.setChecked(mAddress.type == 1);
				holder.defaultTipsView.setText(this.context.getString(R.string.address_order_check_title));
			} else {
				holder.checkBox.setChecked(mAddress.isDefault == 1);
				holder.defaultTipsView.setText(this.context.getString(R.string.address_default_title));
			}
			// While AppConfig.isFreeTaxActive() holds, the check area is hidden, so neither a
			// default change nor an order address change can be started from the list.
			if (AppConfig.isFreeTaxActive()) {
				holder.defaultContainer.setVisibility(View.GONE);
			} else {
				holder.defaultContainer.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	/**
	 * Cached child views of one address row, plus the position that row was last bound to.
	 */
	private static class ViewHolder {
		private CheckImage checkBox;
		private View defaultContainer;
		private View deleteView;
		private TextView defaultTipsView;
		private ViewGroup infoLayout;
		private TextView nameText;
		private TextView phoneText;
		private TextView provinceCity;
		private TextView detailView;
		private int position;

		private ViewHolder() {
		}
	}

	public interface AddressActionListener {
		void onAdd();

		void onDelete(Address address);

		void onEdit(Address address);
	}
}
