package org.jaltara.wdplayer;

/**
 * Playback state of a wdplayer video view, read by AbsControlPanel.updateForPlayerState to pick the
 * panel look. The short names (PLAYING, PAUSED, …) are the same states under the names the
 * SxyVideoView generation and VideoDetailControlPanel compare against.
 */
public enum PlayerState {
    PLAYER_IDLE,
    PLAYER_PREPARING,
    PLAYER_PREPARED,
    PLAYER_PLAYING,
    PLAYER_PAUSED,
    PLAYER_COMPLETED,
    PLAYER_ERROR;

    public static final PlayerState IDLE = PLAYER_IDLE;
    public static final PlayerState PREPARING = PLAYER_PREPARING;
    public static final PlayerState PREPARED = PLAYER_PREPARED;
    public static final PlayerState PLAYING = PLAYER_PLAYING;
    public static final PlayerState PAUSED = PLAYER_PAUSED;
    public static final PlayerState COMPLETED = PLAYER_COMPLETED;
    public static final PlayerState ERROR = PLAYER_ERROR;

    /** True while the video is playing or paused mid-way (a position is shown). */
    public boolean isActive() {
        return this == PLAYER_PLAYING || this == PLAYER_PAUSED;
    }
}
