/*
 * Shows a screen that holds a category fragment, with a back control that closes it. onCreate
 * inflates the layout, makes the back view call finish, and puts a new CategoryFragment into the
 * category_content container with replace.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.view.View;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.cornfield.CategoryFragment;

public class CategoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        CategoryFragment fragment = new CategoryFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.category_content, fragment).commit();
    }
}
