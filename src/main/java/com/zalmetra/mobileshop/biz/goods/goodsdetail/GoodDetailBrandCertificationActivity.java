/*
 * Full-screen viewer for a brand certification image that loads the picture from the "pic" URL
 * extra into a network image view and closes when the exit button is tapped.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public class GoodDetailBrandCertificationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the certification_pic and exit views, because both are looked up
        // and cast right after it is set.
        setContentView(R.layout.good_detail_brand_certification_fullscreen);
        ((NetImageView) findViewById(R.id.certification_pic)).setImageURI(getIntent().getStringExtra("pic"));
        ((ImageView) findViewById(R.id.exit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodDetailBrandCertificationActivity.this.finish();
            }
        });
    }
}
