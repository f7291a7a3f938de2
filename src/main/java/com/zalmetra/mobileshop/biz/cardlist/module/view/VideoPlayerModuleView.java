/*
 * Shows one video card from a VideoListBlock, with title, play count, duration and a
 * ModuleAutoVideoPlayer that can play in place. isAvailable is the autoplay check and also starts
 * playback when its conditions hold. Screen-off broadcasts, detaching, onVisible, onInvisible,
 * onModuleResume and some EventBus messages all stop the player and return it to its cover. A tap
 * posts a type 21 event and opens VideoDetailActivity with the video and its playing flag.
 * Attaching registers the broadcast receiver and the EventBus subscription, and detaching removes
 * both, so the two calls must stay paired.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.block.VideoListBlock;
import event.EventMessage;
import exposure.ExposureTracker;
import app.card.PageCard;
import util.DateFormatUtils;
import app.network.NetworkUtils;
import time.TimeFormatter;
import app.security.ToastUtils2;
import app.util3.ViewUtils;

import com.zalmetra.mobileshop.biz.video.DetailVisibility;
import com.zalmetra.mobileshop.biz.video.VideoDetailActivity;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.jaltara.player.R;

public class VideoPlayerModuleView extends VideoModuleView {
    private TextView durationView;
    private ImageView playCountIcon;
    private TextView playCountView;
    private RatioView ratioView;
    private View rootView;
    private TextView titleView;
    /**
     * Set by renderModule. While null, isAvailable returns false.
     */
    private VideoListBlock moduleData;
    private ModuleAutoVideoPlayer videoPlayer;
    /**
     * Set by each render. The click handler sends this object to the detail screen.
     */
    private VideoInfo videoInfo;
    /**
     * Registered in onAttachedToWindow for the screen-off action only. Any broadcast it receives
     * stops the player.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            VideoPlayerModuleView.this.releasePlayer();
        }
    };

    public VideoPlayerModuleView(Context context) {
        super(context);
    }

    /**
     * Every release path goes through here, stopping playback and then returning the player to its
     * cover image.
     */
    private void releasePlayer() {
        this.videoPlayer.stopPlay();
        this.videoPlayer.resetToCover();
    }

    @Override
    public boolean isAvailable() {
        VideoListBlock videoListBlock = this.moduleData;
        // Returns false before the first render or when the block has autoplay off.
        if (videoListBlock == null || !videoListBlock.autoPlay) {
            return false;
        }
        // Corner-rounded cards, a visible detail screen and any connection other than Wi-Fi all
        // block autoplay.
        if (videoListBlock.circularCorner || DetailVisibility.getDetailVisible() || !NetworkUtils.isWifiConnected(getContext())) {
            return false;
        }
        ModuleAutoVideoPlayer moduleAutoVideoPlayer = this.videoPlayer;
        if (!TextUtils.isEmpty(moduleAutoVideoPlayer.url)) {
            int i = moduleAutoVideoPlayer.currentState;
            // Playback only starts from state 0 or 8. Any other state returns true without
            // touching the player.
            if (i == 0 || i == 8) {
                // A URL beginning with "file" plays without a network check. Any other URL also
                // needs the network to be available.
                if (moduleAutoVideoPlayer.url.startsWith("file") || DateFormatUtils.isNetworkAvailable(moduleAutoVideoPlayer.getContext())) {
                    moduleAutoVideoPlayer.startVideo();
                    // From state 8 this passes 1, and from state 0 it passes 0.
                    moduleAutoVideoPlayer.startPlay(moduleAutoVideoPlayer.currentState != 8 ? 0 : 1);
                }
                return true;
            }
            return true;
        }
        if (moduleAutoVideoPlayer.getContext() != null) {
            // An empty URL shows the no_url toast, and the method still returns true.
            ToastUtils2.showToast(moduleAutoVideoPlayer.getContext(), R.string.no_url);
        }
        return true;
    }

    @Override
    public void release2() {
        releasePlayer();
    }

    @Override
    public void updateTimeRange(long start, long end) {
        // Casts the inherited module directly, so it must be a VideoListBlock that has already
        // been rendered.
        ExposureTracker.track(((VideoListBlock) this.module).videoInfo.action, this.module.type, start, end);
    }

    @Override
    public void renderModule(PageCard module2) {
        // Only a positive scale that differs from the default ratio is applied. Otherwise the
        // ratio stays as set in createContentView or by an earlier render.
        if (module2.scale > 0.0f && module2.scale != 1.7777778f) {
            this.ratioView.setRatio(module2.scale);
        }
        this.moduleData = (VideoListBlock) module2;
        this.videoInfo = this.moduleData.videoInfo;
        // The card must be a VideoListBlock with non-null videoInfo, or these lines throw.
        this.playCountView.setText(String.valueOf(this.videoInfo.readCount));
        this.titleView.setText(this.videoInfo.title);
        this.videoPlayer.setVideo(this.videoInfo.url, 0, 0, this.videoInfo);
        this.videoPlayer.setVideoData(this.moduleData);
        this.durationView.setText(TimeFormatter.format(this.videoInfo.duration));
        // Called after the new video is set, so a recycled card shows the new cover instead of
        // continuing the old playback.
        this.videoPlayer.resetToCover();
        // Each colour is only applied when present. A null colour leaves whatever an earlier
        // render set.
        if (this.moduleData.getBgColor() != null) {
            this.rootView.setBackgroundColor(this.moduleData.getBgColor().argb);
        }
        if (this.moduleData.getTitleColor() != null) {
            this.titleView.setTextColor(this.moduleData.getTitleColor().argb);
        }
        if (this.moduleData.getDescColor() != null) {
            this.durationView.setTextColor(this.moduleData.getDescColor().argb);
            this.playCountView.setTextColor(this.moduleData.getDescColor().argb);
            this.playCountIcon.setColorFilter(this.moduleData.getDescColor().argb);
        }
        // Autoplay cards get 15 dp of bottom padding, and other cards get none.
        if (this.moduleData.autoPlay) {
            this.rootView.setPadding(0, 0, 0, ViewUtils.dpToPxOrZero(getContext(), 15));
        } else {
            this.rootView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void createContentView(FrameLayout container) {
        FrameLayout.inflate(getContext(), com.zalmetra.mobileshop.R.layout.module_video, container);
        this.rootView = findViewById(com.zalmetra.mobileshop.R.id.root_view);
        this.ratioView = (RatioView) findViewById(com.zalmetra.mobileshop.R.id.ratio_view);
        // The default ratio, which renderModule replaces only with a differing positive scale.
        this.ratioView.setRatio(1.7777778f);
        this.videoPlayer = (ModuleAutoVideoPlayer) findViewById(com.zalmetra.mobileshop.R.id.videoPlayer);
        this.playCountView = (TextView) findViewById(com.zalmetra.mobileshop.R.id.module_video_play_count);
        this.titleView = (TextView) findViewById(com.zalmetra.mobileshop.R.id.module_video_title);
        this.durationView = (TextView) findViewById(com.zalmetra.mobileshop.R.id.module_video_duration);
        this.playCountIcon = (ImageView) findViewById(com.zalmetra.mobileshop.R.id.video_play_count_iv);
        this.videoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayerModuleView.this.videoPlayer.resetToCover();
                // Posts type 21 with value 1 when the player reports it is playing and 0
                // otherwise. Every card of this type, this one included, releases its player on
                // value 0.
                EventBus.getDefault().post(new EventMessage(21, VideoPlayerModuleView.this.videoPlayer.isPlaying() ? 1 : 0));
                Context context = VideoPlayerModuleView.this.getContext();
                VideoInfo videoInfo = VideoPlayerModuleView.this.videoInfo;
                boolean isPlaying = VideoPlayerModuleView.this.videoPlayer.isPlaying();
                int i = VideoDetailActivity.INITIAL_PAGE;
                Intent intent = new Intent(context, VideoDetailActivity.class);
                // The detail screen receives the VideoInfo under "video_info" and the playing flag
                // under "video_continue".
                intent.putExtra("video_info", videoInfo);
                intent.putExtra("video_continue", isPlaying);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        // Must be matched by the unregister in onDetachedFromWindow. Unregistering a receiver that
        // was never registered throws.
        getContext().registerReceiver(this.networkReceiver, intentFilter);
        // Subscribes onEvent. The subscription is removed again on detach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters before releasing, so a late screen-off broadcast cannot reach a detached
        // view.
        getContext().unregisterReceiver(this.networkReceiver);
        releasePlayer();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        // A type 7 event carries a card id as text. Every card with a different cardId stops, so
        // only the named card keeps playing.
        if (event.getType() == 7) {
            String key = event.getText();
            if (!this.module.cardId.equals(key)) {
                releasePlayer();
            }
            String str = this.module.cardId;
        } else if (event.getType() == 21 && event.getValue() == 0) {
            releasePlayer();
        }
    }

    @Override
    public void onVisible() {
        // Becoming visible resets the player to its cover, so any playback must be started later
        // through isAvailable.
        releasePlayer();
    }

    @Override
    public void onInvisible() {
        releasePlayer();
    }

    @Override
    public void onModuleResume() {
        // Resuming also resets the player to its cover, just like becoming visible.
        releasePlayer();
    }

    @Override
    public void onModulePause() {
    }
}
