package com.zalmetra.mobileshop.biz.goods.goodsdetail.sku;

import app.payment.PaymentLauncher;
import app.popup.DialogFactory;

/**
 * 确认sku弹窗的监听器
 */
class ConfirmSkuListener implements DialogFactory.ConfirmCancelListener {

    final RegularSkuCallback owner;

    final String url;

    ConfirmSkuListener(RegularSkuCallback owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onConfirm() {
        // needsReload is set only on confirm, before the launch; cancel leaves it and all other
        // state untouched.
        owner.popActivity.needsReload = true;
        PaymentLauncher.openUri(owner.popActivity.getActivity(), url, 2);
    }

    @Override
    public void onCancel() {
    }
}
