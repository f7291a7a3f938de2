/*
 * Handles taps on a more-videos row: it reads the VideoInfo that VideoMoreViewHolder.bind stored
 * as the view's tag and passes it to the adapter's click listener, doing nothing while none is
 * set.
 */
package com.zalmetra.mobileshop.biz.video.adapter;

import android.view.View;

import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

class VideoMoreClickListener implements View.OnClickListener {

    final VideoDetailAdapter.VideoMoreViewHolder holder;
    private final VideoDetailAdapter adapter;

    VideoMoreClickListener(VideoDetailAdapter.VideoMoreViewHolder holder, VideoDetailAdapter adapter1) {
        this.holder = holder;
        this.adapter = adapter1;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            VideoInfo info = (VideoInfo)v.getTag();
            adapter.clickListener.onVideoClick(info);
        }
    }
}
