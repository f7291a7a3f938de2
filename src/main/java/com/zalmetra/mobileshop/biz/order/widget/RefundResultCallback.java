/*
 * Handles the result of the refund request sent from PopBottomWithWheelActivity. Every result,
 * whatever its status or value, shows a success toast, posts position event 29 on the default
 * EventBus and closes the popup; errors are ignored, so the popup stays open.
 */
package com.zalmetra.mobileshop.biz.order.widget;

import app.net.callback.TaskCallback;
import app.util3.ViewUtils;
import com.zalmetra.mobileshop.R;
import de.greenrobot.event.EventBus;
import events.EventPoster;
import notice.RequestError;

class RefundResultCallback implements TaskCallback<Boolean> {
    final PopBottomWithWheelActivity activity;

    RefundResultCallback(PopBottomWithWheelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tag, boolean status, Boolean refund) {
        ViewUtils.showToast(this.activity.getActivity(), R.string.order_refund_success_tips);
        EventPoster.postPositionEvent(29, EventBus.getDefault());
        this.activity.finish();
    }

    @Override
    public void onMessage(String tag, RequestError message) {
    }
}
