package org.jaltara.wdplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The card video player: plays one url in a platform VideoView, with an optional control panel
 * laid over it. Mute and looping are applied whenever the player is prepared, so they may be set
 * before or after setUp.
 */
public class MultiVideoView extends ExoVideoView implements MediaPlayer.OnPreparedListener {

    private final VideoView videoView;
    private AbsControlPanel controlPanel;
    private MediaPlayer player;
    private String url;
    private boolean mute;
    private boolean looping;
    private boolean prepared;

    public MultiVideoView(@NonNull Context context) {
        this(context, null);
    }

    public MultiVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(this);
        addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Sets the video to play; a new url resets the player. */
    public void setUp(String url) {
        if (url == null || url.equals(this.url)) {
            return;
        }
        this.url = url;
        prepared = false;
        player = null;
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player = mp;
        prepared = true;
        applyVolume();
        mp.setLooping(looping);
        if (controlPanel != null) {
            controlPanel.onPrepared();
        }
    }

    private void applyVolume() {
        if (player != null) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    @Override
    public void setControlPanel(AbsControlPanel panel) {
        if (controlPanel != null) {
            removeView(controlPanel);
        }
        controlPanel = panel;
        if (panel != null) {
            panel.setTarget(this);
            addView(panel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public AbsControlPanel getControlPanel() {
        return controlPanel;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    /** Starts or resumes playback; does nothing before setUp. */
    public void play() {
        if (url == null) {
            return;
        }
        videoView.start();
        if (controlPanel != null) {
            controlPanel.onPlaying();
        }
    }

    @Override
    public void start() {
        play();
    }

    public void resume() {
        play();
    }

    @Override
    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (controlPanel != null) {
                controlPanel.onPaused();
            }
        }
    }

    @Override
    public void stop() {
        videoView.stopPlayback();
        prepared = false;
        player = null;
        url = null;
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        videoView.seekTo((int) time);
    }

    @Override
    public long getDuration() {
        return prepared ? videoView.getDuration() : 0;
    }
}
