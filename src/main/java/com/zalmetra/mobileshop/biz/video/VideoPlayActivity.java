/*
 * Full-screen player for one Video passed in the launch intent. onCreate builds the player and
 * views; once the texture surface exists, PlayerSurfaceListener starts playback, and onPrepared
 * sets up the seek bar, starts the progress loop and applies the requested start position.
 * uiHandler carries two messages: 0 updates the seek bar every 500 ms and 1 hides the controls 3 s
 * after being posted. Start, pause, replay, complete and end are reported to Analysis with the
 * source location, and onDestroy posts the last position and the playing state on the EventBus.
 */
package com.zalmetra.mobileshop.biz.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.video.protocol.common.Video;

import animation2.AnimationUtils2;
import de.greenrobot.event.EventBus;
import event.EventMessage;
import message.MessageCallback;
import message.MessageHandler;
import org.jaltara.player.widget.ScaleTextureView;
import playback.VideoPlayerListener;
import text.StringUtils;
import playback.VideoPlayerImpl;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener, MessageCallback, VideoPlayerListener {

    /**
     * This activity is the MessageCallback for uiHandler; what 0 is the progress loop and what 1
     * the delayed hide of the controls.
     */
    private MessageHandler uiHandler = new MessageHandler(this);
    VideoPlayerImpl player;
    private SeekBar seekBar;
    private ProgressBar bufferBar;
    private ImageView playButton;
    private LoadingView loadingView;
    private View controlView;
    private ScaleTextureView textureView;
    /**
     * Refreshed from the player on each position change; onDestroy sends it in event 33.
     */
    private long lastPosition;
    /**
     * Either "cover" or "bottom" when started through launch; customLoc takes its place in
     * getSourceLocation when non-empty.
     */
    private String videoType;
    private String customLoc;
    Video video;
    private long startTime;
    /**
     * Tracks the orientation last requested by the zoom button, not the real screen orientation,
     * and starts as portrait.
     */
    private boolean portrait = true;
    private boolean playingOnPause;

    /**
     * videoAttr 0 maps to "cover" and any other value to "bottom"; seekTo is applied in onPrepared
     * only when it is above 0 and not past the duration.
     */
    public static void launch(Context context, Video video, int videoAttr, long seekTo) {
        Intent videoIntent = new Intent(context, VideoPlayActivity.class);
        videoIntent.putExtra("video", video);
        if (videoAttr == 0) {
            videoIntent.putExtra("video_type", "cover");
        } else {
            videoIntent.putExtra("video_type", "bottom");
        }
        videoIntent.putExtra("seekTo", seekTo);
        context.startActivity(videoIntent);
    }

    /*
    * VideoPlayerListener implementation starts.
    * */
    @Override
    public void onPlayerIdle() {

    }

    @Override
    public void onPlayerProgressInfo(String message, long progress) {

    }

    @Override
    public void onPlayerMessage(String level, String message) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        textureView.setVideoSize(width, height);
    }

    @Override
    public void onPrepared() {
        loadingView.hide();
        seekBar.setProgress(0);
        // The max equals the duration, so seek bar progress values are player positions.
        seekBar.setMax((int) player.getDuration());
        uiHandler.sendEmptyMessage(0);
        // Starts the progress loop and arms the 3 s auto-hide of the controls.
        uiHandler.sendEmptyMessageDelayed(1, 3000L);

        startTime = System.currentTimeMillis();
        Analysis.trackVideoGoodsDetail(video.videoId, 0, startTime, "start", getSourceLocation());

        // A missing extra gives -1, which fails the above-0 test, so no seek; a seekTo of 5000
        // against a duration of 4000 is skipped as well.
        long seekTo = getIntent().getLongExtra("seekTo", -1);
        if (seekTo > 0 && seekTo <= player.getDuration()) {
            player.seekTo((int) seekTo);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // The position argument is ignored; the player is read directly.
        lastPosition = player.getCurrentPosition();
    }

    @Override
    public void onBufferingDone() {
        // Ends the buffering state shown by onStopTrackingTouch after a seek.
        bufferBar.setVisibility(View.GONE);
        player.start();
        // Removing message 0 before posting it keeps a single loop; without this, two loops would
        // each repost and the bar would update twice as often.
        uiHandler.removeMessages(0);
        uiHandler.sendEmptyMessage(0);
    }
    /*
    * VideoPlayerListener implementation ends.
    * */

    @Override
    public void handleMessage(Message msg) {
        // Message 0 reposts itself every 500 ms whether or not the player is playing. Only
        // pausePlayback and onDestroy remove it.
        switch (msg.what) {
            case 0:
                if (player != null && player.isPlaying()) {
                    seekBar.setProgress((int) player.getCurrentPosition());
                }
                uiHandler.sendEmptyMessageDelayed(0, 500L);
                break;

            case 1:
                // Only fades out if still shown, so controls the user already hid are left alone.
                if (controlView.isShown()) {
                    AnimationUtils2.fadeOutAndHide(controlView, 100);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                if (player != null) {
                    if (player.isPlaying()) {
                        pausePlayback();
                    } else {
                        // A position above 0 means playback is resuming rather than starting, and
                        // that is reported as a replay.
                        if (getPlayerPosition() > 0) {
                            Analysis.trackVideoGoodsDetail(video.videoId, getPlayerPosition(), startTime, "replay", getSourceLocation());
                        }
                        player.start();
                        // Restarts the progress loop that pausePlayback removed.
                        uiHandler.sendEmptyMessage(0);
                        playButton.setImageResource(R.drawable.ic_video_pause);
                        // Re-arms the auto-hide so the controls fade 3 s after this tap.
                        uiHandler.removeMessages(1);
                        uiHandler.sendEmptyMessageDelayed(1, 3000L);
                    }
                }
                break;

            case R.id.video_close:
                finish();
                break;

            case R.id.video_root:
                // A tap on the root toggles the controls; showing them fades them in over 100 ms
                // and re-arms the 3 s auto-hide.
                if (!controlView.isShown()) {
                    controlView.setVisibility(View.VISIBLE);
                    AlphaAnimation closeAnim = new AlphaAnimation(0, 1);
                    closeAnim.setDuration(100);
                    controlView.startAnimation(closeAnim);
                    uiHandler.removeMessages(1);
                    uiHandler.sendEmptyMessageDelayed(1, 3000L);
                } else {
                    AnimationUtils2.fadeOutAndHide(controlView, 100);
                }
                break;

            case R.id.video_zoom:
                if (portrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    portrait = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    portrait = true;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Update the texture transform once the new layout has been applied.
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once per configuration change; left in
                // place, it would update the transform on every later layout pass.
                textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                textureView.updateTransform();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        video = getIntent().getParcelableExtra("video");
        // Without a video the activity finishes here with player still null, a state the null
        // checks in onDestroy allow for.
        if (video == null) {
            finish();
            return;
        }

        videoType = getIntent().getStringExtra("video_type");
        customLoc = getIntent().getStringExtra("customLoc");
        player = new VideoPlayerImpl(this);
        player.setListener(this);
        loadingView = findViewById(R.id.loading);
        // The loading view stays until onPrepared hides it.
        loadingView.showLoading();
        seekBar = findViewById(R.id.video_progress);
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
        textureView = findViewById(R.id.surface_view);
        textureView.setScaleType(ScaleTextureView.ScaleType.CENTER_INSIDE);
        textureView.setSurfaceTextureListener(new PlayerSurfaceListener(this));
        controlView = findViewById(R.id.video_control);
        playButton = findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        bufferBar = findViewById(R.id.progress_bar);
        findViewById(R.id.video_close).setOnClickListener(this);
        findViewById(R.id.video_root).setOnClickListener(this);
        findViewById(R.id.video_zoom).setOnClickListener(this);

        // Sticky immersive mode hides both the status and navigation bars, which return only
        // briefly on a swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both messages are removed so that neither the progress loop nor the auto-hide runs after
        // destruction.
        uiHandler.removeMessages(0);
        uiHandler.removeMessages(1);
        if (player != null) {
            // onPause recorded the playing state before pausing the player. Event 33
            // carries the position as an int.
            EventMessage message = new EventMessage(33, (int) lastPosition);
            message.setPlaying(playingOnPause);
            EventBus.getDefault().post(message);
            // player is set to null after release so that handleMessage and the seek listener,
            // which check for null, skip it.
            player.release();
            player = null;
        }
        if (video != null) {
            Analysis.trackVideoGoodsDetail(video.videoId, 0, startTime, "end", getSourceLocation());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read before pausePlayback, which stops the player and so changes isPlaying.
        playingOnPause = player.isPlaying();
        pausePlayback();
    }

    @Override
    public void onPlaybackComplete() {
        // The activity finishes and reports completion; onDestroy will then report the end as
        // well.
        finish();
        Analysis.trackVideoGoodsDetail(video.videoId, 0, startTime, "complete", getSourceLocation());
    }

    private int getPlayerPosition() {
        // Truncates the long position to int for analytics.
        return (int) player.getCurrentPosition();
    }

    private String getSourceLocation() {
        // launch never sets customLoc, so activities started through it report "cover" or
        // "bottom".
        return StringUtils.isEmpty(customLoc) ? videoType : customLoc;
    }

    private void pausePlayback() {
        // When not playing, nothing happens: no pause event is reported and uiHandler's messages
        // stay posted.
        if (player.isPlaying()) {
            player.pause();
            playButton.setImageResource(R.drawable.ic_video_play);
            // Controls stay visible while paused, since the auto-hide message is removed below.
            controlView.setVisibility(View.VISIBLE);
            uiHandler.removeMessages(0);
            uiHandler.removeMessages(1);
            Analysis.trackVideoGoodsDetail(video.videoId, getPlayerPosition(), startTime, "pause", getSourceLocation());
        }
    }

    /**
     * While the thumb is dragged, the auto-hide is cancelled; on release, the buffer bar is shown,
     * the player seeks, and onBufferingDone later hides the bar and restarts playback.
     */
    private class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            uiHandler.removeMessages(1);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            bufferBar.setVisibility(View.VISIBLE);
            uiHandler.sendEmptyMessageDelayed(1, 3000L);
            // Progress is already a player position, because onPrepared set the bar's max to the
            // duration.
            int position = seekBar.getProgress();
            if (player != null) {
                player.seekTo(position);
            }
            // Shows the pause icon ahead of time, since onBufferingDone starts the player after
            // the seek.
            playButton.setImageResource(R.drawable.ic_video_pause);
        }
    }
}
