/*
 * After a successful request, posts a position event with the value 27 to the default EventBus.
 * Errors post nothing, and the constructor argument is not stored.
 */
package com.zalmetra.mobileshop.biz.message;

import app.net.callback.TaskCallback;
import de.greenrobot.event.EventBus;
import events.EventPoster;
import notice.RequestError;

class NewCommentsEventCallback implements TaskCallback {
    NewCommentsEventCallback(NewCommentsMessageListActivity.NewCommentsLoadCallback newCommentsLoadCallback) {

    }

    @Override
    public void onResult(String tag, boolean zip, Object result) {
        // A result that is not a Boolean throws ClassCastException here, so in that case the event
        // below is never posted.
        Boolean b = (Boolean) result;
        EventPoster.postPositionEvent(27, EventBus.getDefault());
    }

    @Override
    public void onMessage(String tag, RequestError errnoMsg) {

    }
}
