package com.zalmetra.international.order;

import android.os.Bundle;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.biz.order.fragment.OrderInfoFragment;

/**
 * An overseas order's detail: hosts the order detail fragment (the same as the mainland one; the
 * server answers for the session's region), handing it the "order_id" extra.
 */
public class DmnOrderInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            OrderInfoFragment fragment = new OrderInfoFragment();
            Bundle args = new Bundle();
            args.putString("order_id", getIntent().getStringExtra("order_id"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
