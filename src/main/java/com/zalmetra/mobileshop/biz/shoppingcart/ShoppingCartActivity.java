/*
 * Hosts the cart screen as a CartFragment inside a generic fragment container. launch starts
 * DmnShoppingCartActivity when DmnHelper.hasDmn() is true and this activity otherwise. onCreate
 * adds the fragment only on a fresh start and passes it an is_new_activity flag set to true.
 */
package com.zalmetra.mobileshop.biz.shoppingcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util3.StatusBarUtils;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.international.cart.DmnShoppingCartActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.config.DmnHelper;

/*
* 购物车页面
*
* */
public class ShoppingCartActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent;
        if (DmnHelper.hasDmn()) {
            intent = new Intent(context, DmnShoppingCartActivity.class);
        } else {
            intent = new Intent(context, ShoppingCartActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain fragment_container, which the transaction below fills.
        setContentView(R.layout.common_fragment_activity);
        StatusBarUtils.setLayoutFullscreen(getWindow());
        // On recreation the FragmentManager restores the fragment added earlier, so adding another
        // here would stack a duplicate CartFragment.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_new_activity", true);
        fragment.setArguments(args);
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }


}
