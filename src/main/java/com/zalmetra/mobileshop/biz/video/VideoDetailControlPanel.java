/*
 * A full control panel for the detail player. It has a seek bar, time labels, a play checkbox, top
 * and bottom bars, a loading spinner, a cover, an alert with a retry action, and fullscreen, back
 * and share buttons. Player state callbacks from the superclass, which works through target,
 * decide which views are visible. After an interaction the bars and checkbox are hidden again 3
 * seconds later by hideControlsRunnable, posted on the view's handler. scheduleHide cancels any
 * pending run first, so only one hide is queued. setVideoInfo needs the views inflated, since it
 * writes the cover.
 */
package com.zalmetra.mobileshop.biz.video;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.popup.DialogFactory;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import org.jaltara.wdplayer.AbsControlPanel;
import org.jaltara.wdplayer.ExoVideoView;
import org.jaltara.wdplayer.PlayerState;
import org.jaltara.wdplayer.PlayerUtils;

public class VideoDetailControlPanel extends AbsControlPanel {

    private final String TAG = "VideoDetailControlPanel";
    private SeekBar progressBar;
    private View bottomLayout;
    private View topLayout;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private CheckBox playCheckBox;
    private ProgressBar loadingBar;
    private ImageView backButton;
    private NetImageView coverView;
    private LinearLayout alertLayout;
    private TextView alertText;
    private TextView confirmButton;
    private ImageView fullscreenButton;
    private TextView titleView;

    private VideoInfo videoInfo;

    public VideoDetailControlPanel(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        super.inflateLayout(context);
        progressBar = (SeekBar) findViewById(R.id.bottom_seek_progress);
        bottomLayout = findViewById(R.id.layout_bottom);
        topLayout = findViewById(R.id.layout_top);
        currentTimeView = (TextView) findViewById(R.id.current);
        totalTimeView = (TextView) findViewById(R.id.total);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        backButton = (ImageView) findViewById(R.id.ivLeft);
        coverView = (NetImageView) findViewById(R.id.video_cover);
        alertLayout = (LinearLayout) findViewById(R.id.llAlert);
        alertText = (TextView) findViewById(R.id.tvAlert);
        confirmButton = (TextView) findViewById(R.id.tvConfirm);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        titleView = (TextView) findViewById(R.id.tvTitle);
        ImageView shareButton = (ImageView) findViewById(R.id.video_share);
        // The share button is not kept as a field; its clicks reach onClick and are told apart by
        // id.
        shareButton.setOnClickListener(this);
        playCheckBox = (CheckBox) findViewById(R.id.cbBottomPlay);

        fullscreenButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(this);
        playCheckBox.setOnClickListener(this);

        // A tap on the panel itself goes to a separate listener object, not to onClick.
        setOnClickListener(new ControlClickListener(this, 1));
    }

    @Override
    protected int getResourceId() {
        return R.layout.video_detail_control_panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        // Returning false leaves touches unconsumed, so clicks on the panel and its children still
        // fire.
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user update the label here, so progress set from playback updates does
        // not echo into it.
        if (fromUser) {
            long duration = target.getDuration();
            // Progress is a percentage. Multiplying before dividing keeps long precision. For
            // example, duration 60000 ms and progress 25 give 15000 ms.
            long newPosition = (duration * progress / 100);
            currentTimeView.setText(PlayerUtils.formatTime(newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        target.start();
        // The pending hide is cancelled so the bars stay up while the thumb is dragged.
        removeHideCallback();
        ViewParent parent = getParent();
        // Each ancestor is told not to intercept touches, so an enclosing scroller cannot take
        // over the drag. onStopTrackingTouch releases the same chain.
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        target.stop();
        scheduleHide();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
            parent = parent.getParent();
        }
        // A seek is issued only in the playing or paused state; otherwise the drag only moves the
        // bar.
        if (target.getPlayerState() == PlayerState.PLAYING ||
                target.getPlayerState() == PlayerState.PAUSED) {
            // For example, progress 40 with a duration of 90000 ms seeks to 36000 ms.
            long targetPosition = (long) (seekBar.getProgress() * 1.0 / 100.0 * target.getDuration());
            target.seekTo(targetPosition);
            Log.i(TAG, "seekTo " + targetPosition + " [" + this.hashCode() + "] ");
        }
    }

    @Override
    public void onPrepared() {
        showViews(loadingBar);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Zero updates are skipped, so an existing buffered mark is not reset to empty.
        if (percent != 0) {
            progressBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onIdle() {
        // The idle state is used as the network error view. Controls and the spinner go away, and
        // the alert shows an error text and a retry label.
        hideViews(playCheckBox, topLayout, bottomLayout, loadingBar);
        showViews(alertLayout);
        alertText.setText("网络错误");
        confirmButton.setText("重试");
        // A new listener is attached each time, with a different code from the whole-panel
        // listener.
        confirmButton.setOnClickListener(new ControlClickListener(this, 0));
    }

    @Override
    public void onPreparing() {
        hideViews(bottomLayout, topLayout, loadingBar, alertLayout);
        showViews(coverView, playCheckBox);
        // Unchecked, so the next tap on the checkbox takes the prepare path in onClick.
        playCheckBox.setChecked(false);
        if (target != null &&
                target.getParentVideoView() != null &&
                target.getParentVideoView().getControlPanel() != null) {
            // The title is copied from the parent video view's panel. The cast assumes that panel
            // has a TextView with this id, and a null text becomes an empty string.
            TextView textView1 = (TextView) target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            titleView.setText(textView1.getText() == null? "": textView1.getText());
        }
    }

    @Override
    public void onCompleted() {
        playCheckBox.setChecked(false);
        showViews(bottomLayout, playCheckBox);
        hideViews(coverView, loadingBar);
    }

    @Override
    public void onError() {
        playCheckBox.setChecked(false);
        hideViews(bottomLayout, loadingBar);
        showViews(playCheckBox);
        // The top bar returns on error only in the fullscreen window.
        if (target.getWindowType() == ExoVideoView.WindowType.FULLSCREEN) {
            showViews(topLayout);
        }
    }

    @Override
    public void onPaused() {
        playCheckBox.setChecked(false);
        showViews(bottomLayout, topLayout, playCheckBox);
        hideViews(coverView, loadingBar, alertLayout);
        // A paused player shows all controls, then hides them again after the delay.
        scheduleHide();
    }

    @Override
    public void onPlaying() {
        hideViews(loadingBar);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onProgressUpdate(final int percent, final long current, final long duration) {
        // post queues the update on the view's message queue, so the widgets are written on the UI
        // thread whatever thread reports progress.
        post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                currentTimeView.setText(PlayerUtils.formatTime(current));
                totalTimeView.setText(PlayerUtils.formatTime(duration));
            }
        });
    }

    @Override
    public void onShow() {
        if (target != null) {
            // Back is hidden whenever a player is attached.
            backButton.setVisibility(View.GONE);
        }
        showViews(fullscreenButton);
        updatePlayState();
    }

    @Override
    public void onHide() {
        // The fullscreen button is hidden on hide only in the fullscreen window, while back is
        // always shown.
        if (target != null && target.getWindowType() == ExoVideoView.WindowType.FULLSCREEN) {
            hideViews(fullscreenButton);
        }
        showViews(backButton);
        updatePlayState();
    }

    @Override
    public void onClick(View v) {
        // Any pending hide is cancelled first. Branches that return early skip the reschedule at
        // the end, so in that case no hide is queued.
        removeHideCallback();
        int id = v.getId();
        ExoVideoView.WindowType windowType;
        if (id == R.id.ivLeft) {
            if (target == null) {
                return;
            }
            windowType = target.getWindowType();
            if (windowType == ExoVideoView.WindowType.FULLSCREEN) {
                target.pause();
            }
        } else if (id == R.id.fullscreen) {
            if (target != null) {
                windowType = target.getWindowType();
                if (windowType != ExoVideoView.WindowType.FULLSCREEN) {
                    target.setRenderType(6);
                }
            }
        } else if (id == R.id.start) {
            if (target == null) {
                return;
            }
            // An already playing, prepared player is left alone.
            if (target.isPlaying() && target.isPrepared()) {
                return;
            }
            // With no network the error alert is shown instead of preparing.
            if (!PlayerUtils.isNetworkConnected(getContext())) {
                onIdle();
                return;
            }
            target.prepare();
        } else if (id == R.id.cbBottomPlay) {
            if (target == null) {
                return;
            }
            // The checkbox has already toggled when the click arrives, so checked means start and
            // unchecked means release the player.
            if (playCheckBox.isChecked()) {
                if (target.isPlaying() && target.isPrepared()) {
                    return;
                }
                if (!PlayerUtils.isNetworkConnected(getContext())) {
                    onIdle();
                    return;
                }
                target.prepare();
            } else {
                target.release();
            }
        } else if (id == R.id.video_share) {
            if (videoInfo != null) {
                // Share does nothing until setVideoInfo has supplied the video.
                DialogFactory.startShareHalfScreen(getContext(), videoInfo.share);
            }
        }
        scheduleHide();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending hide is dropped so it cannot run after the panel leaves the window.
        removeHideCallback();
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        // Requires a non-null videoInfo and an inflated coverView.
        coverView.setImageURI(videoInfo.cover);
    }

    public VideoDetailControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // hides the controls again after a while of inactivity
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides only when this player is the current video view and is prepared, so a hide
            // queued for another view or before preparation does nothing.
            if (target.getCurrentVideoView() == target && target.isPrepared()) {
                hideViews(bottomLayout, topLayout, playCheckBox);
            }
        }
    };

    private void removeHideCallback() {
        Handler handler = getHandler();
        // getHandler is null while detached, and then there is nothing to remove.
        if (handler != null && hideControlsRunnable != null) {
            handler.removeCallbacks(hideControlsRunnable);
        }
    }

    private void scheduleHide() {
        removeHideCallback();
        // Controls disappear 3000 ms after the most recent call.
        postDelayed(hideControlsRunnable, 3000);
    }

    public void updatePlayState() {
        if (target.getPlayerState() == PlayerState.PLAYING ||
                target.getPlayerState() == PlayerState.PAUSED) {
            // The big play checkbox is hidden while media is playing or paused, and shown in every
            // other state.
            hideViews(playCheckBox);
        } else {
            showViews(playCheckBox);
        }
        if (target != null &&
                target.getParentVideoView() != null &&
                target.getParentVideoView().getControlPanel() != null) {
            TextView textView1 = (TextView) target.getParentVideoView().getControlPanel().findViewById(R.id.tvTitle);
            titleView.setText(textView1.getText() == null? "": textView1.getText());
        }
    }

    /**
     * The static helpers take the panel explicitly. Toggling acts only while playing: it shows the
     * controls and schedules a hide, or hides them at once, based on the bottom bar's visibility.
     */
    public static void toggleControls(VideoDetailControlPanel panel, View v) {
        if (panel.target != null && panel.target.isPlaying()) {
            panel.removeHideCallback();
            if (panel.bottomLayout.getVisibility() != VISIBLE) {
                panel.showViews(panel.bottomLayout, panel.topLayout, panel.playCheckBox);
                panel.scheduleHide();
            } else {
                panel.hideViews(panel.topLayout, panel.bottomLayout, panel.playCheckBox);
            }
        }
    }

    public static void onRetryClick(VideoDetailControlPanel panel, View v) {
        if (panel.target != null) {
            // Retry hides the alert and prepares again, without checking the network.
            panel.hideViews(panel.alertLayout);
            panel.target.prepare();
        }
    }

    /**
     * Same effect as onProgressUpdate, but it runs directly on the calling thread without post.
     */
    public static void updateProgress(VideoDetailControlPanel panel, int percent, long current, long duration) {
        panel.progressBar.setProgress(percent);
        panel.currentTimeView.setText(PlayerUtils.formatTime(current));
        panel.totalTimeView.setText(PlayerUtils.formatTime(duration));
    }
}
