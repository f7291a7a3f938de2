/*
 * Confirm handler for the non-replacement gift dialog. After the empty and login checks, it sends
 * one change request through the activity's CartApi, then closes the dialog. A chosen gift uses
 * ids from the in-cart item, or from a new item built from the gift when there is none. With no
 * gift chosen, the in-cart item is sent with "0" ids and an empty location. With neither, the
 * dialog just closes. A completed request posts a position event with code 32 on the default
 * EventBus.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import text.StringUtils;

import android.view.View;

import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGiftItem;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityGoodsItemInfo;

import app.login.listeners.UserSession;
import app.net.callback.TaskCallback;
import events.EventPoster;
import notice.RequestError;

import de.greenrobot.event.EventBus;

class NonReplacementDialogConfirmListener implements View.OnClickListener {
    final CartNonReplacementGiftDialogActivity activity;

    NonReplacementDialogConfirmListener(CartNonReplacementGiftDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishes without a request when CommonUtils.isEmpty is true for gifts or activityInfo is absent.
        if (StringUtils.isEmpty(activity.gifts)) {
            activity.finish();
            return;
        }
        if (activity.activityInfo == null) {
            activity.finish();
            return;
        }

        // Logged-out users are sent to login and the dialog stays open; the request code is 42
        // when the intent's fromShopCart flag is true, else 41.
        if (!UserSession.isLoggedIn()) {
            ActivityUtils.startUniversalLoginActivity(activity.getActivity(), activity.getIntent().getBooleanExtra("fromShopCart", false) ? 42 : 41);
            return;
        }

        CartGiftItem giftItem = CartNonReplacementGiftDialogActivity.findSelectedGift(activity);
        if (giftItem != null) {
            // The built item is stored on the activity, so a second confirm reuses it; its
            // location is not set here.
            if (activity.selectedGoodsInfo == null) {
                activity.selectedGoodsInfo = new CartHouseActivityGoodsItemInfo();
                activity.selectedGoodsInfo.goodsInfo = giftItem;

                activity.selectedGoodsInfo.houseId = giftItem.houseId;
                activity.selectedGoodsInfo.houseGiftId = "0";
                activity.selectedGoodsInfo.activityId = activity.activityInfo.activityId;
            }
            // goodsId comes from the chosen gift, location from selectedGoodsInfo.
            activity.presenter.changeHouseActivityGoods(activity.selectedGoodsInfo.houseId,
                    activity.selectedGoodsInfo.houseGiftId, activity.selectedGoodsInfo.activityId,
                    giftItem.goodsId, activity.selectedGoodsInfo.location, new TaskCallback() {
                        @Override
                        public void onResult(String method, boolean isSuccess, Object data) {
                            Boolean result = (Boolean) data;
                            // Only a TRUE reply closes the dialog and posts the event; false or
                            // null keeps the dialog open.
                            if (!Boolean.TRUE.equals(result)) {
                                return;
                            }
                            activity.finish();
                            EventPoster.postPositionEvent(32, EventBus.getDefault());
                        }

                        @Override
                        public void onMessage(String message, RequestError error) {

                        }
                    });
        } else {
            // Nothing chosen and nothing in the cart means there is nothing to change.
            if (activity.selectedGoodsInfo == null) {
                activity.finish();
                return;
            }
            // Sent when no gift is checked but an in-cart item exists, using that item's house id.
            activity.presenter.changeHouseActivityGoods(activity.selectedGoodsInfo.houseId, "0",
                    "0", "0",
                    "", new TaskCallback() {
                        @Override
                        public void onResult(String method, boolean isSuccess, Object data) {
                            // Unlike the chosen-gift path, any reply here closes the dialog and
                            // posts the event; onMessage does nothing in either path.
                            Boolean result = (Boolean) data;
                            activity.finish();
                            EventPoster.postPositionEvent(32, EventBus.getDefault());
                        }

                        @Override
                        public void onMessage(String message, RequestError error) {

                        }
                    });
        }
    }
}
