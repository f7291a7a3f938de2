/*
 * Confirm handler for the changeable-gift dialog that sends one gift-change request and closes the
 * dialog once a reply arrives. A checked goods item from getCheckedGoods is sent with its own ids
 * and location. With none checked, the activity's first goods item is sent with "0" ids. With
 * neither, the dialog just closes. On a reply it posts a position event with code 32 on the
 * default EventBus.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import text.StringUtils;

import android.view.View;

import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityGoodsItemInfo;

import app.net.callback.TaskCallback;
import events.EventPoster;
import notice.RequestError;

import de.greenrobot.event.EventBus;

class ChangeableDialogConfirmListener implements View.OnClickListener {
    final CartChangeableGiftDialogActivity activity;

    ChangeableDialogConfirmListener(CartChangeableGiftDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishes without a request when CommonUtils.isEmpty is true for goodsItems or activityInfo is absent.
        if (StringUtils.isEmpty(activity.goodsItems)) {
            activity.finish();
            return;
        }
        if (activity.activityInfo == null) {
            activity.finish();
            return;
        }
        // Only the first goods item serves as the fallback; null when the activity lists none.
        CartHouseActivityGoodsItemInfo activityGoodsItemInfo =
                !StringUtils.isEmpty(activity.activityInfo.goodsItems) ? activity.activityInfo.goodsItems.get(0) : null;
        // Takes priority over the fallback, so a checked item is sent even when it differs from
        // the first goods item.
        CartHouseActivityGoodsItemInfo checkedGoods = CartChangeableGiftDialogActivity.getCheckedGoods(activity);
        if (checkedGoods != null) {
            activity.helper.changeHouseActivityGoods(checkedGoods.houseId, checkedGoods.houseGiftId, checkedGoods.activityId,
                    checkedGoods.goodsInfo.goodsId, checkedGoods.location, new TaskCallback() {
                        @Override
                        public void onResult(String method, boolean isSuccess, Object data) {
                            // Any onResult reply finishes the dialog and posts the event;
                            // onMessage does nothing, so after an error the dialog stays open.
                            Boolean result = (Boolean) data;
                            activity.finish();
                            EventPoster.postPositionEvent(32, EventBus.getDefault());
                        }

                        @Override
                        public void onMessage(String message, RequestError error) {

                        }
                    });
        } else if (activityGoodsItemInfo != null) {
            // With nothing checked, sends the first item's house and location with "0" in the
            // house gift, activity and goods id slots.
            activity.helper.changeHouseActivityGoods(activityGoodsItemInfo.houseId, "0", "0", "0",
                    activityGoodsItemInfo.location, new TaskCallback() {
                        @Override
                        public void onResult(String method, boolean isSuccess, Object data) {
                            Boolean result = (Boolean) data;
                            activity.finish();
                            EventPoster.postPositionEvent(32, EventBus.getDefault());
                        }

                        @Override
                        public void onMessage(String message, RequestError error) {

                        }
                    });
        } else {
            activity.finish();
        }
    }
}
