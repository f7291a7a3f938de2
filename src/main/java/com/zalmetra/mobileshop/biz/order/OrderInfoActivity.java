package com.zalmetra.mobileshop.biz.order;

import android.os.Bundle;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.biz.order.fragment.OrderInfoFragment;

/**
 * One order's detail: hosts OrderInfoFragment, handing it the "order_id" extra; the fragment has
 * its own top bar and closes the screen.
 */
public class OrderInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            OrderInfoFragment fragment = new OrderInfoFragment();
            Bundle arguments = new Bundle();
            arguments.putString("order_id", getIntent().getStringExtra("order_id"));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
