/*
 * Wraps a platform VideoView and lays a replaceable control panel over it in the same frame. setUp
 * sets the source, and the platform then calls onPrepared, which keeps the MediaPlayer so later
 * setMute and setLooping calls reach it and reapplies the stored mute and looping flags. play
 * chooses between a first start and a resume from the started flag and from whether PlayerClock
 * names this view as its current player, then starts or resumes the clock and sends event 13 or 4.
 * Completion, error and stop release the clock only when this view holds it, so another view's
 * clock is left alone.
 */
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

import player.PlayerClock;

/**
 * The card video player: plays one url in a platform VideoView, with an optional control panel
 * laid over it. Mute and looping are applied whenever the player is prepared, so they may be set
 * before or after setUp. Playback events go to the state listener (PlayerEventListener codes) and
 * drive PlayerClock while this view is the current player.
 */
public class MultiVideoView extends ExoVideoView implements MediaPlayer.OnPreparedListener {

    private final VideoView videoView;
    private AbsControlPanel controlPanel;
    /**
     * The MediaPlayer handed over by onPrepared. It is null before preparation and after setUp or
     * stop, which is why every use checks it first.
     */
    private MediaPlayer player;
    private String url;
    private boolean mute;
    private boolean looping;
    private boolean prepared;
    /**
     * started tells a first play from a resume. setUp and stop clear it together with prepared.
     */
    private boolean started;
    private PlayerEventListener stateListener;

    public MultiVideoView(@NonNull Context context) {
        this(context, null);
    }

    public MultiVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(mp -> {
            releaseClock();
            dispatchEvent(6);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            releaseClock();
            dispatchEvent(7, what, extra);
            // Returning true marks the error as handled, so the platform VideoView shows no error
            // dialog of its own.
            return true;
        });
        addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Sets the video to play; a new url resets the player. */
    public void setUp(String url) {
        // A null url, or the url already set, returns without touching the player, so binding the
        // same url again does not reload it.
        if (url == null || url.equals(this.url)) {
            return;
        }
        this.url = url;
        prepared = false;
        started = false;
        // Dropping the old MediaPlayer stops applyVolume and setLooping from reaching it until the
        // new source calls onPrepared.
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
            // Mute is all or nothing: volume 0 on both channels, otherwise full volume 1.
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
        // The old panel leaves the layout before the new one is added, so only one panel overlays
        // the video; passing null just removes it.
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

    /** Receives this view's player events (see PlayerEventListener). */
    public void setOnStateChangeListener(PlayerEventListener listener) {
        stateListener = listener;
    }

    private void dispatchEvent(int event, Object... extras) {
        if (stateListener != null) {
            stateListener.onPlayerEvent(event, url, extras);
        }
    }

    private void releaseClock() {
        if (PlayerClock.getInstance().getCurrentPlayer() == this) {
            PlayerClock.release();
        }
    }

    /** Starts or resumes playback; does nothing before setUp. */
    public void play() {
        if (url == null) {
            return;
        }
        // Resuming needs both conditions. After setUp then play, started is false, so this is a
        // first start. After a pause, started is true, and if PlayerClock still names this view
        // the clock resumes. If another player took the clock meanwhile, this counts as a new
        // start and takes the clock back.
        boolean resuming = started && PlayerClock.getInstance().getCurrentPlayer() == this;
        videoView.start();
        if (controlPanel != null) {
            controlPanel.onPlaying();
        }
        if (resuming) {
            PlayerClock.resume();
            dispatchEvent(4);
        } else {
            started = true;
            PlayerClock.start();
            PlayerClock.getInstance().setCurrentPlayer(this);
            dispatchEvent(13);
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
        // Only a view that is actually playing pauses, so calling pause twice sends event 3 once.
        if (videoView.isPlaying()) {
            videoView.pause();
            if (controlPanel != null) {
                controlPanel.onPaused();
            }
            if (PlayerClock.getInstance().getCurrentPlayer() == this) {
                PlayerClock.pause();
            }
            dispatchEvent(3);
        }
    }

    @Override
    public void stop() {
        videoView.stopPlayback();
        releaseClock();
        prepared = false;
        started = false;
        player = null;
        // Clearing url makes play do nothing and lets setUp accept the same url again afterwards.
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
        // The cast to int truncates times beyond the int range accepted by the platform seek.
        videoView.seekTo((int) time);
    }

    @Override
    public long getDuration() {
        // Reads 0 before onPrepared instead of the platform value.
        return prepared ? videoView.getDuration() : 0;
    }
}
