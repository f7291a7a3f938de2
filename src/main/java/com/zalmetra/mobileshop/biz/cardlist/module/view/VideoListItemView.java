/*
 * Shows a video card with a player widget, cover, play count, title and share button, and sends
 * analytics for playback events. The widget reports events through ModulePlayerListener, which
 * turns event codes into tracked actions. stopPlayback records an end event when the widget is
 * playing and then resets the widget. Attach registers a screen-off receiver and an EventBus
 * subscription, and detach undoes both. Playback stops on detach, on going GONE, on onVisible and
 * onInvisible, and on a type 7 event naming another card.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.DragEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.config.DmnHelper;
import app.card.PageCard;
import app.home.block.VideoBannerData;
import app.popup.DialogFactory;
import exposure.ExposureTracker;
import player.PlayerClock;
import event.EventMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 播放器卡片模块
 */
public class VideoListItemView extends AbsVideoListItemView implements View.OnClickListener {
    private ImageView shareButton;
    private RatioView ratioView;
    private TextView titleView;
    private VideoWidget videoWidget;
    /**
     * Set in milliseconds when playback starts or restarts, and sent with each later tracked
     * event.
     */
    private long startTime;
    private TextView playTimesView;

    public VideoListItemView(Context context) {
        super(context);
    }

    @Override
    public void renderModule(PageCard module) {
        // The 16:9 ratio set in createContentView is kept unless the module gives a positive scale
        // that differs from 16/9; for example, a scale of 4/3 replaces it.
        if (module.scale > 0 && module.scale != 16.0f / 9) {
            ratioView.setRatio(module.scale);
        }
        videoWidget.getCoverImage().setImageURI(((VideoBannerData) this.module).videoInfo.cover);
        playTimesView.setText(String.valueOf(((VideoBannerData) this.module).videoInfo.readCount));
        titleView.setText(((VideoBannerData) this.module).videoInfo.title);
        videoWidget.setVideo(((VideoBannerData) module).videoInfo);
        if (DmnHelper.hasDmn()) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void createContentView(FrameLayout contentLayout) {
        FrameLayout.inflate(getContext(), R.layout.module_expand_video, contentLayout);
        ratioView = findViewById(R.id.ratio_view);
        ratioView.setRatio(16.0f / 9);
        videoWidget = findViewById(R.id.module_video_player);
        videoWidget.setVideoPoint(new ModulePlayerListener());
        playTimesView = findViewById(R.id.video_module_play_times);
        titleView = findViewById(R.id.module_video_title);
        shareButton = findViewById(R.id.module_video_share_init);
        shareButton.setOnClickListener(this);
    }

    private class ModulePlayerListener extends AbsVideoListItemView.VideoPlayerListener {
        @Override
        public void log(int which, String msg, int what, Object... extras) {
            // Code 0 first registers the card as the activity's back-press listener. Because no
            // earlier branch below matches 0, it then reaches the start branch.
            if (which == 0) {
                if (VideoListItemView.this.getContext() instanceof BaseActivity) {
                    ((BaseActivity) VideoListItemView.this.getContext()).setOnBackPressedListener(VideoListItemView.this);
                }
            }
            // Codes map to tracked labels: 6 is complete, 3 is pause, 4 is replay, and 0 or 101 is
            // start; any other code tracks nothing. The first three send PlayerClock.now() divided
            // by 1000, while start sends 0 and records a new startTime.
            if (which == 6) {
                Analysis.trackVideoCard(((VideoBannerData) VideoListItemView.this.module).videoInfo.videoId, PlayerClock.now() / 1000, startTime, "complete", ((VideoBannerData) VideoListItemView.this.module).videoInfo.loc);
            } else if (which == 3) {
                Analysis.trackVideoCard(((VideoBannerData) VideoListItemView.this.module).videoInfo.videoId, PlayerClock.now() / 1000, startTime, "pause", ((VideoBannerData) VideoListItemView.this.module).videoInfo.loc);
            } else if (which == 4) {
                Analysis.trackVideoCard(((VideoBannerData) VideoListItemView.this.module).videoInfo.videoId, PlayerClock.now() / 1000, startTime, "replay", ((VideoBannerData) VideoListItemView.this.module).videoInfo.loc);
            } else if (which == 0 || which == 101) {
                startTime = System.currentTimeMillis();
                Analysis.trackVideoCard(((VideoBannerData) VideoListItemView.this.module).videoInfo.videoId, 0, startTime, "start", ((VideoBannerData) VideoListItemView.this.module).videoInfo.loc);
            }
        }
    }

    /**
     * On screen off this calls videoWidget.pause().
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            videoWidget.pause();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered here and unregistered in onDetachedFromWindow, so each attach must be matched
        // by a detach; unregistering a receiver that is not registered throws.
        this.getContext().registerReceiver(screenOffReceiver, filter);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.module_video_share_init) {
            DialogFactory.startShareHalfScreen(getContext(), ((VideoBannerData) this.module).videoInfo.share);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is stopped on detach so the card does not keep playing after it leaves the
        // window.
        this.getContext().unregisterReceiver(screenOffReceiver);
        stopPlayback();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage eventMessage) {
        // Type 7 events carry a card id in the payload, and each card whose cardId differs stops
        // playback, so only the named card can keep playing.
        if (eventMessage.getType() == 7) {
            String mediaId = eventMessage.getPayload();
            if (!this.module.cardId.equals(mediaId)) {
                stopPlayback();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops playback; INVISIBLE leaves it running.
        if (visibility == View.GONE) {
            stopPlayback();
        }
    }

    @Override
    public void onVisible() {
        stopPlayback();
    }

    @Override
    public void onInvisible() {
        stopPlayback();
    }

    /**
     * Pause and resume keep the widget's video in place, whereas stopPlayback resets it.
     */
    @Override
    public void onModulePause() {
        videoWidget.pause();
    }

    @Override
    public void onModuleResume() {
        videoWidget.resume();
    }

    /**
     * The end event is sent only while the widget is playing, with the current position divided by
     * 1000; resetGoods runs either way.
     */
    private void stopPlayback() {
        if (VideoListItemView.this.videoWidget.isPlaying()) {
            Analysis.trackVideoCard(((VideoBannerData) VideoListItemView.this.module).videoKey, videoWidget.getCurrentPositionWhenPlaying() / 1000, startTime, "end", ((VideoBannerData) VideoListItemView.this.module).videoInfo.loc);
        }
        videoWidget.resetGoods();
    }

    @Override
    public void updateTimeRange(long timeEnter, long timeLeave) {
        ExposureTracker.track(((VideoBannerData) module).videoInfo.action, this.module.type, timeEnter, timeLeave);
    }
}
