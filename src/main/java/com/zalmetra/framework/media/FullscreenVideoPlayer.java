/*
 * Base view for an inline video player that can open a second, fullscreen copy of itself over the
 * activity. Playback goes through the static VideoPlayerManager, which has one current listener at
 * a time; prepareVideo, returnToListener and startWindowFullscreen move that role between players,
 * and callbacks such as onPrepared, onInfo and onError advance the integer uiState. The inline and
 * fullscreen instances are linked through fullscreenPlayer and originPlayer: pause, resume and
 * back presses on the inline player are forwarded to the copy, and leaving fullscreen hands the
 * state and surface back. The class is abstract, and setUiWitStateAndScreen, onNetworkWarning and
 * doResume are left as minimal hooks.
 */
package com.zalmetra.framework.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zalmetra.framework.media.callback.PlayerCallback;
import com.zalmetra.mobileshop.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 视频播放器容器
 */

public abstract class FullscreenVideoPlayer extends FrameLayout implements PlayerCallback {

    /**
     * Time of the last exit from fullscreen, shared by all players; play refuses to run within 500
     * ms of it.
     */
    public static long lastExitTime = 0L;

    /**
     * -1 until the first play; afterwards set by play and the callbacks below, e.g. 0 after
     * completion and 8 after an error.
     */
    public int uiState = -1;
    /**
     * 1 marks the fullscreen copy, as set by startWindowFullscreen; exitFullScreen and the extra
     * completion step in onAutoCompletion act only in that mode.
     */
    public int screenMode = -1;
    public String url = null;
    public Object[] extras = null;
    /**
     * Integer.MIN_VALUE means no saved position; seekToSavedPosition checks for it and puts it
     * back after seeking, so each saved position is used once.
     */
    private long savedPosition = Integer.MIN_VALUE;

    protected Handler handler;

    private Surface surface;
    // the full screen player, and the player it was opened from
    FullscreenVideoPlayer fullscreenPlayer, originPlayer;
    protected PlayerEventListener actionPoint;
    /**
     * True when the activity was already fullscreen; leaving player fullscreen then keeps the
     * activity's window flags.
     */
    private boolean activityFullscreen;

    public FullscreenVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public FullscreenVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from both constructors, so the reflectively built fullscreen copy also gets its
     * handler and audio manager.
     */
    public void init(Context context) {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        handler = new Handler();
    }

    /**
     * Returns false and changes nothing when called less than 500 ms after lastExitTime, e.g. exit
     * at 1000 and play at 1300 gives 300 < 500; otherwise it stores url, extras and mode and
     * pushes the given state to the UI. It does not start playback itself.
     */
    public boolean play(String url, final int mode, final int state, final Object... extras) {
        boolean isAvailable;
        if (System.currentTimeMillis() - lastExitTime < 500) {
            isAvailable = false;
        } else {
            uiState = state;
            this.url = url;
            this.extras = extras;
            screenMode = mode;
            setUiWitStateAndScreen(uiState);
            isAvailable = true;
        }
        return isAvailable;
    }

    Surface getSurface() {
        return surface;
    }

    /**
     * An empty url only shows a toast, and playback starts only from state 0 or 8. A url not
     * starting with file, for which CommonUtils.h returns false while needAlert is set, calls
     * onNetworkWarning instead.
     */
    public void startPlayback(boolean needAlert) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
        } else if (uiState == 0 || uiState == 8) {
            if (!url.startsWith("file")
                    && !anetwork.channel.h.CommonUtils.h(getContext()) && needAlert) {
                onNetworkWarning();
            } else {
                // The restart flag must be read before prepareVideo, which moves uiState to 1;
                // starting from 8 sends type 1, from 0 type 0.
                boolean restart = uiState == 8;
                prepareVideo();
                notifyActionPoint(restart ? 1 : 0);
            }
        }
    }

    public void onNetworkWarning() {

    }

    /**
     * Completes whichever player currently owns the manager before taking over, so only one
     * listener plays. State becomes 1, which onPrepared treats as the signal to start.
     */
    public void prepareVideo() {
        Log.d("FullscreenVideoPlayer", "prepareVideo [" + hashCode() + "] ");
        if (VideoPlayerManager.getInstance().getCurrentListener() != null) {
            VideoPlayerManager.getInstance().getCurrentListener().onAutoCompletion();
        }
        VideoPlayerManager.setListener(this);
        // The activity from CommonUtils.i keeps its screen on while this player is active;
        // onCompletion clears the flag again.
        anetwork.channel.h.CommonUtils.i(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        VideoPlayerManager.getInstance().setDataSource(url);
        setUiWitStateAndScreen(1);
        VideoPlayerManager.setSurface(getSurface());
    }

    /**
     * Takes the listener role and screen-on flag without touching the data source or state, unlike
     * prepareVideo.
     */
    protected final void attachPlayer() {
        VideoPlayerManager.setListener(this);
        anetwork.channel.h.CommonUtils.i(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected Bitmap getCurrentScreen() {
        return null;
    }

    public void setUiWitStateAndScreen(int state) {
        uiState = state;
    }

    @Override
    public void onPrepared() {
        Log.i("FullscreenVideoPlayer", "onPrepared  [" + this.hashCode() + "] ");

        // In state 1 the prepared video is started, any saved position restored, state set to 2
        // and event 13 sent; in state 3 only the seek runs; other states ignore the callback.
        if (uiState == 3) {
            seekToSavedPosition();
        } else if (uiState == 1) {
            VideoPlayerManager.start();
            seekToSavedPosition();
            setUiWitStateAndScreen(2);
            notifyActionPoint(13);
        }
    }

    private void seekToSavedPosition() {
        if (savedPosition != Integer.MIN_VALUE) {
            VideoPlayerManager.seekTo(savedPosition);
            savedPosition = Integer.MIN_VALUE;
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    /**
     * Removes the fullscreen copy by its id from the activity content and returns the window to
     * portrait and non-fullscreen flags.
     */
    private void removeFullscreenContainer() {
        ViewGroup decor = (ViewGroup) anetwork.channel.h.CommonUtils.i(getContext())
                .findViewById(android.R.id.content);
        View full = decor.findViewById(R.id.video_player_fullscreen_container);
        if (full != null) {
            decor.removeView(full);
        }
        applyFullscreenFlags(false);
    }

    /**
     * Event 6 is always sent; for a fullscreen copy with an origin, the origin is completed too
     * and event 8 sent, so the inline player does not stay in its old state.
     */
    @Override
    public final void onAutoCompletion() {
        Log.i("FullscreenVideoPlayer", "onAutoCompletion  [" + this.hashCode() + "] ");
        notifyActionPoint(6);
        onCompletion();

        if (screenMode == 1 && originPlayer != null) {
            originPlayer.onCompletion();
            notifyActionPoint(8);
        }

    }

    /**
     * The screen flag, manager stop and container removal run only while this player is the
     * current listener, so completing a player that has lost the role does not stop another's
     * playback.
     */
    protected void onCompletion() {
        Log.i("FullscreenVideoPlayer", "onCompletion  [" + this.hashCode() + "] ");
        setUiWitStateAndScreen(0);
        fullscreenPlayer = null;
        if (VideoPlayerManager.isCurrentListener(this)) {
            VideoPlayerManager.stop();
            VideoPlayerManager.setListener(null);
            anetwork.channel.h.CommonUtils.i(getContext()).getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            removeFullscreenContainer();
        }
    }

    /**
     * Only the fullscreen copy in mode 1 acts. Flags reset at once, while the view swap is posted
     * to run later: the origin gets this copy's uiState plus the listener and surface back, event
     * 8 is sent, lastExitTime is stamped for the 500 ms guard in play, and this view is removed.
     */
    public void exitFullScreen() {
        Log.i("FullscreenVideoPlayer", "exitFullScreen  [" + this.hashCode() + "] ");
        if (screenMode == 1) {
            applyFullscreenFlags(false);
            final FullscreenVideoPlayer self = this;
            this.post(new Runnable() {
                @Override
                public final void run() {
                    Log.i("FullscreenVideoPlayer", "isLandscape == "
                            + (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE));
                    FrameLayout decor = (FrameLayout) anetwork.channel.h.CommonUtils.i(getContext())
                            .findViewById(android.R.id.content);

                    originPlayer.returnToListener(uiState);
                    originPlayer.notifyActionPoint(8);
                    lastExitTime = System.currentTimeMillis();
                    VideoPlayerManager.getInstance().setFullscreenPlayer(null);
                    decor.removeView(self);
                }
            });
        }
    }

    @Override
    public final void onError(String what, String detail) {
        Log.e("FullscreenVideoPlayer", "onError " + what + " - " + detail
                + " [" + this.hashCode() + "] ");
        // State 8 lets startPlayback retry, and that retry sends type 1 instead of 0.
        setUiWitStateAndScreen(8);
    }

    @Override
    public final void onInfo(String what, long extra) {
        Log.d("FullscreenVideoPlayer", "onInfo what - " + what + " extra - " + extra);
        // Buffering and render events keep a pause intact: buffering start goes from 6 to 5, from
        // any other state to 4; buffering end goes from 5 back to 6, else to 3; render start goes
        // from 5 to 6, leaves 6 alone, else sets 3.
        if (what.equals("MEDIA_INFO_BUFFERING_START")) {
            if (uiState == 6) {
                setUiWitStateAndScreen(5);
            } else {
                setUiWitStateAndScreen(4);
            }
            Log.d("FullscreenVideoPlayer", "MEDIA_INFO_BUFFERING_START "
                    + " is playing " + isPlayingThis());
        } else if (what.equals("MEDIA_INFO_BUFFERING_END")) {
            Log.d("FullscreenVideoPlayer", "MEDIA_INFO_BUFFERING_END");
            if (uiState == 5) {
                setUiWitStateAndScreen(6);
            } else {
                setUiWitStateAndScreen(3);
            }
        } else if (what.equals("MEDIA_INFO_VIDEO_RENDERING_START")) {
            Log.d("FullscreenVideoPlayer", "MEDIA_INFO_RENDING_START");
            if (uiState == 5) {
                setUiWitStateAndScreen(6);
            } else if (uiState != 6) {
                setUiWitStateAndScreen(3);
            }
        }
    }

    @Override
    public final void onSeekComplete() {
        notifyActionPoint(15);
    }

    @Override
    public final void onVideoSizeChanged(int w, int h) {
        Log.i("FullscreenVideoPlayer", "onVideoSizeChanged  [" + this.hashCode() + "] ");
    }

    /**
     * The surface is always stored but passed to the manager only while this player is the current
     * listener, so a background player's surface does not take over output.
     */
    protected void setVideoSurface(Surface surface) {
        this.surface = surface;

        if (VideoPlayerManager.isCurrentListener(this)) {
            VideoPlayerManager.setSurface(this.surface);
        }
    }

    /**
     * Used by the fullscreen copy on exit: this player adopts the copy's state, drops its
     * fullscreenPlayer link and becomes the listener again with its own surface.
     */
    public void returnToListener(int state) {
        Log.i("FullscreenVideoPlayer", "goBackThisListener  [" + this.hashCode()
                + "]  , getSurface == " + getSurface().hashCode());
        uiState = state;
        fullscreenPlayer = null;
        setUiWitStateAndScreen(uiState);
        VideoPlayerManager.setListener(this);
        VideoPlayerManager.setSurface(getSurface());
    }

    /**
     * Returns true when a fullscreen copy exists and was asked to exit, so the caller should
     * consume the back press.
     */
    public boolean handleBackPress() {
        Log.i("FullscreenVideoPlayer", "backPress");
        if (fullscreenPlayer != null) {
            fullscreenPlayer.exitFullScreen();
            return true;
        }
        return false;
    }

    /**
     * An existing view with the container id is removed and re-added on top; otherwise a new
     * instance of the same runtime subclass is built through its public Context constructor, which
     * subclasses therefore need. The copy takes the listener role, is played in mode 1 with this
     * player's url, state and extras, and is linked both ways. If reflection fails the exceptions
     * are only printed and videoPlayer stays null.
     */
    public void startWindowFullscreen() {
        Log.i("FullscreenVideoPlayer", "startWindowFullscreen  [" + this.hashCode() + "] ");
        FrameLayout decor = (FrameLayout) anetwork.channel.h.CommonUtils.i(getContext())
                .findViewById(android.R.id.content);
        FullscreenVideoPlayer videoPlayer = (FullscreenVideoPlayer) decor
                .findViewById(R.id.video_player_fullscreen_container);
        if (videoPlayer != null) {
            Log.d("FullscreenVideoPlayer", "startWindowFullscreen, remove fullVideoPlayer");
            decor.removeView(videoPlayer);
        }
        try {
            if (videoPlayer == null) {
                Constructor<?> constructor =
                        getClass().getConstructor(new Class[]{Context.class});
                videoPlayer = (FullscreenVideoPlayer) constructor
                        .newInstance(new Object[]{getContext()});
                videoPlayer.setId(R.id.video_player_fullscreen_container);
                videoPlayer.setAlpha(0f);
                decor.addView(videoPlayer,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                decor.addView(videoPlayer,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
            }
            VideoPlayerManager.setListener(videoPlayer);
            videoPlayer.play(url, 1, uiState, extras);
            videoPlayer.setActivityFullscreen(activityFullscreen);
            videoPlayer.originPlayer = this;
            fullscreenPlayer = videoPlayer;
            videoPlayer.setActionPoint(actionPoint);
            VideoPlayerManager.getInstance().setFullscreenPlayer(videoPlayer);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Flags and the alpha change are posted so the copy, added with alpha 0, becomes visible
        // only after it is attached and the window switched to landscape fullscreen; fv is null if
        // reflection failed.
        final View fv = videoPlayer;
        FullscreenVideoPlayer.this.post(new Runnable() {
            @Override
            public final void run() {
                applyFullscreenFlags(true);
                if (fv != null)
                    fv.setAlpha(1f);
            }
        });
    }

    /**
     * Entering always forces landscape and adds hide-navigation (API 14+) and immersive (API 19+)
     * bits to the current system UI flags. Leaving always forces portrait, but clears those bits
     * and window flags only when the activity was not fullscreen to begin with.
     */
    final void applyFullscreenFlags(boolean full) {
        Activity act = anetwork.channel.h.CommonUtils.i(getContext());
        int sysui = act.getWindow().getDecorView().getSystemUiVisibility();
        if (full) {
            // activity immersive
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                sysui |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                sysui |= 0x800; // View.SYSTEM_UI_FLAG_IMMERSIVE
            act.getWindow().getDecorView().setSystemUiVisibility(sysui);
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (!activityFullscreen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    sysui &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    sysui &= ~0x800;
                act.getWindow().getDecorView().setSystemUiVisibility(sysui);
                act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    public int getCurrentPositionWhenPlaying() {
        return (int) VideoPlayerManager.getCurrentPositionMs();
    }

    /**
     * Whole seconds from the manager's milliseconds, truncated: 12345 ms gives 12.
     */
    public int getCurrentPosition() {
        return (int) (VideoPlayerManager.getCurrentPositionMs() / 1000L);
    }

    /**
     * Pauses the shared manager, whichever player owns it.
     */
    static void pauseAll() {
        VideoPlayerManager.pause();
    }

    public int getDuration() {
        return VideoPlayerManager.getDurationMs();
    }

    /**
     * True only if this view is the current listener and the manager reports its url as playing.
     */
    public final boolean isPlayingThis() {
        return VideoPlayerManager.isCurrentListener(this) && VideoPlayerManager.isPlaying(url);
    }

    /**
     * Forwarded to the fullscreen copy while one is open, since that copy owns playback then.
     */
    public final void pause() {
        if (fullscreenPlayer != null) {
            fullscreenPlayer.doPause();
        } else {
            doPause();
        }
    }

    public final void resume() {
        if (fullscreenPlayer != null) {
            fullscreenPlayer.doResume();
        } else {
            doResume();
        }
    }

    void doResume() {

    }

    /**
     * Pauses only when this player owns the manager and is playing; state 6 is the one onInfo
     * preserves through buffering.
     */
    void doPause() {
        if (isPlayingThis()) {
            pauseAll();
            setUiWitStateAndScreen(6);
        }
    }

    /**
     * Resets the manager only when owned, then always runs onCompletion to clear state, the
     * fullscreen link and flags.
     */
    public void release() {
        Log.d("FullscreenVideoPlayer", "release [" + this.hashCode() + "]");
        if (VideoPlayerManager.isCurrentListener(this)) {
            VideoPlayerManager.reset();
        }
        onCompletion();
    }

    public void setActivityFullscreen(boolean activityFullscreen) {
        this.activityFullscreen = activityFullscreen;
    }

    public void setActionPoint(PlayerEventListener pointListening) {
        actionPoint = pointListening;
    }

    /**
     * Each event carries the type code plus this player's url, screen mode and extras; with no
     * listener set, events are dropped.
     */
    public void notifyActionPoint(int type) {
        if (actionPoint != null) {
            actionPoint.onAction(type, url, screenMode, extras);
        }
    }

    /**
     * Obtained in init from the system audio service.
     */
    protected AudioManager audioManager;

}
