/*
 * Drives a fullscreen-capable video player for a detail screen: it shows a product tip that
 * follows the playback position and reports start, pause, replay, complete and end to Analysis.
 * videoInfo must be set, by startPlay, setVideoInfo or handlePlayerState, before other callbacks
 * run, because onPlayStart, onPlayerEvent, onClick and both goods methods read it. Player events
 * arrive in onPlayerEvent, which either runs updateGoods once or restarts positionUpdater; while
 * playing, positionUpdater calls refreshGoods every 500 ms. Both goods methods share currentGoods.
 * When it is null, no tip is shown and the next call scans goodsList; otherwise the tip stays
 * until its time window is left.
 */
package com.zalmetra.mobileshop.module.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.media.FullscreenVideoPlayerUIStandard;
import com.zalmetra.framework.media.PlayerEventListener;
import com.zalmetra.framework.media.VideoPlayerManager;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.protocol.net.card.VideoGoods;
import com.zalmetra.mobileshop.protocol.net.video.VideoInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.AnimationUtil;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;

import java.util.Locale;

public class VideoDetailWidget extends FullscreenVideoPlayerUIStandard implements PlayerEventListener {
    private VideoInfo videoInfo;

    private Button goodsCartButton;
    private View goodsContainer;
    private TextView goodsPriceText;
    private TextView goodsDurationText;
    private SimpleDraweeView goodsImage;
    private ImageView shareImage;
    private View bottomInitView;
    private View shareInitView;
    private TextView titleText;
    private TextView playCountText;

    /**
     * The goods item whose tip is on screen, or null; the cart and container clicks act only on
     * it, and onPlayEnd clears it.
     */
    private VideoGoods currentGoods;
    /**
     * Wall-clock millis set in onPlayStart and passed unchanged to every later trackVideo call as
     * the session start.
     */
    private long startTime;

    public VideoDetailWidget(Context context) {
        super(context);
    }

    public VideoDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void initView(Context context) {
        // super.initView runs before the lookups below; the goods container starts GONE and is
        // shown only by updateGoods or refreshGoods, and the share, cart and container views send
        // their taps to onClick.
        super.initView(context);
        goodsContainer = findViewById(R.id.module_video_goods_container);
        goodsPriceText = (TextView) findViewById(R.id.module_video_goods_price);
        goodsImage = (SimpleDraweeView) findViewById(R.id.module_video_goods_image);
        goodsCartButton = (Button) findViewById(R.id.module_video_goods_cart);
        goodsDurationText = (TextView) findViewById(R.id.module_video_goods_duration);
        goodsCartButton.setOnClickListener(this);
        goodsContainer.setOnClickListener(this);
        goodsContainer.setVisibility(View.GONE);
        shareImage = (ImageView) findViewById(R.id.module_video_share);
        shareImage.setOnClickListener(this);
        findViewById(R.id.module_video_duration);
        bottomInitView = findViewById(R.id.video_player_bottom_init);
        titleText = (TextView) findViewById(R.id.video_player_title);
        playCountText = (TextView) findViewById(R.id.video_player_play_count);
        shareInitView = findViewById(R.id.video_player_share_init);
        shareInitView.setOnClickListener(this);
    }

    @Override
    public final boolean handlePlayerState(String url, int event, int code, Object... objects) {
        // objects[0] must be a VideoInfo; it replaces videoInfo on every call, and this widget is
        // handed to setActionPoint each time.
        videoInfo = (VideoInfo) objects[0];
        setActionPoint(this);
        // Event 1 shows fullscreenView and hides the bottom init view; any other event hides
        // fullscreenView and leaves the bottom view as it is.
        if (event == 1) {
            fullscreenView.setVisibility(VISIBLE);
            bottomInitView.setVisibility(GONE);
        } else {
            fullscreenView.setVisibility(GONE);
        }
        return super.handlePlayerState(url, event, code, objects);
    }

    @Override
    public final void onPlayStart() {
        super.onPlayStart();
        VideoPlayerManager.prepare(getContext());
        startTime = System.currentTimeMillis();
        // The start is logged with position 0 and the startTime just taken.
        Analysis.trackVideo(3, videoInfo.videoId, 0, startTime, "start", videoInfo.loc);
    }

    @Override
    public final void onPlayStop() {
        super.onPlayStop();
        // Ends the 500 ms polling chain so no tip appears or changes after a stop.
        removeCallbacks(positionUpdater);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so base player controls still respond; the cases below only add
        // share and goods actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.module_video_share:
            case R.id.video_player_share_init:
                // share is optional; without it the tap does nothing beyond the base handler.
                if (videoInfo.share != null) {
                    DialogUtils.showShareDialog(getContext(), videoInfo.share);
                }
                break;
            case R.id.module_video_goods_container:
                if (currentGoods != null) {
                    ActionUtil.openUri(getContext(), currentGoods.action3);
                }
                break;
            case R.id.module_video_goods_cart:
                if (currentGoods != null) {
                    // The target matches the button label set when the tip appeared: add-to-cart
                    // while stock remains (residueCount > 0), otherwise the detail action3.
                    if (currentGoods.residueCount > 0) {
                        ActionUtil.openUri(getContext(), currentGoods.addCartAction);
                    } else {
                        ActionUtil.openUri(getContext(), currentGoods.action3);
                    }
                }
                break;
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // State 0 shows the bottom init view and the cover as thumbnail, so videoInfo must already
        // be set here.
        if (state == 0) {
            bottomInitView.setVisibility(VISIBLE);
            thumbImageView.setVisibility(VISIBLE);
            thumbImageView.setImageURI(videoInfo.cover);
        } else {
            bottomInitView.setVisibility(GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_detail_layout;
    }

    /**
     * A local start attaches and prepares the player at once, uses UI state 3 and starts polling;
     * otherwise state 0 shows the cover and progress is reset. videoInfo is assigned first because
     * state 0 reads videoInfo.cover.
     */
    public final void startPlay(VideoInfo videoInfo, boolean isLocal) {
        this.videoInfo = videoInfo;
        goodsContainer.setVisibility(View.GONE);
        // Code 3 for a local start and 0 otherwise, the same values passed as UI state below.
        handlePlayerState(this.videoInfo.url, 0, (isLocal ? 3 : 0), this.videoInfo);
        loadingView.setVisibility(View.GONE);
        if (isLocal) {
            attachPlayerView();
            VideoPlayerManager.prepare(getContext());
            thumbImageView.setVisibility(View.GONE);
        }
        setUiWitStateAndScreen(isLocal ? 3 : 0);
        if (isLocal) {
            startProgressTimer();
            // Removing before posting keeps a single polling chain even if one is already queued.
            removeCallbacks(positionUpdater);
            post(positionUpdater);
        } else {
            resetProgress();
        }
        titleText.setText(videoInfo.title);
        playCountText.setText(String.valueOf(videoInfo.readCount));
    }

    /**
     * Only replaces videoInfo; no view or player state changes.
     */
    public final void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public final void onPlayEnd() {
        super.onPlayEnd();
        goodsContainer.setVisibility(View.GONE);
        // Clearing here makes the next goods update rescan goodsList from the start.
        currentGoods = null;
        Analysis.trackVideo(3, videoInfo.videoId, 0, startTime, "end", videoInfo.loc);
    }

    @Override
    public final void onPlayerEvent(int event, String url, int code, Object... objects) {
        // Event 3 stops polling and logs "pause" at the current position; 4, 7 and 8 update the
        // tip at once and restart polling; 13 only restarts polling; 14 and 15 only update the
        // tip; 6 shows the complete view and cover and logs "complete". Any other event is ignored
        // here.
        if (event == 3) {
            removeCallbacks(positionUpdater);
            Analysis.trackVideo(3, videoInfo.videoId, getCurrentPosition(), startTime, "pause", videoInfo.loc);
        } else if (event == 4) {
            updateGoods();
            removeCallbacks(positionUpdater);
            post(positionUpdater);
            Analysis.trackVideo(3, videoInfo.videoId, getCurrentPosition(), startTime, "replay", videoInfo.loc);
        } else if (event == 13) {
            removeCallbacks(positionUpdater);
            post(positionUpdater);
        } else if (event == 14) {
            updateGoods();
        } else if (event == 8) {
            updateGoods();
            removeCallbacks(positionUpdater);
            post(positionUpdater);
        } else if (event == 7) {
            updateGoods();
            removeCallbacks(positionUpdater);
            post(positionUpdater);
        } else if (event == 6) {
            completeView.setVisibility(View.VISIBLE);
            thumbImageView.setImageURI(videoInfo.cover);
            thumbImageView.setVisibility(View.VISIBLE);
            Analysis.trackVideo(3, videoInfo.videoId, 0, startTime, "complete", videoInfo.loc);
        } else if (event == 15) {
            updateGoods();
        }
    }

    /**
     * Unanimated variant of refreshGoods used from player events: it shows or hides the container
     * directly, with no slide and no sound.
     */
    private void updateGoods() {
        final int currentPosition = getCurrentPositionWhenPlaying();
        if (currentGoods == null) {
            // The first item in goodsList whose window [tipTime, tipTime + keepTime] seconds holds
            // the position wins, both ends inclusive; for example tipTime 10 and keepTime 5 match
            // 10000 to 15000 ms.
            for (VideoGoods tGoods : videoInfo.goodsList) {
                if (tGoods.tipTime * 1000 <= currentPosition
                        && (tGoods.tipTime + tGoods.keepTime) * 1000 >= currentPosition) {
                    currentGoods = tGoods;
                    goodsImage.setImageURI(Uri.parse(currentGoods.photo.url));
                    goodsPriceText.setText(MoneyFormatUtils.addYenSign(currentGoods.finalPrice));
                    if (currentGoods.residueCount > 0) {
                        goodsCartButton.setText(R.string.common_add_to_cart);
                    } else {
                        goodsCartButton.setText(R.string.main_video_goods_detail);
                    }
                    goodsContainer.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else if ((currentGoods.tipTime + currentGoods.keepTime) * 1000 < currentPosition
                || currentGoods.tipTime * 1000 > currentPosition) {
            currentGoods = null;
            goodsContainer.setVisibility(View.GONE);
        }
        // Whole-second countdown by integer division: at 12300 ms with tipTime 10 and keepTime 5,
        // 5 - (12 - 10) = 3, shown as "3s"; it is skipped at position 0.
        if (currentGoods != null && currentPosition > 0) {
            int leftTime = currentGoods.keepTime - ((currentPosition / 1000 - currentGoods.tipTime));
            goodsDurationText.setText(String.format(Locale.CHINA, "%ds", leftTime));
        }
    }

    // Polls the playback position while playing to show or hide the goods tip.
    private Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before refreshing and stops rescheduling once isPlaying() is false;
            // restarting needs another post(positionUpdater).
            if (isPlaying()) {
                postDelayed(positionUpdater, 500);
                refreshGoods(getCurrentPositionWhenPlaying());
            }
        }
    };


    /**
     * Takes the playing position in ms from positionUpdater; on entering a window it slides the
     * tip in and plays a sound, and it slides the tip out only once the position passes the window
     * end.
     */
    private void refreshGoods(int currentPosition) {
        if (currentGoods == null) {
            for (VideoGoods tGoods : videoInfo.goodsList) {
                if (tGoods.tipTime * 1000 <= currentPosition
                        && (tGoods.tipTime + tGoods.keepTime) * 1000 >= currentPosition) {
                    currentGoods = tGoods;
                    goodsImage.setImageURI(Uri.parse(currentGoods.photo.url));
                    goodsPriceText.setText(MoneyFormatUtils.addYenSign(currentGoods.finalPrice));
                    if (currentGoods.residueCount > 0) {
                        goodsCartButton.setText(R.string.common_add_to_cart);
                    } else {
                        goodsCartButton.setText(R.string.main_video_goods_detail);
                    }
                    AnimationUtil.slideInFromRight(goodsContainer, 300);
                    playMarioSound();
                    break;
                }
            }
        } else if ((currentGoods.tipTime + currentGoods.keepTime) * 1000 < currentPosition) {
            currentGoods = null;
            AnimationUtil.slideOutToRightAndHide(goodsContainer, 300);
        }
        if (currentGoods != null) {
            int leftTime = currentGoods.keepTime - ((currentPosition / 1000 - currentGoods.tipTime));
            // Same countdown as updateGoods, but written even at position 0.
            goodsDurationText.setText(String.format(Locale.CHINA, "%ds", leftTime));
        }
    }

    /**
     * Creates one MediaPlayer per call and releases it in its completion listener; if creation
     * fails (MediaPlayer.create returns null) or start throws, the exception is printed and no
     * sound plays.
     */
    private void playMarioSound() {
        try {
            MediaPlayer player = MediaPlayer.create(getContext(), R.raw.mario);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
