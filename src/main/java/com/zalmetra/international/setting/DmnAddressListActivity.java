package com.zalmetra.international.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Order;

/**
 * The overseas address book (from the settings, or to change an order's address): the address
 * list of DmnSelectAddressAct, where a tap opens the address for editing (with the "order" extra,
 * when one came in) instead of picking it.
 */
public class DmnAddressListActivity extends DmnSelectAddressAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TopView) findViewById(R.id.topView)).setTitle("地址管理");
        final Order order = getIntent().getParcelableExtra("order");
        final ListView listView = findViewById(R.id.address_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address address = ((AddressAdapter) listView.getAdapter()).getAddressAt(position);
                DmnAddressInfoAct.start(getActivity(), 1, 2, order, address);
            }
        });
    }
}
