/*
 * Drives one platform MediaPlayer at a time for the VideoPlayer interface and forwards its
 * callbacks to a VideoPlayerListener. Each load releases the previous player, builds a new one
 * with all its listeners set, attaches the stored surface and prepares asynchronously. A start
 * before preparation is stored in startWhenPrepared and carried out by the prepared callback. A
 * main-thread Handler reposts positionTicker every 500 ms while playing, and pause, completion and
 * release remove it.
 */
package playback;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import player.VideoPlayer;

/**
 * VideoPlayer on the platform MediaPlayer. Events go to the listener on the main thread; while
 * playing, the position is reported every 500 ms.
 */
public class VideoPlayerImpl implements VideoPlayer {
    private final Context context;
    /**
     * Bound to the main looper, so the ticker and its onPositionChanged calls run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private VideoPlayerListener listener;
    private Surface surface;
    private boolean prepared;
    /**
     * Set by play's autoStart or by a start before preparation, and cleared by pause, so a pause
     * while loading cancels the pending start.
     */
    private boolean startWhenPrepared;

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            // The ticker stops reposting itself once the player is gone or isPlaying turns false.
            if (mediaPlayer != null && isPlaying()) {
                if (listener != null) {
                    listener.onPositionChanged(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    public VideoPlayerImpl(Context context) {
        // Holding the application context keeps this long-lived player from holding on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /** Prepares the player for a new video (muted players are not supported; the flag is kept for callers). */
    public void init(Context context, boolean mute) {
        // Only releases the current player; the mute flag is not read.
        release();
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        // A surface set before load is stored and attached by load; a null surface is stored but
        // never passed to the player.
        if (mediaPlayer != null && surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDataSource(String url, boolean loop) {
        load(url, loop, false);
    }

    /** Loads the url and, when autoStart, starts playing once it is prepared. */
    public void play(String url, boolean loop, boolean autoStart) {
        load(url, loop, autoStart);
    }

    private void load(String url, boolean loop, boolean autoStart) {
        // Releasing first drops the old player and its ticker. The listener gets onPlayerIdle only
        // if a player existed.
        release();
        prepared = false;
        startWhenPrepared = autoStart;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(loop);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.onPrepared();
            }
            if (startWhenPrepared) {
                start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(positionTicker);
            if (listener != null) {
                listener.onPlaybackComplete();
                listener.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onError(String.valueOf(what), String.valueOf(extra));
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (listener != null) {
                // Rendering start is reported under the name rendering_start and buffering end as
                // onBufferingDone. Any other code goes to onInfo as its decimal text.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    listener.onInfo("rendering_start", extra);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onBufferingDone();
                } else {
                    listener.onInfo(String.valueOf(what), extra);
                }
            }
            return false;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (listener != null) {
                listener.onVideoSizeChanged(width, height);
            }
        });
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            if (listener != null) {
                listener.onLoading();
            }
            // prepareAsync returns at once. The prepared listener later sets prepared and may call
            // start.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError("data_source", String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        // Before preparation, start only records the request; the prepared callback calls start
        // again.
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        mediaPlayer.start();
        // Removing the ticker before posting it keeps a repeated start from running two tickers.
        handler.removeCallbacks(positionTicker);
        handler.post(positionTicker);
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(positionTicker);
    }

    @Override
    public void release() {
        handler.removeCallbacks(positionTicker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            if (listener != null) {
                listener.onPlayerIdle();
            }
        }
        prepared = false;
    }

    @Override
    public boolean isPlaying() {
        // Playing, duration and position all need prepared. An unprepared player reports not
        // playing and reads 0.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int position) {
        // Seeks made before preparation are dropped, not queued.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }
}
