/*
 * Hosts the address edit fragment, used either to add an address or to change one, and turns its
 * save events into an activity result. launchForResult packs the view type, the order and, for
 * view type 2, the address into the intent. onCreate copies these into the fragment's arguments,
 * attaches the fragment once under its class name, and sets the title. Both save events set
 * RESULT_OK and close the page, but only an added address sends back its id.
 */
package com.zalmetra.mobileshop.biz.address.addressinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.editaddress.EditAddressFragment;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Order;

/**
 * 地址详细信息
 */
public class AddressInfoActivity extends BaseActivity implements View.OnClickListener {

    private int viewType;
    private Address address;
    /**
     * Request codes that callers pass to launchForResult; AddressListActivity uses REQ_NEW_ADDRESS
     * for adding and REQ_PICK_ADDRESS for editing.
     */
    public static final int REQ_NEW_ADDRESS = 0;
    public static final int REQ_PICK_ADDRESS = 1;
    private EditAddressFragment editFragment;//编辑地址信息界面

    /**
     *
     * @param activity 上一级页面
     * @param requestCode 处理onActivityResult返回
     * @param viewType 1：新增，2：修改
     * @param order 联系订单进入该页面
     * @param address 要编辑/修改的信息
     */
    public static void launchForResult(Activity activity, int requestCode, int viewType , Order order, Address address) {
        Intent intent = new Intent(activity, AddressInfoActivity.class);
        intent.putExtra("view_type", viewType);
        // The address is put into the intent only for view type 2; with any other type, the
        // receiver reads a null address.
        if (viewType == 2) {
            intent.putExtra("address", address);
        }
        intent.putExtra("order", order);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_view_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_info);
        FragmentManager fm = getSupportFragmentManager();
        // Looks up a fragment kept under its class name by the fragment manager. The save listener
        // is attached to both a new and a restored fragment.
        editFragment = (EditAddressFragment) fm.findFragmentByTag(EditAddressFragment.class.getName());
        if(editFragment == null){
            editFragment = new EditAddressFragment();
        }
        editFragment.setListener(new EditAddressFragment.EditAddressListener() {
            @Override
            public void onAddressAdded(String addressId) {
                // The new address's id comes back as a String under the "address" extra, while an
                // update returns RESULT_OK with no data.
                Intent intent = new Intent();
                intent.putExtra("address", addressId);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onAddressUpdated(Address address) {
                setResult(RESULT_OK);
                finish();
            }
        });
        // Defaults to 1 (add) when the extra is missing.
        viewType = getIntent().getIntExtra("view_type", 1);
        address = getIntent().getParcelableExtra("address");
        Order order = getIntent().getParcelableExtra("order");
        Bundle bundle = new Bundle();
        bundle.putParcelable("address", address);
        bundle.putInt("view_type", viewType);
        bundle.putParcelable("order", order);
        // Arguments are set and the fragment added only once; a fragment found by its tag is left
        // as it is, keeping the arguments it already holds.
        if (!editFragment.isAdded()) {
            editFragment.setArguments(bundle);
            fm.beginTransaction().add(R.id.content, editFragment, EditAddressFragment.class.getName()).commit();
        }
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setBackClickListener(this);
        // Only view type 1 gets the add title; every other value, 2 included, gets the modify
        // title.
        if (viewType == 1) {
            topView.setTitle(getResources().getString(R.string.setting_address_opt_add));
        } else {
            topView.setTitle(getResources().getString(R.string.setting_address_opt_modify));
        }
    }
}
