/*
 * Handles the reply to an order address change, in the same way as the set-default callback but
 * using type. onResult sets type to 0 on every row and to 1 on the captured Address when a row
 * shares its addressId. It then refreshes the list and shows a toast.
 */
package app.address3;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;

import app.net.callback.TaskCallback;
import app.util3.ViewUtils;
import notice.RequestError;

class OrderSelectCallback implements TaskCallback {
	final AddressAdapter adapter;
	final Address address;

	OrderSelectCallback(AddressAdapter adapter, Address address) {
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onResult(String key, boolean success, Object data) {
		Boolean isSuccess = (Boolean) data;
		int i = 0;
		while (i < adapter.addresses.size()) {
			Address item = adapter.addresses.get(i);
			item.type = 0;
			if (adapter.addresses.get(i).addressId.equals(address.addressId)) {
				// The captured Address is the list element that getItem returned, unless the list
				// was replaced after the click.
				address.type = 1;
			}
			i++;
		}
		adapter.notifyDataSetChanged();
		ViewUtils.showBottomToastRes(adapter.context, R.string.address_opt_modify_success);
	}

	@Override
	public void onMessage(String key, RequestError error) {
	}
}
