/*
 * Shows the first video of a VideoModule as a small cover card and opens that video's action when
 * tapped. renderModule binds the video to the data-binding layout built in createContentView, and
 * exposure is reported only for the first video.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.card.PageCard;
import app.click.SchemeRouter;
import app.home.block.VideoModule;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;
import com.zalmetra.mobileshop.databinding.ModuleVideoSmallBinding;
import exposure.ExposureTracker;

/**
 * 小视频卡片模块
 */
public class SmallVideoView extends ModuleView {
    private VideoInfo videoInfo;
    private ModuleVideoSmallBinding binding;


    public SmallVideoView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long timeEnter, long timeLeave) {
        // No exposure is recorded when the module has no videos.
        if(((VideoModule) module).videos.size() > 0) {
            ExposureTracker.track(((VideoModule) module).videos.get(0).action, module.type, timeEnter, timeLeave);
        }
    }

    @Override
    protected void renderModule(PageCard module) {
        VideoModule videoModule = (VideoModule)module;
        // An empty video list leaves the binding and the last stored videoInfo unchanged.
        if (videoModule.videos.size() > 0) {
            videoInfo = videoModule.videos.get(0);
            binding.setVideoInfo(videoInfo);
            binding.cover.setImageURI(videoInfo.cover);
        }
    }

    @Override
    protected void createContentView(FrameLayout contentLayout) {
        binding = ModuleVideoSmallBinding.inflate(LayoutInflater.from(contentLayout.getContext()), contentLayout, true);
        binding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before any non-empty render do nothing because videoInfo is still
                // null.
                if (videoInfo != null) {
                    SchemeRouter.openLinkWithSource(getContext(), videoInfo.action, SmallVideoView.this.module.extraParams);
                }
            }
        });
    }
}
