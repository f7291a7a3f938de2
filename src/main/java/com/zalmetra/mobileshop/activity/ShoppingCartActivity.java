/*
 * Hosts a CartFragment, flagged as standalone, inside a generic fragment-container layout. start()
 * launches it from any Context and passes no extras.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.fragment.CartFragment;

public class ShoppingCartActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShoppingCartActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_activity);
        // On recreation the fragment manager restores the CartFragment it already holds, so adding
        // one here again would stack a duplicate on top.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        CartFragment cartFragment = new CartFragment();
        cartFragment.setStandalone(true);
        ft.add(R.id.fragment_container, cartFragment);
        ft.commit();
    }

}
