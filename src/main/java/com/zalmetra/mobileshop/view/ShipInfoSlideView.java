/*
 * Cycles through a list of ExpressInfo items using two stacked panels. One panel shows the current
 * item, and the other, hidden, already holds the next item, wrapping to the first. Every 5000 ms a
 * handler message runs a 300 ms slide-up fade that swaps the panels. When the incoming animation
 * ends, switchItem advances currentIndex and refills both panels, so the visible one again shows
 * the current item. The timer starts only from setData with more than one item and stops when the
 * view goes GONE or is detached; a tap opens the current item's actionUrl.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;
import com.zalmetra.mobileshop.protocol.net.address.ExpressInfo;
import com.zalmetra.mobileshop.util.ActionUtil;

import java.util.ArrayList;
import java.util.List;

public class ShipInfoSlideView extends FrameLayout implements MessageCallback {
    private TextView dateHintView;
    private TextView dateView;
    private int itemCount;
    private List<ExpressInfo> items = new ArrayList<>();
    private TextView postDescHintView;
    private TextView postDescView;
    private TextView postHintView;
    private TextView postView;
    private NetImageView goodsHintImage;
    private NetImageView goodsImage;

    private View expressInfoView;
    private View expressInfoHintView;
    /**
     * Index of the item on the visible panel after each switch, read by getNextText and the click
     * listener.
     */
    private int currentIndex;
    /**
     * Message 0 is the only timer message. Every path that stops or restarts the rotation removes
     * it first.
     */
    private CountdownHandler handler = new CountdownHandler(this);

    class InfoClickListener implements OnClickListener {
        private final ShipInfoSlideView autoSwitchView;

        InfoClickListener(ShipInfoSlideView shipInfoSlideView) {
            this.autoSwitchView = shipInfoSlideView;
        }

        @Override
        public final void onClick(View v) {
            if (this.autoSwitchView.itemCount != 0) {
                // Opens the item currently in view, since switchItem and showCurrent leave
                // currentIndex pointing at it.
                ActionUtil.openUri(this.autoSwitchView.getContext(), this.autoSwitchView.items.get(this.autoSwitchView.currentIndex).actionUrl);
            }
        }
    }

    class SwitchAnimationListener implements Animation.AnimationListener {
        /**
         * True when the main panel was visible as the swap began, which tells switchItem which
         * panel now faces the user.
         */
        final boolean isExpressItem;

        SwitchAnimationListener(boolean z) {
            this.isExpressItem = z;
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            ShipInfoSlideView.this.switchItem(this.isExpressItem);
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    }

    public ShipInfoSlideView(@NonNull Context context) {
        this(context, null);
    }

    public ShipInfoSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_ship_info_auto_slide, this);
        bindViews();
    }

    private void bindViews() {
        this.expressInfoView = findViewById(R.id.express_info);
        this.expressInfoHintView = findViewById(R.id.express_info_hint);
        this.dateView = (TextView) findViewById(R.id.express_info_date);
        this.dateHintView = (TextView) findViewById(R.id.express_info_date_hint);
        this.goodsImage = (NetImageView) findViewById(R.id.express_info_goods);
        this.goodsHintImage = (NetImageView) findViewById(R.id.express_info_goods_hint);
        this.postView = (TextView) findViewById(R.id.express_info_post);
        this.postHintView = (TextView) findViewById(R.id.express_info_post_hint);
        this.postDescView = (TextView) findViewById(R.id.express_info_post_desc);
        this.postDescHintView = (TextView) findViewById(R.id.express_info_post_desc_hint);
        setOnClickListener(new InfoClickListener(this));
    }

    private void showCurrent() {
        // Resets an index left past the end when setData supplies a shorter list.
        if (this.currentIndex >= this.items.size()) {
            this.currentIndex = 0;
        }
        // Clearing the pending message first keeps repeated setData calls from stacking timers.
        this.handler.removeMessages(0);
        // The display always restarts on the main panel with the hint panel hidden.
        this.expressInfoView.setVisibility(VISIBLE);
        this.expressInfoHintView.setVisibility(GONE);
        ExpressInfo showData = this.items.get(this.currentIndex);
        this.dateView.setText(showData.date);
        this.goodsImage.setImageURI(showData.goodsImage);
        this.postView.setText(showData.post);
        this.postDescView.setText(showData.postDesc);
        // With a single item there is nothing to rotate to, so the hint panel stays unfilled and
        // no timer is armed.
        if (this.items.size() > 1) {
            showData = getNextText();
            this.dateHintView.setText(showData.date);
            this.goodsHintImage.setImageURI(showData.goodsImage);
            this.postHintView.setText(showData.post);
            this.postDescHintView.setText(showData.postDesc);
            this.handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    public void setData(List<ExpressInfo> pitems) {
        this.items = pitems;
        // An empty list hides the view, and the resulting onVisibilityChanged also clears the
        // timer.
        if (this.items.size() > 0) {
            setVisibility(VISIBLE);
            this.itemCount = this.items.size();
            showCurrent();
            return;
        }
        setVisibility(GONE);
    }

    private void animateSwitch() {
        AnimationSet hideAnim = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Type 1 measures relative to the view's own size. The outgoing panel moves from 0 to -1
        // of its height, sliding up out of sight while it fades.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
        hideAnim.addAnimation(alphaAnimation);
        hideAnim.addAnimation(translateAnimation);
        hideAnim.setInterpolator(new AccelerateInterpolator());
        hideAnim.setDuration(300);
        // Read before any visibility changes below. It decides which panel leaves, and it is
        // passed on to switchItem.
        boolean isExpressItem = this.expressInfoView.isShown();
        AnimationSet showAnim = new AnimationSet(true);
        AlphaAnimation alphaShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The incoming panel starts one height below and slides up into place while fading in.
        // Only this animation carries the listener, so switchItem runs once per swap.
        TranslateAnimation transShowAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        showAnim.addAnimation(alphaShowAnimation);
        showAnim.addAnimation(transShowAnimation);
        showAnim.setInterpolator(new AccelerateInterpolator());
        showAnim.setDuration(300);
        showAnim.setAnimationListener(new SwitchAnimationListener(isExpressItem));
        if (isExpressItem) {
            // The hint panel must be visible before it animates in. The main panel is hidden
            // later, in switchItem.
            this.expressInfoHintView.setVisibility(VISIBLE);
            this.expressInfoView.startAnimation(hideAnim);
            this.expressInfoHintView.startAnimation(showAnim);
            return;
        }
        this.expressInfoView.setVisibility(VISIBLE);
        this.expressInfoView.startAnimation(showAnim);
        this.expressInfoHintView.startAnimation(hideAnim);
    }

    private void switchItem(boolean isExpressItem) {
        // Advances with wraparound: with three items, index 2 goes back to 0.
        if (this.currentIndex + 1 < this.items.size()) {
            this.currentIndex++;
        } else {
            this.currentIndex = 0;
        }
        if (this.currentIndex < this.items.size()) {
            ExpressInfo data = this.items.get(this.currentIndex);
            ExpressInfo hintData = getNextText();
            // The hint panel is now on screen, so it gets the current item and the hidden main
            // panel is preloaded with the next. With items A, B and C and the index moving from 0
            // to 1, the hint shows B and the main panel holds C.
            if (isExpressItem) {
                this.dateView.setText(hintData.date);
                this.goodsImage.setImageURI(hintData.goodsImage);
                this.postView.setText(hintData.post);
                this.postDescView.setText(hintData.postDesc);
                this.dateHintView.setText(data.date);
                this.goodsHintImage.setImageURI(data.goodsImage);
                this.postHintView.setText(data.post);
                this.postDescHintView.setText(data.postDesc);
                this.expressInfoView.setVisibility(GONE);
                return;
            }
            // The main panel is on screen again, so it gets the current item and the hidden hint
            // panel holds the next.
            this.dateView.setText(data.date);
            this.goodsImage.setImageURI(data.goodsImage);
            this.postView.setText(data.post);
            this.postDescView.setText(data.postDesc);
            this.dateHintView.setText(hintData.date);
            this.goodsHintImage.setImageURI(hintData.goodsImage);
            this.postHintView.setText(hintData.post);
            this.postDescHintView.setText(hintData.postDesc);
            this.expressInfoHintView.setVisibility(GONE);
        }
    }

    private ExpressInfo getNextText() {
        if (this.currentIndex + 1 < this.items.size()) {
            return this.items.get(this.currentIndex + 1);
        }
        return this.items.get(0);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Runs once per timer message and re-arms the same message, so the swap repeats every 5000
        // ms until the message is removed.
        animateSwitch();
        this.handler.sendEmptyMessageDelayed(0, 5000);
    }

    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops the timer. showCurrent, which is reached only from setData, is what
        // starts it again.
        if (visibility == GONE) {
            this.handler.removeMessages(0);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.handler.removeMessages(0);
    }
}
