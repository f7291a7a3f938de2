/*
 * Activity that lays out a fragment container full-screen and, on a fresh start, adds a
 * DmnCartFragment whose arguments set is_new_activity to true.
 */
package com.zalmetra.international.cart;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;

import app.util3.StatusBarUtils;

public class DmnShoppingCartActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_activity);
        StatusBarUtils.setLayoutFullscreen(this.getWindow());

        // On recreation the fragment manager restores the fragment added earlier, so adding one
        // again here would put a second cart fragment in the container.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment fragment = new DmnCartFragment();
        Bundle b = new Bundle();
        b.putBoolean("is_new_activity", true);
        fragment.setArguments(b);
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }

}
