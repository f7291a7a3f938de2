/*
 * Plays one Video full screen on a SurfaceView through a MediaPlayer that the activity creates and
 * releases. onCreate reads the Video and a launch type, binds the views and starts asynchronous
 * preparation. onPrepared then starts playback, sets the seek bar range to the duration and
 * applies an optional start position. Two handler messages drive the UI: 0 refreshes the seek bar
 * every 500 ms, and 1 hides the control layer about 3 seconds after it is scheduled. Losing the
 * surface pauses the player and posts the position on the EventBus. Start, pause, replay, complete
 * and end are reported to Analysis together with the launch type.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.protocol.net.card.Video;
import com.zalmetra.mobileshop.util.AnimationUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnClickListener, MessageCallback {
    /**
     * Tracks the orientation last requested by toggleOrientation, not the device's actual
     * orientation.
     */
    private boolean portrait = true;

    private LoadingView loadingView;
    private View controlLayer;
    private SurfaceView surfaceView;
    private SeekBar seekBar;
    private ImageView playButton;
    private ProgressBar bufferProgress;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private Video video;
    /**
     * Wall-clock milliseconds at which onPrepared started playback; sent with every analytics
     * event.
     */
    private long startTime;

    /**
     * Carries message 0 (progress loop) and message 1 (hide controls); all pending messages are
     * cleared in onDestroy.
     */
    private CountdownHandler handler = new CountdownHandler(this);

    /**
     * Position in milliseconds saved when the surface is destroyed. A value above 0 makes
     * surfaceCreated call togglePlay, which resumes the paused player on the new surface.
     */
    private int savedPosition;
    /**
     * Set to "bottom" by start and "cover" by startFromPosition, and passed unchanged to every
     * Analysis call.
     */
    private String videoType; //区分从底部视频激活播放还是封面

    /**
     * No seekTo extra is added, so onPrepared reads -1 and plays from the beginning.
     */
    public static void start(Context context, Video video) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("video_type", "bottom");
        context.startActivity(intent);
    }

    /**
     * 从封面启动视频播放，指定播放位置
     *
     * @param seekTo 指定播放位置
     */
    public static void startFromPosition(Context context, Video video, long seekTo) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("video_type", "cover");
        // seekTo is in milliseconds, and onPrepared applies it only when it is above 0 and no
        // larger than the duration.
        intent.putExtra("seekTo", seekTo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        video = getIntent().getParcelableExtra("video");
        // A missing Video closes the page before any view or player exists; onDestroy relies on
        // video being null to skip surface and analytics cleanup.
        if (video == null) {
            finish();
            return;
        }

        videoType = getIntent().getStringExtra("video_type");
        initViews();
        preparePlayer();
    }


    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.showLoading();
        seekBar = (SeekBar) findViewById(R.id.video_progress);
        seekBar.setOnSeekBarChangeListener(new SeekListener());
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        controlLayer = findViewById(R.id.video_control);

        playButton = (ImageView) findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);

        bufferProgress = (ProgressBar) findViewById(R.id.progress_bar);
        findViewById(R.id.video_close).setOnClickListener(this);
        findViewById(R.id.video_root).setOnClickListener(this);
        findViewById(R.id.video_zoom).setOnClickListener(this);

        // The player is attached to the display in surfaceCreated, not here, because the surface
        // may not exist yet.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }


    private void preparePlayer() {
        // The null guard means the player is built and prepared at most once per instance.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);

            try {
                Map<String, String> map = new HashMap<>();
                // The header map is passed with the data source so the media request carries a
                // Referer header.
                map.put("Referer", "mapi.shop.example");
                mediaPlayer.setDataSource(this, Uri.parse(video.url), map);
                // prepareAsync returns at once and playback begins in onPrepared. An IOException
                // from setDataSource is logged and closes this page, as onError does.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Seek bar units are milliseconds: the maximum is the duration, and message 0 copies
        // getCurrentPosition into the progress.
        loadingView.hideLoading();
        seekBar.setProgress(0);
        seekBar.setMax(mediaPlayer.getDuration());
        mediaPlayer.start();
        // Starts the 500 ms progress loop and schedules the first hiding of the controls 3 s
        // later.
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessageDelayed(1, 3000);
        startTime = System.currentTimeMillis();
        Analysis.trackVideoGoodsDetail(video.videoId, 0, startTime, "start", videoType);

        // -1 means no seek. For example, a seekTo of 12000 on a 60000 ms video jumps to 12 s,
        // while 0 or 70000 is ignored; onSeekComplete then calls start again.
        long seekTo = getIntent().getLongExtra("seekTo", -1);
        if (seekTo > 0 && seekTo <= mediaPlayer.getDuration()) {
            mediaPlayer.seekTo((int) seekTo);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player renders only after a display is set. On a re-created surface, togglePlay
        // resumes the player that surfaceDestroyed paused.
        surfaceHolder = holder;
        mediaPlayer.setDisplay(surfaceHolder);
        if (mediaPlayer != null && savedPosition > 0) {
            togglePlay();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // The position and the playing flag are read before pause, because isPlaying would
            // report false afterwards. Event 33 carries the position in milliseconds, with the
            // flag as its data.
            savedPosition = mediaPlayer.getCurrentPosition();
            BusEvent busEvent = new BusEvent(33, savedPosition);
            busEvent.setData(Boolean.valueOf(mediaPlayer.isPlaying()));
            EventBus.getDefault().post(busEvent);
            mediaPlayer.pause();
        }
    }


    /**
     * The pause path stops both handler messages and leaves the controls shown with a play icon.
     * The play path restarts the progress loop and re-arms the 3 s hide.
     */
    private void togglePlay() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // 暂停之后显示控制ui
                mediaPlayer.pause();
                playButton.setImageResource(R.drawable.ic_video_play);
                controlLayer.setVisibility(View.VISIBLE);
                handler.removeMessages(0);
                handler.removeMessages(1);

                Analysis.trackVideoGoodsDetail(video.videoId, currentSeconds(), startTime, "pause", videoType);
            } else {

                // Any start from 1 s onward is tracked as a replay; the first start is already
                // tracked as "start" in onPrepared.
                if (currentSeconds() > 0)
                    Analysis.trackVideoGoodsDetail(video.videoId, currentSeconds(), startTime, "replay", videoType);

                // 开始播放之后控制ui隐藏
                mediaPlayer.start();
                handler.sendEmptyMessage(0);
                playButton.setImageResource(R.drawable.ic_video_pause);
                scheduleHideControls();
            }
        }
    }


    /**
     * Whole seconds, truncated, so 2999 ms gives 2. It returns 0 when there is no player or when
     * getCurrentPosition throws IllegalStateException.
     */
    private int currentSeconds() {
        int currentPosition = 0;
        if (mediaPlayer != null)
            try {
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        return currentPosition / 1000;
    }

    /**
     * 当视频尺寸变化的时候矫正画面尺寸
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A zero size means the size is not known yet; returning here also avoids dividing by
        // zero.
        if (width == 0 || height == 0) {
            return;
        }
        int screenWidth = UiUtil.getScreenWidth(getActivity());
        // Keeps the video's aspect at full screen width. For example, a 1280x720 video on a 1080
        // px wide screen gets 1080 * 720 / 1280 = 607 px of height, using integer division.
        int realHeight = screenWidth * height / width;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        params.width = screenWidth;
        params.height = realHeight;
        surfaceView.setLayoutParams(params);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_root:
                // Tapping the root toggles the controls; showing them also re-arms the 3 s
                // auto-hide.
                if (controlLayer.isShown()) {
                    AnimationUtil.hideView(controlLayer, 100);
                } else {
                    AnimationUtil.showView(controlLayer, 100);
                    scheduleHideControls();
                }
                break;
            case R.id.video_close:
                finish();
                break;
            case R.id.iv_play:
                togglePlay();
                break;
            case R.id.video_zoom:
                toggleOrientation();
                break;
        }
    }

    /**
     * 切换横竖屏
     */
    private void toggleOrientation() {
        // Requests the opposite of the last requested orientation; any resizing of the surface
        // happens in onConfigurationChanged.
        if (portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            portrait = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            portrait = true;
        }
    }

    /**
     * Removing before re-posting keeps a single pending hide, so each call restarts the full 3 s.
     */
    private void scheduleHideControls() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 根据屏幕方向重新设置播放器的大小
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses the value UiUtil reports as screen height for the width and screen
            // width for the height, without regard to the video's aspect.
            float width = UiUtil.getScreenHeight(this);
            float height = UiUtil.getScreenWidth(this);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            layoutParams.height = (int) height;
            layoutParams.width = (int) width;
            surfaceView.setLayoutParams(layoutParams);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && mediaPlayer.getVideoWidth() != 0) {
            // 视频尺寸未知时不调整
            int screenWidth = UiUtil.getScreenWidth(getActivity());
            // Portrait restores the aspect-correct height with the same formula as
            // onVideoSizeChanged.
            int realHeight = screenWidth * mediaPlayer.getVideoHeight() / mediaPlayer.getVideoWidth();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            params.width = screenWidth;
            params.height = realHeight;
            surfaceView.setLayoutParams(params);
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion closes the page. This is also reached after a playback error, because onError
        // returns false and MediaPlayer then calls the completion listener.
        finish();
        Analysis.trackVideoGoodsDetail(video.videoId, 0, startTime, "complete", videoType);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Hides the buffering indicator that onStopTrackingTouch showed, then resumes playback;
        // this also covers the initial seek made in onPrepared.
        bufferProgress.setVisibility(View.GONE);
        mediaPlayer.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both handler loops are cleared before the player is released, so no queued message
        // touches it afterwards.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // 未传入视频时界面没有初始化
        if (video == null) {
            return;
        }
        surfaceView.getHolder().removeCallback(this);
        Analysis.trackVideoGoodsDetail(video.videoId, 0, startTime, "end", videoType);
    }

    final class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Keeps the controls visible while the user drags the bar.
            handler.removeMessages(1);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Shows buffering until onSeekComplete, re-arms the hide, and seeks to the bar's
            // progress in milliseconds. The pause icon is set because onSeekComplete starts
            // playback.
            bufferProgress.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(1, 3000);
            int progress = seekBar.getProgress();
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(progress);
            }
            playButton.setImageResource(R.drawable.ic_video_pause);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Progress is copied only while playing, so a paused bar keeps its last position.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                }
                // Reposts itself every 500 ms whether or not playing; removeMessages(0) in
                // togglePlay or clearing the handler in onDestroy stops the loop.
                handler.sendEmptyMessageDelayed(0, 500);
                break;
            case 1:
                // Hides the controls only if they are still shown, so a hide that fires after a
                // manual hide does nothing.
                if (controlLayer.isShown()) {
                    AnimationUtil.hideView(controlLayer, 100);
                }
                break;
        }
    }
}
