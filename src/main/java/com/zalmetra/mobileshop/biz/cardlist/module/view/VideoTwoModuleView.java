/*
 * Shows up to two videos side by side from a VideoModule. createContentView inflates the layout,
 * looks up both slots and sets this view as their click listener. renderModule copies video data
 * into the slots and remembers each bound VideoInfo, which onClick uses to open that video's
 * action. updateTimeRange reads the module's list directly to report exposure for its first two
 * entries.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import app.card.PageCard;
import app.home.block.VideoModule;
import exposure.ExposureTracker;
import app.click.SchemeRouter;
import util.DateFormatUtils;

// 视频II
public class VideoTwoModuleView extends ModuleView implements View.OnClickListener {
    private View firstContainer;
    private SimpleDraweeView firstCorner;
    private SimpleDraweeView firstImage;
    private TextView firstReadNum;
    private TextView firstTime;
    private TextView firstTitle;
    private VideoInfo firstVideo;
    private View secondContainer;
    private SimpleDraweeView secondCorner;
    private SimpleDraweeView secondImage;
    private TextView secondReadNum;
    private TextView secondTime;
    private TextView secondTitle;
    private VideoInfo secondVideo;

    public VideoTwoModuleView(Context context) {
        super(context, null);
    }

    /**
     * Exposure is reported once per video action, each tagged with the module's own type.
     */
    @Override
    public void updateTimeRange(long timeStart, long duration) {
        VideoModule videoModule = (VideoModule) this.module;
        // The size checks stop an empty or one-item list from indexing past its end.
        if (videoModule.videos.size() > 0) {
            ExposureTracker.track(videoModule.videos.get(0).action, this.module.type, timeStart, duration);
        }
        if (videoModule.videos.size() > 1) {
            ExposureTracker.track(videoModule.videos.get(1).action, this.module.type, timeStart, duration);
        }
    }

    @Override
    protected void renderModule(PageCard card) {
        // An empty video list skips the loop, so both slots keep whatever they were bound to
        // before.
        int i = 0;
        VideoModule videoModule = (VideoModule) card;
        // Index 0 fills the first slot, and every later index refills the second slot from index
        // 1. With three videos the second slot is bound twice, so only the first two are ever
        // shown.
        while (i < videoModule.videos.size()) {
            if (i == 0) {
                // The second slot is hidden here and shown again only if a later index exists. A
                // one-video list therefore leaves it INVISIBLE, which still keeps its space in the
                // layout.
                this.secondContainer.setVisibility(View.INVISIBLE);
                this.firstVideo = videoModule.videos.get(0);
                this.firstImage.setImageURI(this.firstVideo.cover);
                this.firstTitle.setText(this.firstVideo.title);
                this.firstReadNum.setText(String.valueOf(this.firstVideo.readCount));
                // The stored duration is multiplied by 1000 before formatting, so 75 becomes
                // 75000.
                this.firstTime.setText(DateFormatUtils.formatDuration(this.firstVideo.duration * 1000));
                // An empty corner URL removes the badge entirely with GONE; otherwise the badge is
                // shown and its image loaded.
                if (this.firstVideo.leftCornerImg.isEmpty()) {
                    this.firstCorner.setVisibility(View.GONE);
                } else {
                    this.firstCorner.setVisibility(View.VISIBLE);
                    this.firstCorner.setImageURI(this.firstVideo.leftCornerImg);
                }
            } else {
                this.secondContainer.setVisibility(View.VISIBLE);
                this.secondVideo = videoModule.videos.get(1);
                this.secondImage.setImageURI(this.secondVideo.cover);
                this.secondTitle.setText(this.secondVideo.title);
                this.secondReadNum.setText(String.valueOf(this.secondVideo.readCount));
                this.secondTime.setText(DateFormatUtils.formatDuration(this.secondVideo.duration * 1000));
                if (this.secondVideo.leftCornerImg.isEmpty()) {
                    this.secondCorner.setVisibility(View.GONE);
                } else {
                    this.secondCorner.setVisibility(View.VISIBLE);
                    this.secondCorner.setImageURI(this.secondVideo.leftCornerImg);
                }
            }
            i++;
        }
    }

    @Override
    protected void createContentView(FrameLayout frameLayout) {
        FrameLayout.inflate(getContext(), R.layout.module_video_two, frameLayout);
        this.firstImage = (SimpleDraweeView) findViewById(R.id.video_img_1);
        this.firstTitle = (TextView) findViewById(R.id.video_title_1);
        this.firstReadNum = (TextView) findViewById(R.id.video_read_num_1);
        this.firstTime = (TextView) findViewById(R.id.video_time_1);
        this.firstCorner = (SimpleDraweeView) findViewById(R.id.video_corner_img_1);
        this.firstContainer = findViewById(R.id.video_1);
        // Both containers share this view as click listener, and onClick tells them apart by id.
        this.firstContainer.setOnClickListener(this);
        this.secondImage = (SimpleDraweeView) findViewById(R.id.video_img_2);
        this.secondTitle = (TextView) findViewById(R.id.video_title_2);
        this.secondReadNum = (TextView) findViewById(R.id.video_read_num_2);
        this.secondTime = (TextView) findViewById(R.id.video_time_2);
        this.secondCorner = (SimpleDraweeView) findViewById(R.id.video_corner_img_2);
        this.secondContainer = findViewById(R.id.video_2);
        this.secondContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The link opened is the video bound by the most recent renderModule call, passed along
        // with the module's extra parameters.
        switch (view.getId()) {
            case R.id.video_1:
                SchemeRouter.openLinkWithSource(getContext(), this.firstVideo.action, this.module.extraParams);
                return;
            case R.id.video_2:
                SchemeRouter.openLinkWithSource(getContext(), this.secondVideo.action, this.module.extraParams);
                return;
            default:
                return;
        }
    }
}
