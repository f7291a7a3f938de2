/*
 * Shows shipment entries one at a time and rotates through them every 5 seconds with a
 * fade-and-slide-up animation. Two stacked cards alternate: the visible one shows the current
 * entry and the hidden one already holds the next. Each handleMessage animates the visible card
 * out and the other one in. When the incoming slide ends, advanceToNext moves currentIndex forward
 * with wrap-around, refills both cards and hides the card that left. MessageHandler delivers
 * message 0; setData starts the cycle only for lists of two or more entries, and detaching or
 * becoming GONE removes pending messages.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import message.MessageCallback;
import message.MessageHandler;
import app.message.model.MessageEntry;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息视图
 */

public class ShipInfoSlideView extends FrameLayout implements MessageCallback {

    /**
     * Index into items of the entry on the visible card; package access so ShipInfoClickListener
     * can read it.
     */
    int currentIndex;

    /**
     * Updated only by setData for non-empty lists.
     */
    int itemCount;
    /**
     * Replaced by the list passed to setData, which is stored as given rather than copied.
     */
    List<MessageEntry> items = new ArrayList<>();
    /**
     * Delivers message 0 to handleMessage; that is the only message this view sends or removes.
     */
    private MessageHandler handler = new MessageHandler(this);
    private View expressInfoView;
    private View expressInfoHintView;
    private TextView dateText;
    private TextView dateHintText;
    private NetImageView goodsImage;
    private NetImageView goodsHintImage;
    private TextView postText;
    private TextView postHintText;
    private TextView postDescText;
    private TextView postDescHintText;

    public ShipInfoSlideView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflates both cards into this frame; all ten views looked up below must exist in that
        // layout.
        inflate(getContext(), R.layout.view_ship_info_auto_slide, this);
        this.expressInfoView = findViewById(R.id.express_info);
        this.expressInfoHintView = findViewById(R.id.express_info_hint);
        this.dateText = (TextView) findViewById(R.id.express_info_date);
        this.dateHintText = (TextView) findViewById(R.id.express_info_date_hint);
        this.goodsImage = (NetImageView) findViewById(R.id.express_info_goods);
        this.goodsHintImage = (NetImageView) findViewById(R.id.express_info_goods_hint);
        this.postText = (TextView) findViewById(R.id.express_info_post);
        this.postHintText = (TextView) findViewById(R.id.express_info_post_hint);
        this.postDescText = (TextView) findViewById(R.id.express_info_post_desc);
        this.postDescHintText = (TextView) findViewById(R.id.express_info_post_desc_hint);
        // The whole frame is one click target, whichever card is showing.
        setOnClickListener(new ShipInfoClickListener(this));
    }

    /**
     * Wraps around: with three entries, index 2 advances to 0.
     */
    static void advanceToNext(ShipInfoSlideView shipInfoSlideView, boolean z) {
        if (shipInfoSlideView.currentIndex + 1 < shipInfoSlideView.items.size()) {
            shipInfoSlideView.currentIndex++;
        } else {
            shipInfoSlideView.currentIndex = 0;
        }
        // Guards against an empty list; getNextText below would fail on one.
        if (shipInfoSlideView.currentIndex < shipInfoSlideView.items.size()) {
            MessageEntry messageEntry = shipInfoSlideView.items.get(shipInfoSlideView.currentIndex);
            MessageEntry nextText = shipInfoSlideView.getNextText();
            // Example with entries A, B and C: the main card showed A and slid out while the hint
            // card slid in with B. Now the index is 1, the hint card keeps B, the main card is
            // loaded with C and hidden. On the next tick the main card slides in, and the else
            // path below leaves it showing C with A waiting on the hint card.
            if (z) {
                shipInfoSlideView.dateText.setText(nextText.time);
                shipInfoSlideView.goodsImage.setImageURI(nextText.icon);
                shipInfoSlideView.postText.setText(nextText.name);
                shipInfoSlideView.postDescText.setText(nextText.detail);
                shipInfoSlideView.dateHintText.setText(messageEntry.time);
                shipInfoSlideView.goodsHintImage.setImageURI(messageEntry.icon);
                shipInfoSlideView.postHintText.setText(messageEntry.name);
                shipInfoSlideView.postDescHintText.setText(messageEntry.detail);
                shipInfoSlideView.expressInfoView.setVisibility(View.GONE);
                return;
            }
            // The hint card just left, so the main card keeps the current entry and the hint card
            // gets the next one before it is hidden.
            shipInfoSlideView.dateText.setText(messageEntry.time);
            shipInfoSlideView.goodsImage.setImageURI(messageEntry.icon);
            shipInfoSlideView.postText.setText(messageEntry.name);
            shipInfoSlideView.postDescText.setText(messageEntry.detail);
            shipInfoSlideView.dateHintText.setText(nextText.time);
            shipInfoSlideView.goodsHintImage.setImageURI(nextText.icon);
            shipInfoSlideView.postHintText.setText(nextText.name);
            shipInfoSlideView.postDescHintText.setText(nextText.detail);
            shipInfoSlideView.expressInfoHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps to the first entry and returns the current one for a single-entry list; the list must
     * not be empty.
     */
    private MessageEntry getNextText() {
        return (this.currentIndex + 1 < this.items.size() ? this.items.get(this.currentIndex + 1) : this.items.get(0));
    }

    /**
     * Stops a running slide on the card without letting its end listener advance the index.
     */
    private static void cancelSlide(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            // The listener is removed first because clearing a started animation can still report
            // its end.
            animation.setAnimationListener(null);
        }
        view.clearAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Rotation does not resume when the view is reattached; only a new setData call schedules
        // it again.
        this.handler.removeMessages(0);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View view, int i) {
        super.onVisibilityChanged(view, i);
        // Only GONE stops the rotation, whether on this view or an ancestor; INVISIBLE keeps it
        // running.
        if (i == GONE) {
            this.handler.removeMessages(0);
        }
    }

    @Override
    public void handleMessage(Message message) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Outgoing slide: mode 1 is Animation.RELATIVE_TO_SELF, so the card moves up by its own
        // height while fading out.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setDuration(300L);
        // Captured before any visibility change; it picks the direction and tells the end listener
        // which card is leaving.
        boolean zIsShown = this.expressInfoView.isShown();
        AnimationSet animationSet2 = new AnimationSet(true);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
        // Incoming slide: starts one card height below and moves into place while fading in, over
        // the same 300 ms.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        animationSet2.addAnimation(alphaAnimation2);
        animationSet2.addAnimation(translateAnimation2);
        animationSet2.setInterpolator(new AccelerateInterpolator());
        animationSet2.setDuration(300L);
        // Only the incoming set has a listener, so each tick advances the index once.
        animationSet2.setAnimationListener(new ShipInfoAnimationListener(this, zIsShown));
        if (zIsShown) {
            // The incoming card is made visible before it animates; the outgoing card stays
            // visible until advanceToNext hides it.
            this.expressInfoHintView.setVisibility(View.VISIBLE);
            this.expressInfoView.startAnimation(animationSet);
            this.expressInfoHintView.startAnimation(animationSet2);
        } else {
            this.expressInfoView.setVisibility(View.VISIBLE);
            this.expressInfoView.startAnimation(animationSet2);
            this.expressInfoHintView.startAnimation(animationSet);
        }
        // Schedules the next tick; the 300 ms slide ends long before it arrives.
        this.handler.sendEmptyMessageDelayed(0, 5000L);
    }

    /**
     * A null list throws on size().
     */
    public void setData(List<MessageEntry> list) {
        this.items = list;
        // An empty list hides the view and returns before any state is reset.
        if (this.items.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.itemCount = this.items.size();
        this.currentIndex = 0;
        // Drops the pending tick and cancels running slides, so an old animation cannot advance
        // the index of the new list.
        this.handler.removeMessages(0);
        cancelSlide(this.expressInfoView);
        cancelSlide(this.expressInfoHintView);
        MessageEntry messageEntry = this.items.get(this.currentIndex);
        // A null first entry leaves the main card's earlier text in place.
        if (messageEntry != null) {
            this.dateText.setText(messageEntry.time);
            this.goodsImage.setImageURI(messageEntry.icon);
            this.postText.setText(messageEntry.name);
            this.postDescText.setText(messageEntry.detail);
        }
        // A single entry never rotates: the hint card is not filled and no tick is scheduled.
        if (this.items.size() > 1) {
            MessageEntry nextText = getNextText();
            this.dateHintText.setText(nextText.time);
            this.goodsHintImage.setImageURI(nextText.icon);
            this.postHintText.setText(nextText.name);
            this.postDescHintText.setText(nextText.detail);
            this.handler.sendEmptyMessageDelayed(0, 5000L);
        }
        // Ends with the main card visible and the hint card hidden, matching currentIndex 0 on the
        // main card.
        this.expressInfoView.setVisibility(VISIBLE);
        this.expressInfoHintView.setVisibility(GONE);
    }
}
