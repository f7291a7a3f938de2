/*
 * Ends a CommunityGuideActivity request: a result posts position event 13 on the default EventBus,
 * then finishes the activity with RESULT_OK (-1). An error message only sets view state 1, so the
 * screen stays open.
 */
package com.zalmetra.mobileshop.biz.community;

import app.net.callback.TaskCallback;
import notice.RequestError;
import events.EventPoster;

import de.greenrobot.event.EventBus;

class CommunityGuideCallback implements TaskCallback {
    final CommunityGuideActivity activity;

    CommunityGuideCallback(CommunityGuideActivity communityGuideActivity) {
        this.activity = communityGuideActivity;
    }

    @Override
    public void onResult(String str, boolean z, Object obj) {
        EventPoster.postPositionEvent(13, EventBus.getDefault());
        this.activity.setResult(-1);
        this.activity.finish();
    }

    @Override
    public void onMessage(String str, RequestError error) {
        this.activity.setViewState(1);
    }
}
