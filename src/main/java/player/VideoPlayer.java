package player;

import android.view.Surface;

import playback.VideoPlayerListener;

/** A video player on a surface (VideoPlayerImpl). Positions and durations are in ms. */
public interface VideoPlayer {
    void setSurface(Surface surface);

    void setListener(VideoPlayerListener listener);

    /** Loads the url; loop repeats it at the end. Playing starts with start(). */
    void setDataSource(String url, boolean loop);

    void start();

    void pause();

    void release();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void seekTo(int position);
}
