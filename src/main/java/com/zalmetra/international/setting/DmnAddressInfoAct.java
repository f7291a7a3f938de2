/*
 * Hosts the address edit fragment in add mode (view_type 1) or modify mode (any other value).
 * start packs the type, the order and, for type 2 only, the address into the intent and launches
 * for a result. onCreate reuses a fragment found under its class-name tag or creates one, attaches
 * a fresh result listener, and passes the intent extras on as fragment arguments. The title also
 * follows the view type.
 */
package com.zalmetra.international.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Order;

public class DmnAddressInfoAct extends BaseActivity implements View.OnClickListener {
    private Address address;
    private int viewType;
    private DmnEditAddressFragment fragment;

    public static void start(Activity context, int requestCode, int type, Order order, Address address) {
        Intent intent = new Intent(context, DmnAddressInfoAct.class);
        intent.putExtra("view_type", type);
        // The address is only sent for type 2, so the add flow hands the fragment a null address.
        if (type == 2) {
            intent.putExtra("address", address);
        }
        intent.putExtra("order", order);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_view_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_info);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment under this tag, so looking it
        // up prevents adding a second copy.
        this.fragment = (DmnEditAddressFragment) fragmentManager.findFragmentByTag(DmnEditAddressFragment.class.getName());
        if (this.fragment == null) {
            this.fragment = new DmnEditAddressFragment();
        }
        // The listener is set on every onCreate, including for a restored fragment, so its
        // callbacks reach the current activity instance.
        this.fragment.setListener(new DmnEditAddressFragment.DmnAddressEditListener() {
            // Both results close the form with RESULT_OK; the list and checkout screens reload on it.
            @Override
            public void onAddAddressResult(String addressId) {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onEditAddressResult(Address editedAddress) {
                // Only the edit result carries data: the edited address under "address"; the add
                // result returns just the result code.
                Intent data = new Intent();
                data.putExtra("address", editedAddress);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        // Defaults to 1, add mode, when the extra is missing.
        int viewType2 = getIntent().getIntExtra("view_type", 1);
        this.viewType = viewType2;
        this.address = (Address) getIntent().getParcelableExtra("address");
        Order order = (Order) getIntent().getParcelableExtra("order");
        Bundle bundle = new Bundle();
        bundle.putParcelable("address", this.address);
        bundle.putInt("view_type", this.viewType);
        bundle.putParcelable("order", order);
        // Arguments and the add transaction apply only to a fragment not yet added; a restored
        // fragment keeps the arguments it was saved with.
        if (!this.fragment.isAdded()) {
            this.fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.content, this.fragment, DmnEditAddressFragment.class.getName());
            fragmentTransaction.commit();
        }
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setBackClickListener(this);
        // Any type other than 1 shows the modify title.
        if (this.viewType == 1) {
            topView.setTitle(getResources().getString(R.string.setting_address_opt_add));
        } else {
            topView.setTitle(getResources().getString(R.string.setting_address_opt_modify));
        }
    }
}
