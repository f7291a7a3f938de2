/*
 * Shows a certification image full screen, loaded from the URI string in the "pic" extra, and
 * closes when the exit view is tapped.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.view.View;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.view.NetImageView;

public class GoodDetailBrandCertificationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.good_detail_brand_certification_fullscreen);
        ((NetImageView)findViewById(R.id.certification_pic)).setImageURI(getIntent().getStringExtra("pic"));
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
