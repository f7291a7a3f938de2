/*
 * Plays a queue of barrages one at a time. setBarrages resets the queue and schedules a single
 * reusable BarrageShowTask. Each run inflates one pill-shaped item with text and an avatar, fades
 * it in while it rises, holds it, then fades it out while it rises further. The end of the hide
 * animation removes the item, advances currentIndex and posts the task again after the next
 * barrage's interval. The showSet and hideSet fields always hold the latest animations so that
 * setBarrages and detaching can stop them.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.Barrage;

import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BarrageView extends FrameLayout {

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list from the last setBarrages call, read by the task and the hide listener through
     * currentIndex.
     */
    List<Barrage> barrages;
    /**
     * 每条弹幕的显示时长
     */
    int displayDelay = 2000;
    /**
     * 动画显示时长
     */
    private int showDuration = 300;
    /**
     * 动画隐藏时长
     */
    private int hideDuration = 500;

    /**
     * 弹幕初始的Y坐标，也是隐藏时上移的距离
     */
    private int slideDistance;
    /**
     * 弹幕出现时下移到的位置
     */
    private int startOffsetY;
    /**
     * Only the most recent sets are kept, because each task run and each show end replace them.
     */
    AnimatorSet showSet, hideSet;

    /**
     * One Runnable is reused for every item and is reposted after each hide finishes.
     */
    BarrageShowTask nextTask;

    int currentIndex = 0;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending task so nothing is inflated into a detached view.
        removeCallbacks(nextTask);
        if (showSet != null) {
            // Listeners are removed before end(), because end() fires onAnimationEnd, which would
            // otherwise start the hide set or post the next task.
            showSet.removeAllListeners();
            showSet.end();
        }
        if (hideSet != null) {
            hideSet.removeAllListeners();
            hideSet.end();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Derived from the laid-out height. For a 300 px view, slideDistance is 30 and
        // startOffsetY is 20: the item starts at translationY 30, rises to 20 while fading in, and
        // leaves at -30.
        slideDistance = (bottom - top) / 10;
        startOffsetY = slideDistance * 2 / 3;
    }

    public void setBarrages(ArrayList<Barrage> barrages) {
        if (nextTask != null) {
            removeCallbacks(nextTask);
            nextTask = null;
        }
        if (showSet != null) {
            showSet.cancel();
        }
        if (hideSet != null) {
            hideSet.cancel();
        }
        nextTask = new BarrageShowTask();
        this.barrages = barrages;
        currentIndex = 0;
        if (this.barrages.size() > 0) {
            // interval is multiplied by 1000, so it is read as seconds; an interval of 3 delays
            // the first item by 3000 ms.
            postDelayed(nextTask, this.barrages.get(currentIndex).interval * 1000);
        }
    }

    class BarrageShowTask implements Runnable {
        @Override
        public void run() {
            // Guards against an index past the end, for example when the list has been emptied.
            if (currentIndex >= barrages.size()) {
                return;
            }
            Barrage b = barrages.get(currentIndex);
            final LinearLayout barrageItem = (LinearLayout) LayoutInflater.from(BarrageView.this.getContext())
                    .inflate(R.layout.barrage_item, null);
            // Every item is 36 dp tall; the corner radius below is half of that, which gives round
            // ends.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPxOrZero(getContext(), 36));
            barrageItem.setLayoutParams(params);
            barrageItem.setY(slideDistance);
            barrageItem.setAlpha(0f);

            GradientDrawable drawable = new GradientDrawable();
            // 160 of 255 makes the black background partly see-through.
            drawable.setAlpha(160);
            drawable.setColor(Color.BLACK);
            drawable.setCornerRadius(params.height / 2);
            barrageItem.setBackground(drawable);

            ((TextView) barrageItem.findViewById(R.id.barrage_content)).setText(b.content);
            SimpleDraweeView avatar = (SimpleDraweeView) barrageItem.findViewById(R.id.barrage_avatar);
            avatar.setImageURI(Uri.parse(b.cover));

            BarrageView.this.addView(barrageItem);

            // Each single-value ObjectAnimator starts from the property's current value, which is
            // alpha 0 and translationY slideDistance set above.
            ObjectAnimator showAlpha = ObjectAnimator.ofFloat(barrageItem, "alpha", 1f).setDuration(showDuration);
            ObjectAnimator hideAlpha = ObjectAnimator.ofFloat(barrageItem, "alpha", 0f).setDuration(hideDuration);

            ObjectAnimator showTranslate = ObjectAnimator.ofFloat(barrageItem, "translationY", startOffsetY).setDuration(showDuration);
            ObjectAnimator hideTranslate = ObjectAnimator.ofFloat(barrageItem, "translationY", -slideDistance).setDuration(hideDuration);

            showSet = new AnimatorSet();
            showSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    hideSet = new AnimatorSet();
                    hideSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // A cancelled hide removes the item without advancing the queue.
                            BarrageView.this.removeView(barrageItem);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            barrageItem.clearAnimation();
                            BarrageView.this.removeView(barrageItem);
                            // The index advances only after the item has fully hidden, so items
                            // never overlap. Each item takes 300 + 2000 + 500 = 2800 ms before the
                            // next interval starts.
                            currentIndex++;
                            if (currentIndex < barrages.size()) {
                                postDelayed(nextTask, barrages.get(currentIndex).interval * 1000);
                            }
                        }
                    });
                    hideSet.play(hideAlpha).with(hideTranslate);
                    // The item stays fully visible for displayDelay, 2000 ms, before the hide
                    // begins.
                    hideSet.setStartDelay(displayDelay);
                    hideSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    BarrageView.this.removeView(barrageItem);
                }
            });
            showSet.play(showAlpha).with(showTranslate);
            showSet.start();
        }
    }
}
