/*
 * Routes a click to one of AddressAdapter's static handlers, chosen by the kind code fixed at
 * construction: 0 add, 1 check area, 2 delete, any other value edit.
 */
package app.address3;

import android.view.View;

public final class AddressClickListener implements View.OnClickListener {
	public final int kind;
	public final AddressAdapter adapter;

	public AddressClickListener(AddressAdapter adapter, int kind) {
		this.kind = kind;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			default:
				AddressAdapter.onEditClick(adapter, view);
				return;
			case 1:
				AddressAdapter.onDefaultClick(adapter, view);
				return;
			case 2:
				AddressAdapter.onDeleteClick(adapter, view);
				return;
			case 0:
				AddressAdapter.onAddClick(adapter, view);
		}
	}
}
