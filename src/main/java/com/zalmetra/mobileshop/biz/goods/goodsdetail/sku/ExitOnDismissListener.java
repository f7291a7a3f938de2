/*
 * Closes the PopSkuActivity held by the owning AddCartCallback once the notice dialog is
 * dismissed, so the popup stays open until the user has seen the notice.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.sku;

import android.content.DialogInterface;

/**
 * 在弹框消失后退出当前activity的监听器
 */
class ExitOnDismissListener implements DialogInterface.OnDismissListener {

    final AddCartCallback owner;

    ExitOnDismissListener(AddCartCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.finish();
    }
}
