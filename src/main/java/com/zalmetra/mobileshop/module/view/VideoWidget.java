/*
 * Runs an inline video module with a product tip overlay and an optional outside event listener.
 * onPlayerEvent first forwards every event to videoPoint, if set, then manages polling and the
 * bottom init view. updateGoods and refreshGoods read goodsList from this widget's videoInfo but
 * store the tip on, and update the views of, the current player that VideoPlayerManager reports.
 * That cast requires the player to be a VideoWidget or null. setVideoInfo must run before
 * playback, since the event handlers and onClick read videoInfo.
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
import com.zalmetra.mobileshop.analysis.view.AnalysisCardData;
import com.zalmetra.mobileshop.analysis.view.AnalysisCardView;
import com.zalmetra.mobileshop.protocol.net.card.VideoGoods;
import com.zalmetra.mobileshop.protocol.net.video.VideoInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.AnimationUtil;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;

import java.util.Locale;

public class VideoWidget extends FullscreenVideoPlayerUIStandard implements PlayerEventListener {
    private VideoInfo videoInfo;

    private Button goodsCartButton;
    private View goodsContainer;
    private TextView goodsPriceText;
    private TextView goodsDurationText;
    private SimpleDraweeView goodsImage;
    private ImageView shareImage;
    private View bottomInitView;

    /**
     * Tip state of this instance; the goods methods may set it on a different instance, the
     * current player.
     */
    private VideoGoods currentGoods;
    /**
     * Optional listener that gets every player event before this widget handles it.
     */
    private PlayerEventListener videoPoint;


    public VideoWidget(Context context) {
        super(context);
    }

    public VideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void initView(Context context) {
        // super.initView runs first; the goods container starts GONE until a tip window is
        // reached, and the share, cart and container taps go to onClick.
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
        bottomInitView = findViewById(R.id.module_video_bottom_init);
    }

    @Override
    public final boolean handlePlayerState(String url, int event, int code, Object... objects) {
        // objects[0] must be a VideoInfo and replaces videoInfo; event 1 shows fullscreenView and
        // any other event hides it. setActionPoint is called only from setVideoPoint.
        videoInfo = (VideoInfo) objects[0];
        if (event == 1) {
            fullscreenView.setVisibility(VISIBLE);
        } else {
            fullscreenView.setVisibility(GONE);
        }
        return super.handlePlayerState(url, event, code, objects);
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // State 0 shows the bottom init view and every other state hides it; onPlayStop and event
        // 6 show it again, and event 0 hides it.
        if (state == 0) {
            bottomInitView.setVisibility(VISIBLE);
        } else {
            bottomInitView.setVisibility(GONE);
        }
    }

    @Override
    public final void onPlayStop() {
        super.onPlayStop();
        bottomInitView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first; the share case passes videoInfo.share straight to the dialog.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.module_video_share:
                DialogUtils.showShareDialog(getContext(), videoInfo.share);
                break;
            case R.id.module_video_goods_container:
                if (currentGoods != null) {
                    ActionUtil.openUri(getContext(), currentGoods.action3);
                }
                break;
            case R.id.module_video_goods_cart:
                if (currentGoods != null) {
                    // residueCount > 0 opens addCartAction, matching the add-to-cart label;
                    // otherwise action3, matching the detail label.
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
    public int getLayoutId() {
        return R.layout.module_expand_video_layout;
    }

    public final void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        goodsContainer.setVisibility(View.GONE);
        // Passes videoInfo as objects[0], which handlePlayerState casts, with event 0 and code 0.
        handlePlayerState(this.videoInfo.url, 0, 0, this.videoInfo);
    }

    public void setVideoPoint(PlayerEventListener videoPoint) {
        this.videoPoint = videoPoint;
        // videoPoint may be null, in which case onPlayerEvent only does its own handling.
        setActionPoint(this);
    }

    @Override
    public final void onPlayEnd() {
        super.onPlayEnd();
        goodsContainer.setVisibility(View.GONE);
        // Clearing here makes the next goods update rescan goodsList.
        currentGoods = null;
    }

    @Override
    public final void onPlayerEvent(int event, String url, int code, Object... objects) {
        // Forwarding runs first for every event, including those ignored below.
        if (videoPoint != null) {
            videoPoint.onPlayerEvent(event, url, code, objects);
        }
        // Event 3 stops polling; 4 updates the tip and restarts polling; 13 only restarts polling;
        // 14 and 8 only update the tip; 6 and 0 show and hide the bottom init view.
        if (event == 3) {
            removeCallbacks(positionUpdater);
        } else if (event == 4) {
            updateGoods();
            removeCallbacks(positionUpdater);
            post(positionUpdater);
        } else if (event == 13) {
            removeCallbacks(positionUpdater);
            post(positionUpdater);
        } else if (event == 14) {
            updateGoods();
        } else if (event == 8) {
            updateGoods();
        } else if (event == 6) {
            bottomInitView.setVisibility(View.VISIBLE);
        } else if (event == 0) {
            bottomInitView.setVisibility(View.GONE);
        }
    }

    private void updateGoods() {
        final int currentPosition = getCurrentPositionWhenPlaying();
        // The current player can differ from this instance: all tip state and views below belong
        // to it, while goodsList comes from this widget's videoInfo. With no current player
        // nothing happens.
        VideoWidget video = (VideoWidget) VideoPlayerManager.getInstance().getCurrentPlayer();
        if (video != null) {
            if (video.currentGoods == null) {
                // Window is inclusive and the first match wins; tipTime 20 and keepTime 8 match
                // 20000 to 28000 ms.
                for (VideoGoods tGoods : videoInfo.goodsList) {
                    if (tGoods.tipTime * 1000 <= currentPosition
                            && (tGoods.tipTime + tGoods.keepTime) * 1000 >= currentPosition) {
                        video.currentGoods = tGoods;
                        video.goodsImage.setImageURI(Uri.parse(video.currentGoods.photo.url));
                        video.goodsPriceText.setText(MoneyFormatUtils.addYenSign(video.currentGoods.finalPrice));
                        if (video.currentGoods.residueCount > 0) {
                            video.goodsCartButton.setText(R.string.common_add_to_cart);
                        } else {
                            video.goodsCartButton.setText(R.string.main_video_goods_detail);
                        }
                        video.goodsContainer.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            } else if ((video.currentGoods.tipTime + video.currentGoods.keepTime) * 1000 < currentPosition) {
                video.currentGoods = null;
                video.goodsContainer.setVisibility(View.GONE);
            }
            // At 21500 ms with tipTime 20 and keepTime 8, integer division gives 8 - (21 - 20) =
            // 7, shown as "7s"; skipped at position 0.
            if (video.currentGoods != null && currentPosition > 0) {
                int leftTime = video.currentGoods.keepTime - ((currentPosition / 1000 - video.currentGoods.tipTime));
                video.goodsDurationText.setText(String.format(Locale.CHINA, "%ds", leftTime));
            }
        }
    }

    // Polls the playback position while playing to show or hide the goods tip.
    private Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            // Reposts every 500 ms while playing and passes getCurrentPosition, not the
            // when-playing variant used by updateGoods.
            if (isPlaying()) {
                postDelayed(positionUpdater, 500);
                refreshGoods(getCurrentPosition());
            }
        }
    };

    private void refreshGoods(int currentPosition) {
        // Same current-player lookup as updateGoods, but entering a window slides the tip in with
        // a sound and passing its end slides it out.
        VideoWidget video = (VideoWidget) VideoPlayerManager.getInstance().getCurrentPlayer();
        if (video != null) {
            if (video.currentGoods == null) {
                for (VideoGoods tGoods : videoInfo.goodsList) {
                    if (tGoods.tipTime * 1000 <= currentPosition
                            && (tGoods.tipTime + tGoods.keepTime) * 1000 >= currentPosition) {
                        video.currentGoods = tGoods;
                        video.goodsImage.setImageURI(Uri.parse(video.currentGoods.photo.url));
                        video.goodsPriceText.setText(MoneyFormatUtils.addYenSign(video.currentGoods.finalPrice));
                        // This widget's own goodsContainer, if an AnalysisCardView, gets two
                        // entries tagged "video": the detail action3 first and addCartAction
                        // second.
                        if (goodsContainer instanceof AnalysisCardView) {
                            AnalysisCardData[] data = new AnalysisCardData[2];
                            data[0] = new AnalysisCardData(tGoods.action3, "video");
                            data[1] = new AnalysisCardData(tGoods.addCartAction, "video");
                            ((AnalysisCardView) goodsContainer).setData(data);
                        }
                        if (video.currentGoods.residueCount > 0) {
                            video.goodsCartButton.setText(R.string.common_add_to_cart);
                        } else {
                            video.goodsCartButton.setText(R.string.main_video_goods_detail);
                        }
                        AnimationUtil.slideInFromRight(video.goodsContainer, 300);
                        playMarioSound();
                        break;
                    }
                }
            } else if ((video.currentGoods.tipTime + video.currentGoods.keepTime) * 1000 < currentPosition) {
                video.currentGoods = null;
                AnimationUtil.slideOutToRightAndHide(video.goodsContainer, 300);
            }
            // Same countdown as updateGoods, but written even at position 0.
            if (video.currentGoods != null) {
                int leftTime = video.currentGoods.keepTime - ((currentPosition / 1000 - video.currentGoods.tipTime));
                video.goodsDurationText.setText(String.format(Locale.CHINA, "%ds", leftTime));
            }
        }
    }

    /**
     * One MediaPlayer per call, released on completion; if creation fails (create returns null) or
     * start throws, the exception is printed and no sound plays.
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
