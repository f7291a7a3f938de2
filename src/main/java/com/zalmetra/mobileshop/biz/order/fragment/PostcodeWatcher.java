package com.zalmetra.mobileshop.biz.order.fragment;

/**
 * The recommended goods under an order's detail (Recommend tab 3), under the name that
 * OrderInfoFragment gives the callback: OrderInfoLoadCallback appends them to the detail list.
 */
class PostcodeWatcher extends OrderInfoLoadCallback {
    PostcodeWatcher(OrderInfoFragment fragment) {
        super(fragment);
    }
}
