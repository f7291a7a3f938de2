/*
 * Shows barrage bubbles one at a time. Each bubble fades in while moving, stays for holdDuration,
 * fades out moving upward, and is removed; the next one is then posted after its own interval.
 * setBarrages clears any running chain and starts a new one. BarrageSpawner builds and animates
 * the bubble at currentIndex, and the exit set's end listener advances currentIndex and reposts
 * the spawner. The motion offsets come from onLayout, so they stay zero until the view has been
 * laid out. Detaching removes the pending spawn and ends both animators with their listeners
 * removed, which stops the chain.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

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
import com.zalmetra.mobileshop.protocol.net.goods.detail.Barrage;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class BarrageView extends FrameLayout {
    /**
     * Milliseconds a bubble stays fully visible before its exit starts; enter and exit durations
     * are also in milliseconds.
     */
    int holdDuration;
    private int enterDuration;
    private int exitDuration;

    private int height;
    private int rowOffset;
    private int riseDistance;

    int currentIndex;
    List<Barrage> barrages;

    AnimatorSet enterAnimator;
    AnimatorSet exitAnimator;

    BarrageSpawner spawnTask;

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        holdDuration = 2000;
        enterDuration = 300;
        exitDuration = 500;

        currentIndex = 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        height = bottom - top;
        // For a height of 300 px, rowOffset is 30 and riseDistance is 2 * 30 / 3 = 20. A bubble
        // starts at y 30, moves to translationY 20 on entry and to -30 on exit.
        rowOffset = height / 10;
        riseDistance = 2 * rowOffset / 3;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a spawn that is still waiting on its delay.
        removeCallbacks(spawnTask);

        if (enterAnimator != null) {
            // Listeners are removed before end(); otherwise ending the entry would start the exit,
            // and ending the exit would post another spawn.
            enterAnimator.removeAllListeners();
            enterAnimator.end();
        }

        if (exitAnimator != null) {
            exitAnimator.removeAllListeners();
            exitAnimator.end();
        }
    }

    public void setBarrages(ArrayList<Barrage> barrages) {
        // Stops the old chain first. Cancelling the animators triggers their onAnimationCancel,
        // which marks them cancelled and removes the visible bubble.
        if (spawnTask != null) {
            removeCallbacks(spawnTask);
            spawnTask = null;
        }

        if (enterAnimator != null) {
            enterAnimator.cancel();
        }

        if (exitAnimator != null) {
            exitAnimator.cancel();
        }

        spawnTask = new BarrageSpawner();
        this.barrages = barrages;
        // The new list always starts from its first entry.
        currentIndex = 0;

        scheduleNext();
    }

    private void scheduleNext() {
        // An empty list schedules nothing. Otherwise the first bubble waits interval seconds, so
        // an interval of 2 posts it after 2000 ms.
        if (barrages.size() > 0) {
            Barrage barrage = barrages.get(currentIndex);

            postDelayed(spawnTask, barrage.interval * 1000);
        }
    }

    final class BarrageSpawner implements Runnable {
        @Override
        public final void run() {
            // Guards against an index past the end, for example after the list was replaced.
            if (currentIndex < barrages.size()) {
                final Barrage barrage = barrages.get(currentIndex);

                // Inflated without a parent, so the layout params are set explicitly on the next
                // lines.
                final LinearLayout barrageCell= (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.barrage_item, null);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, UiUtil.dpToPx(getContext(), 36));
                barrageCell.setLayoutParams(layoutParam);
                barrageCell.setY(rowOffset);
                barrageCell.setAlpha(0);

                GradientDrawable bgDrawable = new GradientDrawable();
                // 160 of 255 makes the black background partly see-through.
                bgDrawable.setAlpha(160);
                bgDrawable.setColor(Color.BLACK);
                // Half of the 36 dp height as corner radius gives the bubble fully rounded ends.
                bgDrawable.setCornerRadius(layoutParam.height >> 1);
                barrageCell.setBackground(bgDrawable);

                TextView barrageText = (TextView) barrageCell.findViewById(R.id.barrage_content);
                barrageText.setText(barrage.content);
                SimpleDraweeView barragePortrait = (SimpleDraweeView) barrageCell.findViewById(R.id.barrage_avatar);
                barragePortrait.setImageURI(Uri.parse(barrage.cover));

                addView(barrageCell);

                ObjectAnimator enterFade = ObjectAnimator.ofFloat(barrageCell, "alpha", 1f);
                enterFade.setDuration(enterDuration);

                final ObjectAnimator exitFade = ObjectAnimator.ofFloat(barrageCell, "alpha", 0f);
                exitFade.setDuration(exitDuration);

                ObjectAnimator enterMove = ObjectAnimator.ofFloat(barrageCell, "translationY", (float) riseDistance);
                enterMove.setDuration(enterDuration);

                final ObjectAnimator exitMove = ObjectAnimator.ofFloat(barrageCell, "translationY", (float) -rowOffset);
                exitMove.setDuration(exitDuration);

                // Fade in while rising, hold, then fade out upwards and schedule the next barrage
                enterAnimator = new AnimatorSet();
                enterAnimator.addListener(new AnimatorListenerAdapter() {
                    // AnimatorSet calls onAnimationEnd after onAnimationCancel as well, so this
                    // flag stops a cancelled entry from starting the exit stage.
                    private boolean cancelled;

                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        if (cancelled) {
                            return;
                        }
                        exitAnimator = new AnimatorSet();
                        exitAnimator.addListener(new AnimatorListenerAdapter() {
                            private boolean cancelled;

                            @Override
                            public final void onAnimationEnd(Animator animation) {
                                if (cancelled) {
                                    return;
                                }
                                // Once the bubble is off screen it is removed before the index
                                // moves on. After the last entry nothing more is posted, so the
                                // sequence runs once and does not loop.
                                barrageCell.clearAnimation();
                                removeView(barrageCell);

                                currentIndex++;
                                if (currentIndex < barrages.size()) {
                                    postDelayed(spawnTask, barrages.get(currentIndex).interval * 1000);
                                }
                            }

                            @Override
                            public final void onAnimationCancel(Animator animation) {
                                cancelled = true;
                                removeView(barrageCell);
                            }
                        });
                        exitAnimator.play(exitFade).with(exitMove);
                        // The exit waits holdDuration (2000 ms by default) after the entry
                        // finishes.
                        exitAnimator.setStartDelay(holdDuration);
                        exitAnimator.start();
                    }

                    @Override
                    public final void onAnimationCancel(Animator animation) {
                        cancelled = true;
                        removeView(barrageCell);
                    }
                });
                enterAnimator.play(enterFade).with(enterMove);
                enterAnimator.start();
            }
        }
    }
}
