package playback;

/**
 * Events of a VideoPlayer (VideoPlayerImpl). Every method has an empty default, so a listener
 * implements only the events it uses.
 */
public interface VideoPlayerListener {
    /** The player has nothing loaded. */
    default void onPlayerIdle() {
    }

    /** The data source is loading. */
    default void onLoading() {
    }

    default void onPrepared() {
    }

    /** Buffering finished and playback can go on. */
    default void onBufferingDone() {
    }

    default void onBufferingUpdate(int percent) {
    }

    /** The playback position in ms, reported while playing. */
    default void onPositionChanged(int position) {
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    /** Playback reached the end (onPlaybackComplete and onCompletion are both called). */
    default void onPlaybackComplete() {
    }

    default void onCompletion() {
    }

    /** A player info, e.g. "rendering_start" when the first frame shows. */
    default void onInfo(String infoName, long infoValue) {
    }

    default void onPlayerProgressInfo(String message, long progress) {
    }

    default void onPlayerMessage(String level, String message) {
    }

    default void onError(String errorCode, String errorDesc) {
    }
}
