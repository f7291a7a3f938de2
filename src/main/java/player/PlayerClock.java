package player;

import android.os.SystemClock;

/**
 * The video players' shared state: how long the current video has played (start / pause / resume /
 * release, read by now() and currentPosition() in milliseconds), and which player plays now and which
 * one fills the screen.
 */
public final class PlayerClock {

    /** A player that can leave full screen (BaseActivity asks it to on back). */
    public interface FullscreenPlayer {
        void exitFullscreen();
    }

    private static final PlayerClock INSTANCE = new PlayerClock();

    private Object currentPlayer;
    private FullscreenPlayer fullscreenPlayer;

    private long playedMillis;
    private long runningSince = -1;

    private PlayerClock() {
    }

    public static PlayerClock getInstance() {
        return INSTANCE;
    }

    public Object getCurrentPlayer() {
        return currentPlayer;
    }

    public void setCurrentPlayer(Object player) {
        currentPlayer = player;
    }

    public FullscreenPlayer getFullscreenPlayer() {
        return fullscreenPlayer;
    }

    public void setFullscreenPlayer(FullscreenPlayer player) {
        fullscreenPlayer = player;
    }

    /** A video starts playing: the clock starts again from zero. */
    public static synchronized void start() {
        INSTANCE.playedMillis = 0;
        INSTANCE.runningSince = SystemClock.elapsedRealtime();
    }

    public static synchronized void pause() {
        if (INSTANCE.runningSince >= 0) {
            INSTANCE.playedMillis += SystemClock.elapsedRealtime() - INSTANCE.runningSince;
            INSTANCE.runningSince = -1;
        }
    }

    public static synchronized void resume() {
        if (INSTANCE.runningSince < 0) {
            INSTANCE.runningSince = SystemClock.elapsedRealtime();
        }
    }

    /** Playback ends: the clock stops at zero and no player is current or full screen. */
    public static synchronized void release() {
        INSTANCE.playedMillis = 0;
        INSTANCE.runningSince = -1;
        INSTANCE.currentPlayer = null;
        INSTANCE.fullscreenPlayer = null;
    }

    /** Milliseconds the current video has played, pauses left out. */
    public static synchronized long now() {
        long played = INSTANCE.playedMillis;
        if (INSTANCE.runningSince >= 0) {
            played += SystemClock.elapsedRealtime() - INSTANCE.runningSince;
        }
        return played;
    }

    /** The play position in milliseconds of a video played from its start. */
    public static long currentPosition() {
        return now();
    }
}
