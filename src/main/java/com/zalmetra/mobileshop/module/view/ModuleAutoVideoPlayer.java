/*
 * A module video player built on FullscreenVideoPlayer. init inflates the layout, hands the
 * TextureView's surface to the player, and passes itself to setActionPoint. bindData chooses
 * between autoplay mode, which shows the texture, and cover mode, which can show a time tag with a
 * shadow. It also applies card-style padding and rounded corners. setUiWitStateAndScreen,
 * prepareVideo and onCompletion switch the cover, play button and spinner for each player state.
 * onPlay, release and onEvent send tracking records carrying the video id, start time and loc.
 * bindData must run before playback because the tracking calls read videoInfo.
 */
package com.zalmetra.mobileshop.module.view;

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
import com.zalmetra.framework.media.FullscreenVideoPlayer;
import com.zalmetra.framework.media.PlayerEventListener;
import com.zalmetra.framework.media.VideoPlayerManager;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.module.data.VideoModule;
import com.zalmetra.mobileshop.protocol.net.video.VideoInfo;
import com.zalmetra.mobileshop.util.UiUtil;

/**
 * Desc: 装修模块中的视频播放器
 * <br>
 * 支持自动播放和全屏播放
 * <br>
 */
public class ModuleAutoVideoPlayer extends FullscreenVideoPlayer
        implements TextureView.SurfaceTextureListener, PlayerEventListener {

    private SimpleDraweeView coverView;
    private ImageView playButton;
    private ProgressBar progressBar;
    private TextureView textureView;
    private TextView timeTag;
    private View shadowView;

    private VideoInfo videoInfo;

    /**
     * Wall-clock time captured in onPlay and sent with every later tracking record of that
     * session.
     */
    private long startTime;

    public ModuleAutoVideoPlayer(Context context) {
        super(context);
    }

    public ModuleAutoVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        inflate(context, R.layout.module_auto_video, this);
        textureView = (TextureView) findViewById(R.id.module_auto_video_textureview);
        // Surface availability is how the player gets its output surface; see
        // onSurfaceTextureAvailable.
        textureView.setSurfaceTextureListener(this);
        this.playButton = (ImageView) findViewById(R.id.start);
        this.progressBar = (ProgressBar) findViewById(R.id.video_progress);
        this.coverView = (SimpleDraweeView) findViewById(R.id.video_cover);
        this.timeTag = (TextView) findViewById(R.id.module_auto_video_time_tag);
        this.shadowView = findViewById(R.id.module_auto_video_shadow);
        setActionPoint(this);
    }

    @Override
    public final boolean play(String token, int event, int extra, Object... args) {
        boolean handled = false;
        // The spinner is hidden only when super.play reports success, and that result is passed
        // through unchanged.
        if (super.play(token, event, extra, args)) {
            handled = true;
            progressBar.setVisibility(GONE);
        }
        return handled;
    }

    /**
     * Shows the cover and play button and hides the spinner; no playback position is changed here.
     */
    public final void seekToSavedPosition() {
        this.coverView.setVisibility(VISIBLE);
        this.playButton.setVisibility(VISIBLE);
        this.progressBar.setVisibility(GONE);
    }

    public final void bindData(VideoModule material) {
        // material and its videoInfo are dereferenced directly here and below, so neither may be
        // null.
        videoInfo = material.videoInfo;

        // Hidden by default; it is shown again only together with a time tag.
        shadowView.setVisibility(GONE);
        // 处理圆角
        if (material.cardStyle) {
            // Card style pads the left, top and right but not the bottom, and rounds the cover by
            // 10dp. At density 3, that is 45px of padding and a 30px radius.
            int paddingSized = UiUtil.dp2px(getContext(), 15);
            setPadding(paddingSized, paddingSized, paddingSized, 0);
            int cornerRadius = UiUtil.dp2px(getContext(), 10);
            coverView.getHierarchy().setRoundingParams(new RoundingParams().setCornersRadius(cornerRadius));
        } else {
            coverView.getHierarchy().setRoundingParams(new RoundingParams().setCornersRadius(0));
            setPadding(0, 0, 0, 0);
        }

        // Card style forces cover mode even when autoPlay is set. Only autoPlay true with
        // cardStyle false shows the texture.
        if (!material.autoPlay || material.cardStyle) {                         // 不需要自动播放
            textureView.setVisibility(GONE);

            // The tag needs both non-empty text and showTimeTag; when shown, the shadow behind it
            // is shown too.
            if (!TextUtils.isEmpty(material.videoInfo.timeTag) && material.showTimeTag) {   // 添加角标
                shadowView.setVisibility(VISIBLE);
                timeTag.setText(material.videoInfo.timeTag);
                timeTag.setVisibility(VISIBLE);
            } else {                                                            // 角标数据为空隐藏角标布局
                timeTag.setVisibility(GONE);
            }

        } else {                                                            // 需要自动播放
            textureView.setVisibility(VISIBLE);
            timeTag.setVisibility(GONE);
        }
        // The cover image is set in both modes.
        this.coverView.setImageURI(material.videoInfo.cover);               // 封面
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);

        // Reads mCurrentState after super has updated it. Only codes 0, 1, 3, 4 and 8 change
        // views; any other code leaves them as they are.
        switch (mCurrentState) {
            case 0:
                playButton.setVisibility(VISIBLE);
                break;
            case 1:
                playButton.setVisibility(GONE);
                break;
            case 3:
                coverView.setVisibility(GONE);
                playButton.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                break;
            case 4:
                // Sets the spinner visible only when it is not already showing.
                if (!progressBar.isShown()) {
                    progressBar.setVisibility(VISIBLE);
                }
                break;
            case 8:
                coverView.setVisibility(VISIBLE);
                playButton.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void prepareVideo() {
        // The spinner is shown and the play button hidden before super.prepareVideo starts
        // preparing.
        progressBar.setVisibility(VISIBLE);
        playButton.setVisibility(GONE);
        super.prepareVideo();
    }

    @Override
    public final void onPlay() {
        // The manager's releaseAllVideos runs before super.onPlay, so it happens before this
        // player's own start.
        VideoPlayerManager.releaseAllVideos();

        super.onPlay();
        playButton.setVisibility(GONE);

        // The start time is taken after super.onPlay and sent with a "start" record at position 0.
        startTime = System.currentTimeMillis();
        Analysis.trackVideo(1, videoInfo.videoId, 0L, startTime, "start", videoInfo.loc);
    }

    @Override
    public final void onCompletion() {
        super.onCompletion();
        coverView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public final void release() {
        super.release();

        // Checked after super.release; an "end" record is sent only if isPlayingThis is still true
        // at that point.
        if (isPlayingThis()) {
            Analysis.trackVideo(1, videoInfo.videoId, 0L, startTime, "end", videoInfo.loc);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each new surface texture is wrapped in a fresh Surface and handed to the player.
        setVideoSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView that this listener releases the texture itself, which
        // the preceding line does. The cover and play button are then shown again.
        surface.release();
        coverView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public final void onEvent(int event, String token, int extra, Object... args) {
        // Event codes 3, 4 and 6 send "pause", "replay" and "complete" records at the current
        // position; other codes send nothing.
        if (event == 3) {
            Analysis.trackVideo(1, videoInfo.videoId, getCurrentPosition(), startTime, "pause", videoInfo.loc);
        } else if (event == 4) {
            Analysis.trackVideo(1, videoInfo.videoId, getCurrentPosition(), startTime, "replay", videoInfo.loc);
        } else if (event == 6) {
            Analysis.trackVideo(1, videoInfo.videoId, getCurrentPosition(), startTime, "complete", videoInfo.loc);
        }
    }

}
