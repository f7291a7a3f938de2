package com.zalmetra.mobileshop.biz.message;

import app.net.callback.TaskCallback;
import de.greenrobot.event.EventBus;
import events.EventPoster;
import notice.RequestError;

/**
 * The messages of the list are marked read: the message counts are told to refresh (event 27),
 * as NewFansEventCallback does.
 */
class SystemMessageReadCallback implements TaskCallback<Boolean> {
    SystemMessageReadCallback(SystemMessageLoadCallback loadCallback) {
    }

    @Override
    public void onResult(String tag, boolean fromCache, Boolean result) {
        EventPoster.postPositionEvent(27, EventBus.getDefault());
    }

    @Override
    public void onMessage(String tag, RequestError error) {
    }
}
