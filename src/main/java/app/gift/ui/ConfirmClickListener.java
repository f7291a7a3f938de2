/*
 * Handles the gift dialog's confirm button. With no goods it just closes the dialog; otherwise it
 * sends the chosen gift through the dialog's cart client and closes the dialog once a result comes
 * back.
 */
package app.gift.ui;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.net.callback.TaskCallback;
import de.greenrobot.event.EventBus;
import events.EventPoster;
import notice.RequestError;

class ConfirmClickListener implements View.OnClickListener {
    final GiftGoodsDialog dialog;

    ConfirmClickListener(GiftGoodsDialog giftGoodsDialog) {
        this.dialog = giftGoodsDialog;
    }

    @Override
    public void onClick(View view) {
        // An empty list sends no request at all.
        if (this.dialog.goodsList.size() <= 0) {
            this.dialog.dismiss();
            return;
        }
        SimpleGoods selectedGoods = GiftGoodsDialog.getSelectedGoods(this.dialog);
        // No selection is sent as goods id "0".
        String goodsId = selectedGoods == null ? "0" : selectedGoods.goodsId;
        // The activity id is read from the first listed item only.
        String activityId = this.dialog.goodsList.get(0).activityId;
        this.dialog.helper.optCartAttGoods(activityId, goodsId, new TaskCallback<Boolean>() {
            @Override
            public void onResult(String str, boolean z, Boolean bool) {
                ConfirmClickListener.this.dialog.dismiss();
                // The result flag and value are not checked, so any result closes the dialog and
                // posts position event 15 on the default bus.
                EventPoster.postPositionEvent(15, EventBus.getDefault());
            }

            // Nothing happens here, so this callback by itself leaves the dialog open and posts no
            // event.
            @Override
            public void onMessage(String str, RequestError requestError) {
            }
        });
    }
}
