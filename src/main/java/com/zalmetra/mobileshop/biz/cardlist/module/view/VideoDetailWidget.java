/*
 * Plays one video and overlays a goods card while the playback position falls inside a goods
 * item's time window. play installs a control panel and state listener, starts the player and logs
 * a start event. onPlayerStateChanged takes player state codes and starts or stops the
 * progressUpdater runnable, or calls refreshGoods. While playing, progressUpdater repeats every
 * 500ms through updateGoods, which slides the card in with a sound when a window opens and out
 * when it ends. currentGoods is shared by these paths and the click handler, and play or bindVideo
 * must run before the others because they read videoInfo.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.video.VideoDetailControlPanel;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;
import com.zalmetra.mobileshop.biz.video.protocol.common.VideoGoods;

import java.util.Locale;

import org.jaltara.wdplayer.VideoView;

import animation2.AnimationUtils2;
import player.PlayerClock;
import app.security.TextSpans;
import app.click.SchemeRouter;

public class VideoDetailWidget extends FrameLayout implements View.OnClickListener {
    private VideoView videoView;
    private View goodsContainer;
    private TextView priceView;
    private SimpleDraweeView coverImage;
    private Button cartButton;
    private TextView durationView;
    /**
     * Goods whose window holds the current position, or null while the card is hidden.
     */
    private VideoGoods currentGoods;
    private VideoInfo videoInfo;
    /**
     * Wall-clock milliseconds when play started; sent with every analytics event.
     */
    private long startTime;
    // Set when onPause paused a playing video, so that onResume resumes only that.
    private boolean pausedByHost;

    /**
     * Inflates the layout into this view; the goods card starts hidden, and both it and the cart
     * button click through onClick.
     */
    public VideoDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.video_detail_layout, this);
        videoView = this.findViewById(R.id.video_view);
        goodsContainer = this.findViewById(R.id.module_video_goods_container);
        priceView = this.findViewById(R.id.module_video_goods_price);
        coverImage = this.findViewById(R.id.module_video_goods_image);
        cartButton = this.findViewById(R.id.module_video_goods_cart);
        durationView = this.findViewById(R.id.module_video_goods_duration);
        cartButton.setOnClickListener(this);
        goodsContainer.setOnClickListener(this);
        goodsContainer.setVisibility(View.GONE);
    }

    /**
     * Compared against seconds times 1000 below, so the position is treated as milliseconds.
     */
    private int getCurrentPosition(){
        return (int)PlayerClock.currentPosition();
    }
    /**
     * Shows or hides the card at once, with no animation or sound.
     */
    private void refreshGoods(){
        int currentPosition = getCurrentPosition();
        if (currentGoods == null) {
            for (final VideoGoods similarGoods : videoInfo.goodsList) {
                // A window is tipTime to tipTime plus keepTime in seconds, inclusive at both ends,
                // and the first match in list order wins. tipTime 10 with keepTime 5 matches 10000
                // through 15000 ms.
                if (similarGoods.tipTime * 1000 <= currentPosition && (similarGoods.tipTime + similarGoods.keepTime) * 1000 >= currentPosition) {
                    currentGoods = similarGoods;
                    coverImage.setImageURI(Uri.parse(currentGoods.photo.url));
                    priceView.setText(TextSpans.toPlainText(currentGoods.finalPrice));
                    // With stock left the button reads add-to-cart and a tap routes to
                    // addCartAction; otherwise it shows the detail text and routes to action2.
                    if (currentGoods.residueCount > 0) {
                        cartButton.setText(R.string.common_add_to_cart);
                    } else {
                        cartButton.setText(R.string.main_video_goods_detail);
                    }
                    goodsContainer.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {
            // Unlike updateGoods, this also clears the goods when the position is before its
            // window.
            if ((currentGoods.tipTime + currentGoods.keepTime) * 1000 < currentPosition || currentGoods.tipTime * 1000 > currentPosition) {
                currentGoods = null;
                goodsContainer.setVisibility(View.GONE);
            }
        }
        // The remaining time is keepTime minus the whole seconds since tipTime. tipTime 10,
        // keepTime 5 and position 12500 give gap 2 and show "3s"; position 0 skips the update.
        if (currentGoods != null && currentPosition > 0) {
            final int gap = currentPosition / 1000 - currentGoods.tipTime;
            final int duration = currentGoods.keepTime - gap;
            durationView.setText(String.format(Locale.CHINA, "%ds", duration));
        }
    }

    public void play(VideoInfo videoInfo){
        this.videoInfo = videoInfo;
        goodsContainer.setVisibility(GONE);
        String newUrl = videoInfo.url;
        VideoInfo tmpVideoInfo = videoInfo;
        this.videoInfo = tmpVideoInfo;
        VideoDetailControlPanel panel = new VideoDetailControlPanel(getContext());
        panel.setVideoInfo(this.videoInfo);
        videoView.setControlPanel(panel);
        videoView.setOnStateChangeListener(new VideoDetailPlayerListener(this));
        // startTime is taken after start, and the "start" event reports position 0.
        videoView.setUp(newUrl);
        videoView.start();
        startTime = System.currentTimeMillis();
        Analysis.trackVideoEvent(3, this.videoInfo.videoId, 0, startTime, "start", this.videoInfo.loc);
    }

    /**
     * Each run reposts itself 500ms later before updating, and stops reposting once the player is
     * not playing. Callers remove pending callbacks before posting, so only one chain runs at a
     * time.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                postDelayed(progressUpdater, 500);
                updateGoods(getCurrentPosition());
            }
        }
    };

    /**
     * Animated counterpart of refreshGoods, driven by progressUpdater.
     */
    private void updateGoods(final int currentPosition) {
        if (currentGoods == null) {
            for (final VideoGoods similarGoods : videoInfo.goodsList) {
                if (similarGoods.tipTime * 1000 <= currentPosition && (similarGoods.tipTime + similarGoods.keepTime) * 1000 >= currentPosition) {
                    currentGoods = similarGoods;
                    coverImage.setImageURI(Uri.parse(currentGoods.photo.url));
                    priceView.setText(TextSpans.toPlainText(currentGoods.finalPrice));
                    if (currentGoods.residueCount > 0) {
                        cartButton.setText(R.string.common_add_to_cart);
                    } else {
                        cartButton.setText(R.string.main_video_goods_detail);
                    }
                    // The card slides in over 300ms and a raw sound resource plays. The
                    // MediaPlayer releases itself on completion, and any exception from creating
                    // or starting it is only printed, so the card still shows.
                    AnimationUtils2.slideInFromRight(goodsContainer, 300);
                    try {
                        MediaPlayer mp = MediaPlayer.create(this.getContext(), R.raw.mario);
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();
                            }
                        });
                        mp.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } else {
            // Here the card hides only once the window's end has passed; a position before tipTime
            // is handled only by refreshGoods.
            if ((currentGoods.tipTime + currentGoods.keepTime) * 1000 < currentPosition) {
                currentGoods = null;
                AnimationUtils2.slideOutToRightAndHide(goodsContainer, 300);
            }
        }
        if (currentGoods != null) {
            final int gap = currentPosition / 1000 - currentGoods.tipTime;
            final int duration = currentGoods.keepTime - gap;
            durationView.setText(String.format(Locale.CHINA, "%ds", duration));
        }
    }

    /**
     * State 3 stops polling and logs pause; 4 refreshes, restarts polling and logs replay; 7 and 8
     * refresh and restart polling; 13 restarts polling only; 14 and 15 only refresh; 6 logs
     * complete. Other codes are ignored.
     */
    public void onPlayerStateChanged(int state) {
        if (state == 3) {
            this.removeCallbacks(progressUpdater);
            Analysis.trackVideoEvent(3, this.videoInfo.videoId, getCurrentPosition(), startTime, "pause", this.videoInfo.loc);
        } else if (state == 4) {
            this.refreshGoods();
            this.removeCallbacks(progressUpdater);
            this.post(progressUpdater);
            Analysis.trackVideoEvent(3, this.videoInfo.videoId, getCurrentPosition(), startTime, "replay", this.videoInfo.loc);
        } else if (state == 13) {
            this.removeCallbacks(progressUpdater);
            this.post(progressUpdater);
        } else if (state == 14) {
            this.refreshGoods();
        } else if (state == 8) {
            this.refreshGoods();
            this.removeCallbacks(progressUpdater);
            this.post(progressUpdater);
        } else if (state == 7) {
            this.refreshGoods();
            this.removeCallbacks(progressUpdater);
            this.post(progressUpdater);
        } else if (state == 6) {
            Analysis.trackVideoEvent(3, this.videoInfo.videoId, 0, startTime, "complete", this.videoInfo.loc);
        } else if (state == 15) {
            this.refreshGoods();
        }
    }

    @Override
    public void onClick(View v) {
        // Both taps need a current goods; a tap on the container always routes to action2.
        switch (v.getId()) {
            case R.id.module_video_goods_cart:
                if (currentGoods != null) {
                    if (currentGoods.residueCount > 0) {
                        SchemeRouter.route(this.getContext(), currentGoods.addCartAction);
                    } else {
                        SchemeRouter.route(this.getContext(), currentGoods.action2);
                    }
                }
                break;
            case R.id.module_video_goods_container:
                if (currentGoods != null) {
                    SchemeRouter.route(this.getContext(), currentGoods.action2);
                }
                break;
        }
    }

    /**
     * Resumes only if onPause paused the video, so a video already paused at that time stays
     * paused.
     */
    public void onResume() {
        if (pausedByHost) {
            pausedByHost = false;
            videoView.resume();
        }
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pausedByHost = true;
        }
    }

    /**
     * Logs an end event with position 0, so videoInfo must already be set.
     */
    public void onDestroy() {
        goodsContainer.setVisibility(View.GONE);
        currentGoods = null;
        videoView.release();
        Analysis.trackVideoEvent(3, this.videoInfo.videoId, 0, startTime, "end", this.videoInfo.loc);
    }

    /**
     * Takes the loaded detail of the video that plays, without restarting it: its goods windows
     * for the goods card, and its share and cover for the control panel.
     */
    public void showInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        // Only a VideoDetailControlPanel, the type play installs, receives the new info.
        if (videoView.getControlPanel() instanceof VideoDetailControlPanel) {
            ((VideoDetailControlPanel) videoView.getControlPanel()).setVideoInfo(videoInfo);
        }
    }

    /**
     * Equivalent to play(videoDetail).
     */
    public void bindVideo(VideoInfo videoDetail) {
        this.videoInfo = videoDetail;
        this.play(videoDetail);
    }
}
