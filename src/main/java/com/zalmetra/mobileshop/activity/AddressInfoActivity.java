/*
 * Hosts an AddressEditFragment in add mode (view type 1) or edit mode (view type 2), copying the
 * intent's address, view type and order into the fragment's arguments. When the fragment reports
 * completion the screen sets RESULT_OK, adding the saved address id under "address" in the
 * onAddressSaved case, and finishes. The two static starters build the launching intent, and the
 * title follows the view type.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.cornfield.AddressEditFragment;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Order;
import com.zalmetra.mobileshop.view.TopView;

public class AddressInfoActivity extends BaseActivity implements View.OnClickListener {
    private AddressEditFragment addressFragment;
    private int viewType;

    private Address address; //地址信息

    /**
     * @param activity activity
     * @param reqCode  请求码
     * @param viewType 类型，1为添加，2为修改
     * @param address  当viewType=2时，需要赋值
     */
    public static void startForResult(Activity activity, int reqCode, int viewType, Order order, Address address) {
        // The address extra is added only for edit mode; in add mode it is left out even if one is
        // passed.
        Intent intent = new Intent(activity, AddressInfoActivity.class);
        intent.putExtra("view_type", viewType);
        if (viewType == 2) {
            intent.putExtra("address", address);
        }
        intent.putExtra("order", order);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Always opens edit mode with request code 1 and no order, and the result goes to the given
     * fragment's onActivityResult.
     */
    public static void startEditForResult(Fragment addressView, Address address) {
        Intent intent = new Intent(addressView.getContext(), AddressInfoActivity.class);
        intent.putExtra("view_type", 2);

        intent.putExtra("address", address);
        addressView.startActivityForResult(intent, 1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_info);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated the fragment manager already holds the fragment under
        // this tag, so a new one is only created and added when none is found.
        addressFragment = (AddressEditFragment) fragmentManager.findFragmentByTag(AddressEditFragment.class.getName());
        boolean created = addressFragment == null;
        if (created) {
            addressFragment = new AddressEditFragment();
            addressFragment.setAddressListener(new AddressEditFragment.AddressListener() {
                @Override
                public void onComplete() {
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onAddressSaved(String addressId) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("address", addressId);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            });
        }

        // A missing extra falls back to add mode.
        viewType = getIntent().getIntExtra("view_type", 1);
        address = getIntent().getParcelableExtra("address");
        Order order = getIntent().getParcelableExtra("order");

        Bundle args = new Bundle();
        args.putParcelable("address", address);
        args.putInt("view_type", viewType);
        args.putParcelable("order", order);

        // A restored fragment keeps the arguments it was saved with, so they are set only on a new
        // one.
        if (created) {
            addressFragment.setArguments(args);

            fragmentManager.beginTransaction().add(R.id.container, addressFragment, AddressEditFragment.class.getName()).commit();
        }

        initTopView();
    }

    private void initTopView() {
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setBackClickListener(this);
        // Any value other than 1 gets the modify title.
        if (viewType == 1) {
            topView.setTitle(getResources().getString(R.string.address_opt_add));
        } else {
            topView.setTitle(getResources().getString(R.string.address_opt_modify));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                // Leaves the result unset, so the caller receives RESULT_CANCELED.
                finish();
                break;

            default:
                break;
        }
    }

}
