/*
 * Abstract contract for a video player: position and duration queries, looping, mute, seeking,
 * async preparation, stopping, releasing, and attaching a Surface to render into.
 */
package org.jaltara.wdplayer;

import android.view.Surface;

/**
 * 播放器相关的方法，定义
 */
public abstract class PlayerBase {
    /**
     * A free slot where callers can attach any object; nothing in this class reads it.
     */
    public Object tag;

    public abstract long getCurrentPosition(); // 当前的进度

    public abstract long getDuration();

    public abstract boolean isLooping();

    public abstract void setLooping(boolean looping); // 循环播放

    public abstract void prepareAsync();

    public abstract void stopPlayback();

    public abstract boolean isPlaying();

    public abstract void seekTo(long MSec);

    public abstract void setMute(boolean mute);

    public abstract void setSurface(Surface surface);

    public abstract void release();

}
