/*
 * A player control panel with just a cover image and a play button, whose visibility follows the
 * player's state callbacks. The superclass inflates the layout named by getResourceId, and
 * inflateLayout then keeps the two views. While preparing, both views are shown. On completion the
 * button stays and the cover goes. On pause both are hidden. The other callbacks do nothing.
 * setCoverUrl loads an image into the cover once it exists.
 */
package com.zalmetra.mobileshop.biz.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

import org.jaltara.wdplayer.AbsControlPanel;

public class RecGoodsVideoControlPanel extends AbsControlPanel {

    private ImageView playButton;
    private NetImageView coverView;

    public RecGoodsVideoControlPanel(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void inflateLayout(Context context) {
        super.inflateLayout(context);
        // The lookups run after the superclass call, and the fields stay null until then, which is
        // why setCoverUrl checks for null.
        coverView = (NetImageView) findViewById(R.id.video_cover);
        playButton = (ImageView) findViewById(R.id.cbBottomPlay);
    }

    @Override
    protected int getResourceId() {
        return R.layout.rec_goods_video_control_panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action is read but not used; the listener never acts on touches.
        event.getAction();
        // Returning false leaves the event unconsumed, so the view's normal touch and click
        // handling still receives it.
        return false;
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
    public void onPrepared() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onPreparing() {
        showViews(coverView, playButton);
    }

    @Override
    public void onCompleted() {
        // After playback ends the cover is hidden but the play button is left up.
        showViews(playButton);
        hideViews(coverView);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onPaused() {
        // Pausing clears both views.
        hideViews(playButton, coverView);
    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onProgressUpdate(int percent, long current, long duration) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    public void setCoverUrl(String coverUrl) {
        // coverView exists only after inflateLayout, so calls made earlier are ignored.
        if (coverView != null) {
            coverView.setImageURI(coverUrl);
        }
    }

    public RecGoodsVideoControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecGoodsVideoControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
