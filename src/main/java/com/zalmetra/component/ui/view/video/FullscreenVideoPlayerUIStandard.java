package com.zalmetra.component.ui.view.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.jaltara.player.widget.FullscreenVideoPlayerUI;

/**
 * The standard video player UI over FullscreenVideoPlayerUI: a cover image (shown while idle), a
 * centre play button, a back button (full screen only) and a screen-mode button. A tap on the play
 * button starts, pauses or resumes; the screen-mode button hands over to the control listener
 * (setVideoControlListener), e.g. to open a full-screen player.
 */
public class FullscreenVideoPlayerUIStandard extends FullscreenVideoPlayerUI {
    /** Called when the screen-mode button is tapped. */
    public interface VideoControlListener {
        void onScreenModeClick();
    }

    public SimpleDraweeView thumbImageView;
    public ImageView centerPlayView;
    public ImageView backButton;
    public ImageView screenModeView;
    /** Screen-mode icons; 0 keeps the platform's. Set in initViews (field initializers would run after it). */
    public int fullscreenIconRes;
    public int exitFullscreenIconRes;
    private VideoControlListener controlListener;

    public FullscreenVideoPlayerUIStandard(Context context) {
        super(context);
    }

    public FullscreenVideoPlayerUIStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        thumbImageView = new SimpleDraweeView(context);
        thumbImageView.setBackgroundColor(Color.BLACK);
        addView(thumbImageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        centerPlayView = new ImageView(context);
        centerPlayView.setImageResource(android.R.drawable.ic_media_play);
        centerPlayView.setOnClickListener(this);
        addView(centerPlayView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setVisibility(GONE);
        backButton.setOnClickListener(this);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        screenModeView = new ImageView(context);
        screenModeView.setOnClickListener(this);
        addView(screenModeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** The cover image (the same view as thumbImageView). */
    public SimpleDraweeView getCoverImage() {
        return thumbImageView;
    }

    public void setVideoControlListener(VideoControlListener listener) {
        this.controlListener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == centerPlayView) {
            if (currentState == STATE_NORMAL || currentState == STATE_AUTO_COMPLETE || currentState == STATE_ERROR) {
                int event = currentState == STATE_AUTO_COMPLETE ? 1 : currentState == STATE_ERROR ? 2 : 0;
                startVideo();
                onEvent(event);
            } else if (currentState == STATE_PLAYING) {
                onEvent(3);
                player.PlayerClock.pause();
                setUiWitStateAndScreen(STATE_PAUSE);
            } else if (currentState == STATE_PAUSE) {
                onEvent(4);
                player.PlayerClock.resume();
                setUiWitStateAndScreen(STATE_PLAYING);
            }
        } else if (v == screenModeView) {
            if (controlListener != null) {
                controlListener.onScreenModeClick();
            }
        } else if (v == backButton) {
            onVideoEnd();
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        if (currentScreen == 1) {
            screenModeView.setImageResource(exitFullscreenIconRes != 0 ? exitFullscreenIconRes : android.R.drawable.ic_menu_close_clear_cancel);
        } else {
            screenModeView.setImageResource(fullscreenIconRes != 0 ? fullscreenIconRes : android.R.drawable.ic_menu_crop);
        }

        switch (state) {
            case STATE_NORMAL:
                showInitView();
                break;
            case STATE_PLAYING:
                setAllControlsVisible(GONE, GONE, GONE, GONE, GONE, GONE, GONE);
                break;
            default:
                setupControls();
                break;
        }
        updateStartImage();
    }

    /** The controls of a paused, preparing, failed or completed player; subclasses lay out theirs. */
    public void setupControls() {
        setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE, GONE, GONE, GONE, GONE);
    }

    /** The idle look: cover and play button, no surface content. */
    public void showInitView() {
        thumbImageView.setVisibility(VISIBLE);
        centerPlayView.setVisibility(VISIBLE);
    }

    /** Resets what the player shows beside the video (subclasses with goods cards clear them). */
    public void resetGoods() {
    }

    /**
     * Visibility of the standard controls, in order: top bar (back button), bottom bar (screen
     * mode), centre play button, then loading, cover, bottom progress and retry, which this UI
     * has no separate views for (the cover goes with the centre button).
     */
    public void setAllControlsVisible(int topBar, int bottomBar, int startButton, int loading, int thumb,
                                      int bottomProgress, int retry) {
        backButton.setVisibility(currentScreen == 1 ? topBar : GONE);
        screenModeView.setVisibility(bottomBar);
        centerPlayView.setVisibility(startButton);
        thumbImageView.setVisibility(thumb == VISIBLE || currentState == STATE_NORMAL ? VISIBLE : GONE);
    }

    /** The centre button shows pause while playing, play otherwise. */
    public void updateStartImage() {
        centerPlayView.setImageResource(currentState == STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
        resetGoods();
    }
}
