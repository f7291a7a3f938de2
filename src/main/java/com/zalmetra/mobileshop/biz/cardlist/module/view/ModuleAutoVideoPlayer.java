/*
 * A video card view built on FullscreenVideoPlayerUI. It adds a cover, play button, progress bar,
 * time tag and shadow, and switches them on or off in step with the player's callbacks and state
 * changes. setVideoData binds a VideoListBlock and decides between the live texture and a static
 * cover with a time tag. It must be called before playback, because every analytics call reads
 * videoInfo. Start, end, pause, replay and complete events are reported with the video id,
 * location and the start time captured in onPrepared.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;
import app.home.block.VideoListBlock;
import app.util3.ViewUtils;
import player.PlayerClock;

import org.jaltara.player.widget.FullscreenVideoPlayerUI;
import org.jaltara.player.widget.MessageLogger;

public class ModuleAutoVideoPlayer extends FullscreenVideoPlayerUI implements TextureView.SurfaceTextureListener, MessageLogger {

    private SimpleDraweeView coverView;
    ImageView playButton;
    private ProgressBar progressBar;
    private View shadowView;
    private TextView timeTag;
    private TextureView textureView;

    /**
     * Set by setVideoData and read by every analytics call in this class.
     */
    private VideoInfo videoInfo;
    /**
     * Wall-clock millis captured when playback is prepared, then sent with every later event for
     * that playback.
     */
    private long startTime;

    public ModuleAutoVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The layout is inflated in initViews, above the base's surface container. */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // The findViewById lookups below depend on this layout having just been inflated into this
        // view.
        inflate(context, R.layout.module_auto_video, this);
        this.textureView = (TextureView) findViewById(R.id.module_auto_video_textureview);
        // This view receives the texture's surface callbacks and passes them to the base.
        this.textureView.setSurfaceTextureListener(this);
        this.playButton = (ImageView) findViewById(R.id.start);
        this.progressBar = (ProgressBar) findViewById(R.id.video_progress);
        this.coverView = (SimpleDraweeView) findViewById(R.id.video_cover);
        this.timeTag = (TextView) findViewById(R.id.module_auto_video_time_tag);
        this.shadowView = findViewById(R.id.module_auto_video_shadow);
        // Registers this instance with the base through setActionPoint; it implements
        // MessageLogger, whose log method is below.
        setActionPoint(this);
    }

    @Override
    public void onVideoEnd() {
        // After the base finishes its end handling, the idle cover comes back and the spinner goes
        // away.
        super.onVideoEnd();
        this.coverView.setVisibility(View.VISIBLE);
        this.playButton.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void startVideo() {
        // The spinner is shown before the base starts loading, so it is visible right away.
        this.progressBar.setVisibility(View.VISIBLE);
        this.playButton.setVisibility(View.GONE);
        super.startVideo();
    }

    @Override
    public void onPrepared() {
        PlayerClock.start();
        super.onPrepared();
        this.playButton.setVisibility(View.GONE);
        // The "start" event is sent with position 0 and this new start time.
        startTime = System.currentTimeMillis();
        Analysis.trackVideoEvent(1, videoInfo.videoId, 0L, startTime, "start", videoInfo.loc);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The base keeps the surface for a player prepared later and hands it to a running one.
        super.onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The base handles the surface loss first. Returning false tells TextureView that this
        // code releases the SurfaceTexture itself, which it does right here.
        super.onSurfaceTextureDestroyed(surface);
        surface.release();
        // With no surface left to draw frames, the cover and play button take its place.
        this.coverView.setVisibility(View.VISIBLE);
        this.playButton.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** Stops playback (back to the idle cover) and reports the end of a started playback. */
    public void stopPlay() {
        // Read before onVideoEnd, so the check uses the state from before stopping. An "end" event
        // is sent only if playback had actually begun.
        boolean started = hasStarted();
        onVideoEnd();
        if (started) {
            Analysis.trackVideoEvent(1, videoInfo.videoId, 0L, startTime, "end", videoInfo.loc);
        }
    }

    @Override
    public boolean prepare(String p, int controlWord, int i, Object... obj) {
        if (super.prepare(p, controlWord, i, obj)) {
            // The progress bar is hidden only when the base accepted the prepare, and the base's
            // result is passed back unchanged.
            this.progressBar.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void log(int messageType, String msg, int idx, Object... args) {
        // Message types 3, 4 and 6 map to pause, replay and complete events at the current
        // playback position. Any other type is ignored.
        if (messageType == 3) {
            Analysis.trackVideoEvent(1, videoInfo.videoId, getCurrentPosition(), startTime, "pause", videoInfo.loc);
        } else if (messageType == 4) {
            Analysis.trackVideoEvent(1, videoInfo.videoId, getCurrentPosition(), startTime, "replay", videoInfo.loc);
        } else if (messageType == 6) {
            Analysis.trackVideoEvent(1, videoInfo.videoId, getCurrentPosition(), startTime, "complete", videoInfo.loc);
        }
    }

    public void setVideoData(VideoListBlock block) {
        this.videoInfo = block.videoInfo;
        // The shadow is reset on every bind and shown again below only when a time tag is shown.
        shadowView.setVisibility(View.GONE);
        if (block.circularCorner) {
            // Rounded cards get 15 dp padding on the left, top and right, none at the bottom, and
            // 10 dp cover corners.
            int WIDTH = ViewUtils.dpToPxOrZero(this.getContext(), 15);
            this.setPadding(WIDTH, WIDTH, WIDTH, 0);
            int r = ViewUtils.dpToPxOrZero(this.getContext(), 10);
            RoundingParams roundingParams = new RoundingParams().setCornersRadius(r);
            coverView.getHierarchy().setRoundingParams(roundingParams);
        } else {
            // Both branches set corners and padding, so nothing carries over from a previous
            // block.
            RoundingParams roundingParams = new RoundingParams().setCornersRadius(0);
            coverView.getHierarchy().setRoundingParams(roundingParams);
            this.setPadding(0, 0, 0, 0);
        }
        // The live texture is shown only for auto-play cards without rounded corners. Otherwise
        // the time tag and shadow appear only when the tag text is non-empty and showTag is set.
        if (block.autoPlay && !block.circularCorner) {
            this.textureView.setVisibility(View.VISIBLE);
            timeTag.setVisibility(View.GONE);
        } else {
            this.textureView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(block.videoInfo.timeTag) && block.showTag) {
                shadowView.setVisibility(View.VISIBLE);
                timeTag.setText(block.videoInfo.timeTag);
                timeTag.setVisibility(View.VISIBLE);
            } else {
                timeTag.setVisibility(View.GONE);
            }
        }
        this.coverView.setImageURI(block.videoInfo.cover);
    }

    /** True while a prepared video is playing or paused (it got past onPrepared). */
    private boolean hasStarted() {
        return currentState == STATE_PLAYING || currentState == STATE_PAUSE;
    }

    /**
     * Makes the same view changes as onVideoEnd but without calling the base, so the player state
     * is not touched.
     */
    public void resetToCover() {
        this.coverView.setVisibility(View.VISIBLE);
        this.playButton.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // The switch uses the state the base has just set. States not listed here leave the
        // current visibilities as they are.
        switch (this.currentState) {
            case 0:
                this.playButton.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.playButton.setVisibility(View.GONE);
                return;
            case 3:
                this.coverView.setVisibility(View.GONE);
                this.playButton.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.GONE);
                return;
            case 4:
                // If the spinner is already on screen, nothing changes.
                if (this.progressBar.isShown()) {
                    return;
                }
                this.progressBar.setVisibility(View.VISIBLE);
                return;
            case 8:
                this.coverView.setVisibility(View.VISIBLE);
                this.playButton.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
