/*
 * Base class for a player control panel: a FrameLayout that inflates the layout a subclass names
 * and offers empty player-callback hooks for subclasses to override. The panel keeps the
 * ExoVideoView it controls in target, set through setTarget. updateForPlayerState reads that
 * view's state and calls the matching hook. The panel also listens for clicks, touches and seek
 * bar changes, all of which do nothing here.
 */
package org.jaltara.wdplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 控制面板，接受播放器回调
 */
public abstract class AbsControlPanel extends FrameLayout implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    public ExoVideoView target;

    public AbsControlPanel(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public AbsControlPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public AbsControlPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * control panel idle
     */
    public void onIdle() {

    }

    /**
     * control panel preparing
     */
    public void onPreparing() {

    }

    /**
     * control panel prepared, player is already prepared
     */
    public void onPrepared() {

    }

    public void onCompleted() {

    }

    public void onError() {
    }

    public void onBufferingUpdate(int percen) {

    }

    public void onPlaying() {

    }

    public void onPaused() {

    }

    public void onVideoSizeChanged(int width, int height){

    }

    public void onShow() {

    }

    public void onHide() {

    }

    /**
     * flush ui for player state
     */
    public void updateForPlayerState() {

        // This needs target set by setTarget and a non-null state, because a switch on a null enum
        // throws NullPointerException. ExoVideoView's own getPlayerState returns null, so the
        // target has to override it.
        switch (target.getPlayerState()) {
            case PLAYER_IDLE:
                onIdle();
                break;
            case PLAYER_PREPARING:
                onPreparing();
                break;
            case PLAYER_PREPARED:
                onPrepared();
                break;
            case PLAYER_PLAYING:
                onPlaying();
                break;
            case PLAYER_PAUSED:
                onPaused();
                break;
            case PLAYER_COMPLETED:
                onCompleted();
                break;
            case PLAYER_ERROR:
                onError();
                break;
        }
    }

    public void onReset(){

    }

    public void onProgressUpdate(int percent, long position, long duration){

    }

    /**
     * 获取内容视图id
     * @return @LayoutRes 视图id
     */
    protected abstract @LayoutRes  int getResourceId();

    /**
     * This runs from each constructor, before a subclass's own field initializers, so
     * getResourceId must not depend on subclass fields. inflate attaches the layout's views as
     * children of this panel.
     */
    protected void inflateLayout(Context context){
        inflate(context, getResourceId(), this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the touched view handles it as usual.
        return false;
    }

    public void setTarget(ExoVideoView videoView){
        this.target = videoView;
    }

    public ExoVideoView getTarget(){
        return target;
    }

    /**
     * INVISIBLE keeps the hidden views' layout space, and null entries are skipped.
     */
    public void hideViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(INVISIBLE);
            }
        }
    }

    public void showViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(VISIBLE);
            }
        }
    }



}
