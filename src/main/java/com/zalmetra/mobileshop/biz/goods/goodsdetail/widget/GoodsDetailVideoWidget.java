/*
 * Adapts the shared fullscreen player to the goods-detail video. It hides some controls, swaps
 * play and stop icons on the bottom start button, and reports start, end, pause, replay and
 * complete events to Analysis with the video id, location and start time. setVideo must run first,
 * because it stores the Video from the first extra argument, which every analytics call and
 * thumbnail update reads. The widget registers itself as the MessageLogger, so player log ids
 * arrive in log(), which either reschedules the progress runnable or sends analytics.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.component.ui.view.video.FullscreenVideoPlayerUIStandard;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.video.protocol.common.Video;

import app.security.ToastUtils2;
import app.network.NetworkUtils;
import org.jaltara.player.widget.FullscreenVideoPlayerUI;
import org.jaltara.player.widget.MessageLogger;
import text.StringUtils;
import player.PlayerClock;

public class GoodsDetailVideoWidget extends FullscreenVideoPlayerUIStandard implements MessageLogger {
    private ImageView startButton;
    private Video video;
    private long startTime = 0;
    /**
     * Reposts itself every 500 ms while playing and stops once isPlaying is false; it does no
     * other work per tick.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (GoodsDetailVideoWidget.this.isPlaying()) {
                GoodsDetailVideoWidget.this.postDelayed(GoodsDetailVideoWidget.this.progressRunnable, 500L);
            }
        }
    };

    public GoodsDetailVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupControls() {
        // Screens 0 and 1 differ only in the third control (8 GONE versus 0 VISIBLE). Any other
        // screen value leaves the controls untouched.
        if (this.currentScreen == 0) {
            setAllControlsVisible(0, 0, 8, 4, 4, 4, 4);
            updateStartImage();
        } else if (this.currentScreen == 1) {
            setAllControlsVisible(0, 0, 0, 4, 4, 4, 4);
            updateStartImage();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bottom_start) {
            // url is the inherited player field. When it is empty, a toast is shown instead of
            // playback.
            if (StringUtils.isEmpty(url)) {
                ToastUtils2.show(getContext(), R.string.no_url);
            } else if (this.currentState == 0 || this.currentState == 8) {
                // on mobile data, ask before playing unless already allowed
                if (!NetworkUtils.isWifi(getContext()) && !FullscreenVideoPlayerUI.wifiTipShown && NetworkUtils.isConnected(getContext())) {
                    showWifiDialog();
                } else {
                    startVideo();
                    // Sends event 1 when starting from state 8, otherwise event 0.
                    onEvent(this.currentState != 8 ? 0 : 1);
                }
            } else if (this.currentState == 3) {
                // From state 3 a click pauses: it sends event 3, pauses the clock and sets the UI
                // to state 6.
                onEvent(3);
                PlayerClock.pause();
                setUiWitStateAndScreen(6);
            } else if (this.currentState == 6) {
                // From state 6 a click resumes and re-attaches the surface before returning the UI
                // to state 3.
                onEvent(4);
                PlayerClock.resume();
                setVideoSurface(getSurface());
                setUiWitStateAndScreen(3);
            } else if (this.currentState == 7) {
                // From state 7 a click sends event 2 and starts playback again.
                onEvent(2);
                startVideo();
            }
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        PlayerClock.start();
        // startTime is taken when the player is ready, not on click, and goes with every later
        // event for this video.
        this.startTime = System.currentTimeMillis();
        // Start and end send a 0 offset, while pause and replay send the current position.
        Analysis.trackVideoEvent(3, this.video.videoId, 0L, this.startTime, "start", this.video.loc);
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
        Analysis.trackVideoEvent(3, this.video.videoId, 0L, this.startTime, "end", this.video.loc);
    }

    @Override
    public boolean setVideo(String url, int livePlayMode, int playMode, Object... others) {
        // others must hold a Video at index 0. A missing element throws, and another type fails
        // the cast.
        this.video = (Video) others[0];
        // Routes player log messages to log() below.
        setActionPoint(this);
        // The back button is shown only for livePlayMode 1.
        if (livePlayMode == 1) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        return super.setVideo(url, livePlayMode, playMode, others);
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // State 0 reads the stored video's image, so it depends on setVideo having run.
        if (state == 0) {
            thumbImageView.setVisibility(View.VISIBLE);
            thumbImageView.setImageURI(this.video.videoImg);
        } else if (state == 6) {
            centerPlayView.setVisibility(View.GONE);
            this.startButton.setImageResource(R.drawable.ic_goods_video_play);
        } else if (state == 3) {
            centerPlayView.setVisibility(View.GONE);
            this.startButton.setImageResource(R.drawable.ic_goods_video_stop);
        } else {
            centerPlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_video_widget;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // Set after super.initViews, so these icons override whatever the base assigned.
        fullscreenIconRes = R.drawable.ic_goods_video_full_screen;
        exitFullscreenIconRes = R.drawable.ic_goods_detail_exit_screen;
        // startButton must be found here before setUiWitStateAndScreen uses it for states 6 and 3.
        this.startButton = (ImageView) findViewById(R.id.bottom_start);
        this.startButton.setOnClickListener(this);
        TextView videoDuration = (TextView) findViewById(R.id.video_duration);
    }

    @Override
    public void log(int id, String area, int offset, Object... messages) {
        // Id 3 stops progress ticks and reports a pause at the current position.
        if (id == 3) {
            removeCallbacks(this.progressRunnable);
            Analysis.trackVideoEvent(3, this.video.videoId, getCurrentPosition(), this.startTime, "pause", this.video.loc);
        } else if (id == 4) {
            removeCallbacks(this.progressRunnable);
            // Removing first avoids queueing a second copy of the runnable, so ticks do not double
            // up.
            post(this.progressRunnable);
            Analysis.trackVideoEvent(3, this.video.videoId, getCurrentPosition(), this.startTime, "replay", this.video.loc);
        } else if (id == 13) {
            removeCallbacks(this.progressRunnable);
            post(this.progressRunnable);
        } else if (id == 8) {
            removeCallbacks(this.progressRunnable);
            post(this.progressRunnable);
        } else if (id == 7) {
            removeCallbacks(this.progressRunnable);
            post(this.progressRunnable);
        } else if (id == 6) {
            centerPlayView.setVisibility(View.VISIBLE);
            thumbImageView.setImageURI(this.video.videoImg);
            thumbImageView.setVisibility(View.VISIBLE);
            Analysis.trackVideoEvent(3, this.video.videoId, 0L, this.startTime, "complete", this.video.loc);
        }
    }

    @Override
    public void stopProgressUpdate() {
        super.stopProgressUpdate();
        // Also cancels the local runnable so it stops reposting.
        removeCallbacks(this.progressRunnable);
    }
}
