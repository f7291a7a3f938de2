/*
 * Handles the add-to-cart response for PopSkuActivity. Unless the activity is already finishing,
 * it shows a success toast and posts an EventBus message carrying the current goods id. If the
 * server sent a notice in result[0], it shows that notice in a dialog, and ExitOnDismissListener
 * closes the activity when the dialog goes away. With no notice, it closes the activity at once.
 * Failures that reach onMessage are ignored.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.sku;

import com.zalmetra.mobileshop.R;

import app.net.callback.TaskCallback;
import app.popup.DialogFactory;
import app.util3.ViewUtils;
import event.EventMessage;
import notice.RequestError;
import text.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 加入到购物车请求的回调
 */
class AddCartCallback implements TaskCallback<String[]> {

    final PopSkuActivity activity;

    AddCartCallback (PopSkuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, boolean isLocalData, String[] result) {
        if (activity.isFinishing()) {
            return;
        }
        ViewUtils.showBottomToastRes(activity.getActivity(), R.string.toast_add_cart_success);

        // result must be non-null with at least one element, because index 0 is read without a
        // check.
        String notice = result[0];
        EventBus.getDefault().post(new EventMessage(40, activity.currentGoods.goodsId));

        // An empty notice skips the dialog, so the popup closes right after the toast.
        if (!StringUtils.isEmpty(notice)) {
            DialogFactory.createTwoPartCellDialog(activity.getActivity(),
                    activity.getResources().getString(R.string.common_notice),
                    notice,
                    activity.getResources().getString(R.string.dialog_notice_known)).setOnDismissListener(new ExitOnDismissListener(this));
        } else {
            activity.finish();
        }
    }

    @Override
    public void onMessage(String s, RequestError error) {}
}
