/*
 * Base class for a video view built on RatioFrameLayout, covering playback control, player state
 * and related views. Every method other than the constructors does nothing or returns false, zero
 * or null, so subclasses must supply the real behaviour. Callers such as
 * AbsControlPanel.updateForPlayerState rely on getPlayerState being overridden.
 */
package org.jaltara.wdplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zalmetra.component.ui.view.RatioFrameLayout;

public abstract class ExoVideoView extends RatioFrameLayout {

    public ExoVideoView(@NonNull Context context) {
        super(context);
    }

    public ExoVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExoVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isPrepared(){
        return false;
    }

    public void prepare(){

    }

    /**
     * 返回视图数据
     */
    public Object getData(){
        return null;
    }

    public void start(){

    }

    public void pause(){

    }

    public void stop(){

    }

    public void release(){

    }

    public void seekTo(long time){

    }

    public boolean isPlaying() {
        return false;
    }

    public PlayerState getPlayerState(){
        return null;
    }

    public void setRenderType(int type){

    }

    public void setMute(boolean isMute){

    }

    public Object getDataSourceObject() {
        return null;
    }

    public long getDuration() {
        return 0L;
    }

    // The player handle (an ExoPlayer in the app; no ExoPlayer in this build), null by default.
    public Object getExoPlayer() {

        return null;
    }

    public ExoVideoView getParentVideoView() {
        return null;
    }

    public ExoVideoView getCurrentVideoView() {
        return null;
    }

    public AbsControlPanel getControlPanel() {
        return null;
    }

    public WindowType getWindowType() {
        return null;
    }

    public FrameLayout getTextureViewContainer() {
        return null;
    }

    /**
     * setParentVideoView and setControlPanel are empty here and store nothing, so the matching
     * getters keep returning null unless a subclass overrides both.
     */
    public void setParentVideoView(ExoVideoView videoView) {}

    public void setControlPanel(AbsControlPanel panel) {}

    public enum WindowType{
        NORMAL,
        LIST,
        FULLSCREEN,
    }

}
