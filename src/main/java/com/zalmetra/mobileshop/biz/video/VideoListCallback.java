/*
 * Merges one page of videos into VideoDetailActivity's adapter and ends the list's refresh on both
 * success and failure.
 */
package com.zalmetra.mobileshop.biz.video;

import app.net.callback.TaskCallback;
import notice.RequestError;

import java.util.List;

class VideoListCallback implements TaskCallback {
    final VideoDetailActivity activity;
    final boolean refresh;

    VideoListCallback(VideoDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onResult(String tag, boolean fromCache, Object data) {
        List videoList = (List) data;
        if (refresh) {
            activity.adapter.appendVideos(videoList);
        } else {
            activity.adapter.addMoreVideos(videoList);
        }
        activity.recyclerView.stopRefresh();
        // A page shorter than 20 is taken as the last, so pull-to-load is turned off; 12 videos
        // disable it, 20 or more keep it on.
        if (videoList.size() < 20) {
            activity.recyclerView.setPullLoadEnable(false);
        } else {
            activity.recyclerView.setPullLoadEnable(true);
        }
    }

    @Override
    public void onMessage(String tag, RequestError error) {
        // An error leaves the pull-to-load setting as it was.
        activity.recyclerView.stopRefresh();
    }
}
