/*
 * Handles the reply to a set-default request. onResult sets isDefault to 0 on every row and to 1
 * on the captured Address when a row shares its addressId. It then refreshes the list and shows a
 * toast; onMessage changes nothing.
 */
package app.address3;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;

import app.net.callback.TaskCallback;
import app.util3.ViewUtils;
import notice.RequestError;

class DefaultSelectCallback implements TaskCallback {
	final AddressAdapter adapter;
	final Address address;

	DefaultSelectCallback(AddressAdapter adapter, Address address) {
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onResult(String tag, boolean success, Object data) {
		Boolean isSuccess = (Boolean) data;
		int i = 0;
		while (i < this.adapter.addresses.size()) {
			Address item = this.adapter.addresses.get(i);
			item.isDefault = 0;
			if (this.adapter.addresses.get(i).addressId.equals(address.addressId)) {
				// address came from the adapter's getItem, so unless the list was replaced in the
				// meantime it is the matching row object itself.
				address.isDefault = 1;
			}
			i++;
		}
		this.adapter.notifyDataSetChanged();
		ViewUtils.showBottomToastRes(this.adapter.context, R.string.address_opt_modify_success);
	}

	@Override
	public void onMessage(String tag, RequestError error) {
	}
}
