package org.jaltara.player.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import player.PlayerClock;

/**
 * The base of the app's video players: a layout (getLayoutId) over a video surface, played with
 * the platform MediaPlayer. One player plays at a time (PlayerClock's current player). States:
 * 0 idle, 1 preparing, 3 playing, 6 paused, 7 error, 8 completed. Player events go to the action
 * point (setActionPoint) as log(id, url, screen, objects): 0 start, 1 restart after completion,
 * 2 retry after an error, 3 pause, 4 resume, 6 completed, 7 error, 13 playing.
 */
public abstract class FullscreenVideoPlayerUI extends FrameLayout implements View.OnClickListener,
        TextureView.SurfaceTextureListener {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_ERROR = 7;
    public static final int STATE_AUTO_COMPLETE = 8;

    /** The mobile-data warning was shown in this run. */
    public static boolean wifiTipShown;
    /** The user allowed playing on mobile data. */
    public static boolean mobileDataAllowed;

    public int currentState = STATE_NORMAL;
    public int currentScreen;
    public String url = "";
    public Object[] objects;

    protected ViewGroup textureViewContainer;
    private TextureView textureView;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private MessageLogger actionPoint;

    public FullscreenVideoPlayerUI(Context context) {
        this(context, null);
    }

    public FullscreenVideoPlayerUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /** The layout inflated into the player. */
    public abstract int getLayoutId();

    public void initViews(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this);
        }
        // The surface sits under everything the layout holds.
        textureViewContainer = new FrameLayout(context);
        addView(textureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Sets the video to play; livePlayMode is the screen it plays in (1 full screen), the extra
     * objects travel with the events. Returns false when the same url is already set.
     */
    public boolean setVideo(String url, int livePlayMode, int playMode, Object... others) {
        return prepare(url, livePlayMode, 0, others);
    }

    public boolean prepare(String url, int screen, int themeResId, Object... objects) {
        if (this.url != null && this.url.equals(url) && currentState != STATE_NORMAL) {
            return false;
        }
        releasePlayer();
        this.url = url == null ? "" : url;
        this.currentScreen = screen;
        this.objects = objects;
        setUiWitStateAndScreen(STATE_NORMAL);
        return true;
    }

    public void setActionPoint(MessageLogger logger) {
        this.actionPoint = logger;
    }

    public void onEvent(int type) {
        if (actionPoint != null) {
            actionPoint.log(type, url, currentScreen, objects == null ? new Object[0] : objects);
        }
    }

    /** Starts loading and playing the video from the start. */
    public void startVideo() {
        Object current = PlayerClock.getInstance().getCurrentPlayer();
        if (current instanceof FullscreenVideoPlayerUI && current != this) {
            ((FullscreenVideoPlayerUI) current).onVideoEnd();
        }
        PlayerClock.getInstance().setCurrentPlayer(this);
        preparePlayer();
    }

    /** Creates the surface and the media player for the url and starts preparing it. */
    public void preparePlayer() {
        releasePlayer();
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> onAutoCompletion());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onError();
            return true;
        });
        try {
            mediaPlayer.setDataSource(getContext(), android.net.Uri.parse(url));
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            setUiWitStateAndScreen(STATE_PREPARING);
        } catch (Exception e) {
            onError();
        }
    }

    /** Plays the prepared video; event 0 for a first start, 1 for a restart after completion. */
    public void startPlay(int event) {
        PlayerClock.getInstance().setCurrentPlayer(this);
        onEvent(event);
    }

    public void onPrepared() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
        setUiWitStateAndScreen(STATE_PLAYING);
        onEvent(13);
    }

    private void onAutoCompletion() {
        PlayerClock.pause();
        onEvent(6);
        stopProgressUpdate();
        setUiWitStateAndScreen(STATE_AUTO_COMPLETE);
    }

    private void onError() {
        onEvent(7);
        releasePlayer();
        setUiWitStateAndScreen(STATE_ERROR);
    }

    /** Ends playback: the player is released and shows its idle state. */
    public void onVideoEnd() {
        stopProgressUpdate();
        releasePlayer();
        if (PlayerClock.getInstance().getCurrentPlayer() == this) {
            PlayerClock.release();
        }
        setUiWitStateAndScreen(STATE_NORMAL);
    }

    /** Stops periodic progress work; subclasses stop theirs. */
    public void stopProgressUpdate() {
    }

    public void setUiWitStateAndScreen(int state) {
        currentState = state;
        if (state == STATE_PAUSE && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else if (state == STATE_PLAYING && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** The playback position in ms, 0 when nothing is loaded. */
    public int getCurrentPosition() {
        if (mediaPlayer == null || (currentState != STATE_PLAYING && currentState != STATE_PAUSE)) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    public int getCurrentPositionWhenPlaying() {
        return getCurrentPosition();
    }

    public Surface getSurface() {
        return surface;
    }

    public void setVideoSurface(Surface surface) {
        if (mediaPlayer != null && surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** Asks before playing on mobile data; playing from it allows mobile data for this run. */
    public void showWifiDialog() {
        wifiTipShown = true;
        new AlertDialog.Builder(getContext())
                .setMessage(org.jaltara.player.R.string.tips_not_wifi)
                .setPositiveButton(org.jaltara.player.R.string.tips_not_wifi_confirm, (dialog, which) -> {
                    mobileDataAllowed = true;
                    int event = currentState == STATE_AUTO_COMPLETE ? 1 : 0;
                    startVideo();
                    onEvent(event);
                })
                .setNegativeButton(org.jaltara.player.R.string.tips_not_wifi_cancel, null)
                .show();
    }

    @Override
    public void onClick(View v) {
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onVideoEnd();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        setVideoSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
