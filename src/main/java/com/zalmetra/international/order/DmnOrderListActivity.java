package com.zalmetra.international.order;

import android.content.Context;
import android.content.Intent;

import com.zalmetra.mobileshop.biz.order.OrderListActivity;

/**
 * The overseas orders: the same tabs and list as the mainland order list (the server answers for
 * the session's region); the "order_type" extra picks the open tab.
 */
public class DmnOrderListActivity extends OrderListActivity {

    public static void start(Context context, int orderType) {
        Intent intent = new Intent(context, DmnOrderListActivity.class);
        intent.putExtra("order_type", orderType);
        context.startActivity(intent);
    }
}
