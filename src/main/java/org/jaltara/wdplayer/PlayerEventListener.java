package org.jaltara.wdplayer;

/**
 * Receives a wdplayer video view's player events (setOnStateChangeListener): the event code, the
 * url being played and any extra values. Codes: 3 pause, 4 resume, 6 completed, 7 error,
 * 13 playing.
 */
public interface PlayerEventListener {
    void onPlayerEvent(int event, String msg, Object... extras);
}
