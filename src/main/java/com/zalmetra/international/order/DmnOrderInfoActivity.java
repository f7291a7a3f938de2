package com.zalmetra.international.order;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;

/**
 * The overseas order detail: one DmnOrderInfoFragment for the "order_id" extra.
 */
public class DmnOrderInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            DmnOrderInfoFragment fragment = new DmnOrderInfoFragment();
            Bundle args = new Bundle();
            args.putString("order_id", getIntent().getStringExtra("order_id"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
