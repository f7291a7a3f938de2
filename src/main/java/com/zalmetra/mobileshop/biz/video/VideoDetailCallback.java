/*
 * Applies a loaded video detail to VideoDetailActivity: it stores the detail's videoInfo, fills
 * the detail widget and adapter, starts loading the related video list, then swaps the loading
 * view for the list scrolled back to the top. On a request error only the loading view's network
 * error state is shown, and the activity's fields stay as they were.
 */
package com.zalmetra.mobileshop.biz.video;

import android.view.View;

import app.net.callback.TaskCallback;
import detail.VideoDetail;
import notice.RequestError;
import text.StringUtils;

class VideoDetailCallback implements TaskCallback {
    final VideoDetailActivity activity;

    VideoDetailCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tag, boolean fromCache, Object data) {
        VideoDetail videoDetail = (VideoDetail) data;
        // With no URL known yet, the widget is bound to the new video and made visible first; the
        // lines after this block run in both cases.
        if (StringUtils.isEmpty(activity.videoInfo.url)) {
            activity.videoInfo = videoDetail.videoInfo;
            activity.detailWidget.bindVideo(activity.videoInfo);
            activity.detailWidget.setVisibility(View.VISIBLE);
        }
        activity.videoInfo = videoDetail.videoInfo;
        activity.detailWidget.showInfo(videoDetail.videoInfo);
        activity.adapter.setDetail(videoDetail);
        VideoDetailActivity.loadList(activity, activity.videoInfo.videoId, false);
        activity.recyclerView.getRecyclerView().scrollToPosition(0);
        activity.loadingView.hide();
        activity.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessage(String tag, RequestError error) {
        activity.loadingView.showNetworkError();
    }
}
