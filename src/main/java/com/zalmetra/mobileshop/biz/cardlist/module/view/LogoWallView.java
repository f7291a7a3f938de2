/*
 * Shows a row of logo slots and, when the card has more logos than slots, swaps a random slot to
 * the next logo every few seconds. renderModule builds one LogoWallHolder per slot and fills the
 * slots from the front of a queue copied from data.logos. It prefetches the remaining logos into
 * Fresco's disk cache and posts message 0 after 3000 ms. handleMessage rotates one slot through
 * the queue, animates it and posts the next message, so the cycle continues until message 0 is
 * removed. That happens on detach, in onVisible, when the count is zero and before each
 * reschedule.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.LogoWallItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import app.home.block.LogoWallModule;
import app.card.PageCard;
import message.MessageCallback;
import message.MessageHandler;
import text.StringUtils;

public class LogoWallView extends ModuleView implements MessageCallback {
    private LogoWallModule data;
    private LinearLayout container;
    private int extraCount;
    private int count;

    /**
     * Queue of logos not currently in a slot. Render takes the first count entries off it, and
     * each rotation pushes a slot's logo to the tail and takes the head.
     */
    private LinkedList<LogoWallItem> items;
    /**
     * One holder per visible slot, in layout order; handleMessage indexes it with a random number
     * below count.
     */
    private ArrayList<LogoWallHolder> holders = new ArrayList<>();
    private MessageHandler handler11 = new MessageHandler(this);

    /**
     * Per-slot views plus the logo the slot currently holds; the holder is also stored as its item
     * view's tag.
     */
    class LogoWallHolder {
        private View itemView;
        LogoWallItem item;
        SimpleDraweeView image;
        SimpleDraweeView watermark;
        private ImageView shade;
    }

    public LogoWallView(Context context) {
        super(context, null);
    }

    @Override
    protected void renderModule(PageCard item) {
        data = (LogoWallModule) item;
        items = new LinkedList<>(data.logos);

        count = data.logoCount;
        // A zero logoCount hides the module and stops rotation. Returning here also keeps the
        // division by logoCount below and random.nextInt(count) in handleMessage from ever seeing
        // zero.
        if (count == 0) {
            handler11.removeMessages(0);
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Slots are rebuilt from scratch on every render, so old views and holders are discarded.
        this.container.removeAllViews();
        holders.clear();
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < count; i++) {
            View view = inflate(getContext(), R.layout.module_logo_wall_item, null);
            LogoWallHolder holder = new LogoWallHolder();
            holders.add(holder);
            holder.itemView = view;
            holder.image = (SimpleDraweeView) view.findViewById(R.id.module_logo_wall_image);
            holder.shade = (ImageView) view.findViewById(R.id.module_logo_wall_shade);
            holder.watermark = view.findViewById(R.id.module_logo_wall_water_mark);
            view.setTag(holder);

            // A single listener is created lazily and shared by all slots across renders.
            if (clickListener3 == null) {
                clickListener3 = new TagItemClickListener(this);
            }
            view.setOnClickListener(clickListener3);
            // A divider goes before every slot except the first, which gives logoCount - 1
            // one-pixel lines.
            if (i > 0 && this.data.showDivider) {
                View v = new View(getContext());
                layoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                this.container.addView(v, layoutParams);
            }
            int viewWidth = getModuleViewWidth();
            final int logoCount = this.data.logoCount;
            if (this.data.showDivider) {
                // Subtracts the dividers' pixels so the slots and lines fit the width. With a 1080
                // px width and 4 logos, 1077 / 4 gives 269 px per slot, and the 1 px remainder is
                // left over.
                viewWidth -= logoCount - 1;
            }
            int childWidth = viewWidth / logoCount;
            layoutParams = new LinearLayout.LayoutParams(childWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            this.container.addView(view, layoutParams);
        }

        // Negative when logoCount exceeds the number of logos; only a positive value starts the
        // rotation.
        extraCount = data.logos.size() - count;

        for (int i = 0; i < data.logos.size(); i++) {
            // Index i < count fills slot i from the head of the queue, so after this loop the
            // queue holds only the logos beyond the slots.
            if (i < count) {
                LogoWallHolder holder = holders.get(i);
                holder.item = items.removeFirst();
                holder.image.setImageURI(holder.item.img);
                if (!StringUtils.isEmpty(holder.item.watermark)) {
                    holder.watermark.setVisibility(VISIBLE);
                    holder.watermark.setImageURI(holder.item.watermark);
                } else {
                    holder.watermark.setVisibility(GONE);
                }
            }
            else {
                LogoWallItem item1 = data.logos.get(i);
                if (item1 != null) {
                    // Logos not yet on screen are fetched ahead to disk, so a later rotation to
                    // them can load from the cache.
                    Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(item1.img), getContext());
                }
            }
        }
        if (extraCount > 0) {
            // Clearing first keeps at most one pending rotation message when render runs again.
            handler11.removeMessages(0);
            handler11.sendEmptyMessageDelayed(0, 3000);
        }
        applyRatio();
    }

    private View.OnClickListener clickListener3;
    private Random random = new Random();

    @Override
    protected void createContentView(FrameLayout container) {
        this.container = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(this.container, layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler11.removeMessages(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the rotation stopped on detach, when a render scheduled one.
        if (count > 0 && extraCount > 0) {
            handler11.removeMessages(0);
            handler11.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Relies on count being above zero, which render and onAttachedToWindow check before
        // posting.
        int rand = random.nextInt(count);

        LogoWallHolder holder = holders.get(rand);
        // Example: with logos L0 to L4 and 3 slots, the queue starts as [L3, L4]. If slot 1 is
        // picked, L1 goes to the tail and the slot takes L3, leaving [L4, L1].
        items.add(holder.item);
        holder.item = items.removeFirst();

        // The slot collapses vertically over 500 ms while its shade fades in and out over 1000 ms.
        // The second scale starts only when the first ends and reopens the slot, and
        // ItemAnimationEndListener receives this holder when the collapse ends.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 0, 1);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(holder.shade, "alpha", 0, 1, 0);

        animator1.setDuration(500);
        animator2.setDuration(500);

        alphaAnimator.setDuration(1000);

        animator1.addListener(new ItemAnimationEndListener(this, holder));
        AnimatorSet set = new AnimatorSet();
        set.play(animator1).with(alphaAnimator).before(animator2);
        set.start();

        // The next delay is 4000 to 7000 ms. nextInt(6) % 4 gives 0 to 3, adding 3 gives 3 to 6
        // seconds, and one more second is added; a draw of 5 gives (1 + 3) * 1000 + 1000 = 5000
        // ms.
        handler11.sendEmptyMessageDelayed(0, (random.nextInt(6) % 4 + 3) * 1000 + 1000);
    }

    @Override
    public void onVisible() {
        // Cancels any pending rotation; nothing here posts a new one.
        handler11.removeMessages(0);
    }
}
