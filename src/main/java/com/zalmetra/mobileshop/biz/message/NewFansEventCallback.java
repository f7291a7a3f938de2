/*
 * Completion handler that NewFansLoadCallback passes when it marks type 11 as read. On success it
 * posts position event 27 to the default EventBus; on error it does nothing.
 */
package com.zalmetra.mobileshop.biz.message;

import app.net.callback.TaskCallback;
import de.greenrobot.event.EventBus;
import events.EventPoster;
import notice.RequestError;

class NewFansEventCallback implements TaskCallback {
    NewFansEventCallback(NewFansLoadCallback newFansLoadCallback) {

    }

    @Override
    public void onResult(String tag, boolean zip, Object result) {
        Boolean b = (Boolean) result;
        EventPoster.postPositionEvent(27, EventBus.getDefault());
    }

    @Override
    public void onMessage(String tag, RequestError errnoMsg) {

    }
}
