/*
 * Extends the full-screen video player UI with a goods card that appears while playback is inside
 * each product's time window, plus share and cart buttons. Player events reach log, which forwards
 * them to an optional outer logger and starts or stops progressTicker. The ticker runs every 500
 * ms while playing and calls updateGoodsAtPosition, which slides the card in or out and counts
 * down its seconds, and refreshGoods does the same without animation on other events. Both act on
 * whatever player PlayerClock reports as current.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.video.FullscreenVideoPlayerUIStandard;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;
import com.zalmetra.mobileshop.biz.video.protocol.common.VideoGoods;

import org.jaltara.player.widget.MessageLogger;

import analysis.judge.AnalysisView;
import animation2.AnimationUtils2;
import player.PlayerClock;
import app.popup.DialogFactory;
import app.click.SchemeRouter;
import app.security.TextSpans;

import java.util.Locale;

public class VideoWidget extends FullscreenVideoPlayerUIStandard implements MessageLogger {

    /**
     * The goods whose card is showing on this player. It is null when the card is hidden, which is
     * what lets the next tick look for new goods.
     */
    private VideoGoods currentGoods;

    private View goodsContainer;
    private TextView priceView;
    private SimpleDraweeView goodsImage;
    private Button cartButton;
    private TextView durationView;
    private VideoInfo videoInfo;
    private View bottomInitView;

    /**
     * Outer logger that receives every event before this widget handles it.
     */
    private MessageLogger playerListener;

    public VideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        goodsContainer = findViewById(R.id.module_video_goods_container);
        priceView = (TextView) findViewById(R.id.module_video_goods_price);
        goodsImage = (SimpleDraweeView) findViewById(R.id.module_video_goods_image);
        cartButton = (Button) findViewById(R.id.module_video_goods_cart);
        durationView = (TextView) findViewById(R.id.module_video_goods_duration);
        cartButton.setOnClickListener(this);
        goodsContainer.setOnClickListener(this);
        goodsContainer.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.module_video_share)).setOnClickListener(this);
        TextView durationView = (TextView) findViewById(R.id.module_video_duration);
        bottomInitView = findViewById(R.id.module_video_bottom_init);
    }

    @Override
    public void showInitView() {
        super.showInitView();
        bottomInitView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_expand_video_layout;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.module_video_goods_cart:
                // Opens addCartAction while residueCount is positive and action2 otherwise, the
                // same split that picks the button label.
                if (currentGoods != null) {
                    if (currentGoods.residueCount > 0) {
                        SchemeRouter.openLink(getContext(), currentGoods.addCartAction);
                    } else {
                        SchemeRouter.openLink(getContext(), currentGoods.action2);
                    }
                }
                break;
            case R.id.module_video_goods_container:
                if (currentGoods != null) {
                    SchemeRouter.openLink(getContext(), currentGoods.action2);
                }
                break;
            case R.id.module_video_share:
                // videoInfo must already be set, through prepare or setVideo, before the share
                // button is pressed.
                DialogFactory.startShareHalfScreen(getContext(), videoInfo.share);
                break;
        }
    }

    @Override
    public void resetGoods() {
        super.resetGoods();
        goodsContainer.setVisibility(View.GONE);
        // Clearing it lets the next tick or refresh pick goods again.
        currentGoods = null;
    }

    @Override
    public boolean prepare(String url, int screen, int themeResId, Object... objects) {
        // The first extra object is taken as the VideoInfo; setVideo passes it this way.
        if (objects != null)
            videoInfo = (VideoInfo)objects[0];
        // Screen mode 1 shows the screen-mode control; any other mode hides it.
        if (screen == 1) {
            screenModeView.setVisibility(View.VISIBLE);
        } else {
            screenModeView.setVisibility(View.GONE);
        }
        return super.prepare(url, screen, themeResId, objects);
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        if (state == 0) {
            bottomInitView.setVisibility(View.VISIBLE);
        } else {
            bottomInitView.setVisibility(View.GONE);
        }
    }

    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                // The ticker is re-posted before the update, and only while playing, so it stops
                // on its own once playback ends or pauses.
                VideoWidget.this.postDelayed(progressTicker, 500);
                updateGoodsAtPosition(VideoWidget.this, VideoWidget.this.getCurrentPosition());
            }
        }
    };


    @Override
    public void log(int mode, String errorInfo, int extra, Object... obj) {
        if (playerListener != null)
            playerListener.log(mode, errorInfo, extra, obj);
        // Mode 3 stops the ticker; 4 refreshes goods and restarts it; 13 restarts it; 14 and 8
        // refresh goods; 6 shows and 0 hides the bottom bar. Removing before posting keeps only
        // one ticker queued.
        if (mode == 3) {
            removeCallbacks(progressTicker);
        } else if (mode == 4) {
            refreshGoods();
            removeCallbacks(progressTicker);
            post(progressTicker);
        } else if (mode == 13) {
            removeCallbacks(progressTicker);
            post(progressTicker);
        } else if (mode == 14) {
            refreshGoods();
        } else if (mode == 8) {
            refreshGoods();
        } else if (mode == 6) {
            bottomInitView.setVisibility(View.VISIBLE);
        } else if (mode == 0) {
            bottomInitView.setVisibility(View.GONE);
        }
    }

    public void setVideoPoint(MessageLogger logger) {
        this.playerListener = logger;
        // Stores the outer logger that log forwards to, and passes this widget to setActionPoint.
        setActionPoint(this);
    }

    /** Pauses a playing video (event 3), as the centre button does. */
    public void pause() {
        if (currentState == STATE_PLAYING) {
            onEvent(3);
            PlayerClock.pause();
            setUiWitStateAndScreen(STATE_PAUSE);
        }
    }

    /** Resumes a paused video (event 4), as the centre button does. */
    public void resume() {
        if (currentState == STATE_PAUSE) {
            onEvent(4);
            PlayerClock.resume();
            setUiWitStateAndScreen(STATE_PLAYING);
        }
    }

    public void setVideo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        // Hides any card left from the last video, then prepares in screen mode 0 with the info as
        // the extra object, which prepare stores again.
        goodsContainer.setVisibility(View.GONE);
        prepare(this.videoInfo.url, 0, 0, this.videoInfo);
    }

    private void refreshGoods() {
        // Unlike updateGoodsAtPosition, this shows and hides the card without animation, sound or
        // exposure data. It checks the current player's type first, and writes the countdown only
        // once the position is above 0.
        int position = getCurrentPositionWhenPlaying();
        if (!(PlayerClock.getInstance().getCurrentPlayer() instanceof VideoWidget))
            return;
        final VideoWidget player = (VideoWidget)PlayerClock.getInstance().getCurrentPlayer();
        if (player == null)
            return;
        if (player.currentGoods == null) {
            // The goods list comes from this widget's videoInfo, while the card updated is the
            // current player's; the first goods whose window contains the position wins.
            for (VideoGoods goods : videoInfo.goodsList) {
                // A window runs from tipTime to tipTime + keepTime seconds, both ends included;
                // tipTime 10 and keepTime 5 cover 10000 to 15000 ms.
                if (goods.tipTime * 1000 <= position && (goods.tipTime + goods.keepTime) * 1000 >= position) {
                    player.currentGoods = goods;
                    player.goodsImage.setImageURI(Uri.parse(goods.photo.url));
                    player.priceView.setText(TextSpans.toPlainText(player.currentGoods.finalPrice));
                    if (player.currentGoods.residueCount > 0) {
                        player.cartButton.setText(R.string.common_add_to_cart);
                    } else {
                        player.cartButton.setText(R.string.main_video_goods_detail);
                    }
                    player.goodsContainer.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else if ((player.currentGoods.tipTime + player.currentGoods.keepTime) * 1000 < position) {
            player.currentGoods = null;
            player.goodsContainer.setVisibility(View.GONE);
        }
        if (player.currentGoods != null && position > 0) {
            // Seconds left, using whole seconds of position: at 12400 ms with tipTime 10 and
            // keepTime 5 it is 5 - (12 - 10) = 3, shown as 3s.
            final int left = player.currentGoods.keepTime - (position / 1000 - player.currentGoods.tipTime);
            player.durationView.setText(String.format(Locale.CHINA, "%ds", left));
        }
    }

    // Shows, hides and counts down the goods card of the current player for the given playback position (ms).
    static void updateGoodsAtPosition(final VideoWidget widget, final int position) {
        final VideoWidget player = (VideoWidget)PlayerClock.getInstance().getCurrentPlayer();
        if (player == null)
            return;
        if (player.currentGoods == null) {
            // The goods list comes from the given widget, but the card updated is the current
            // player's; they are the same when this widget is the one playing.
            for (VideoGoods goods : widget.videoInfo.goodsList) {
                if (goods.tipTime * 1000 <= position && (goods.tipTime + goods.keepTime) * 1000 >= position) {
                    player.currentGoods = goods;
                    player.goodsImage.setImageURI(Uri.parse(goods.photo.url));
                    player.priceView.setText(TextSpans.toPlainText(player.currentGoods.finalPrice));
                    // Only an AnalysisView container gets exposure entries, one for the goods page
                    // action and one for the cart action.
                    if (widget.goodsContainer instanceof AnalysisView)
                        ((AnalysisView)widget.goodsContainer).setData(new ExposureItem[]{new ExposureItem(goods.action2, "video"), new ExposureItem(goods.addCartAction, "video")});
                    if (player.currentGoods.residueCount > 0) {
                        player.cartButton.setText(R.string.common_add_to_cart);
                    } else {
                        player.cartButton.setText(R.string.main_video_goods_detail);
                    }
                    AnimationUtils2.slideInFromRight(player.goodsContainer, 300);
                    try {
                        // A sound plays each time a card appears. The sound player is released on
                        // completion, and any failure here is only printed, so the card still
                        // slides in.
                        final MediaPlayer sound = MediaPlayer.create(widget.getContext(), R.raw.mario);
                        sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        sound.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } else if ((player.currentGoods.tipTime + player.currentGoods.keepTime) * 1000 < position) {
            player.currentGoods = null;
            // Hiding slides the card out over 300 ms, the same time as sliding it in.
            AnimationUtils2.slideOutToRightAndHide(player.goodsContainer, 300);
        }
        if (player.currentGoods != null) {
            final int left = player.currentGoods.keepTime - (position / 1000 - player.currentGoods.tipTime);
            player.durationView.setText(String.format(Locale.CHINA, "%ds", left));
        }
    }
}
