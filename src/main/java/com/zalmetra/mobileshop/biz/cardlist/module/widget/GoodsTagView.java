/*
 * Shows a dated banner image with goods cards laid over it, marking each item's spot with a dot
 * and a two-part leader line to its card. setContentWidth sets the area the cards are positioned
 * in and must run before setModule, which fills the date header and lays out card views by
 * relative coordinates, reusing old ones. dispatchDraw paints dots and lines over the children
 * using radius and linePercent. On attach, a module not yet marked visible plays a dot pulse, line
 * growth and card fade-in in order, and a finished run marks the module visible so later attaches
 * show the end state at once.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.home.block.TimedBannerModule;
import app.goods3.GoodsCard;
import app.security.TextSpans;
import app.util3.ViewUtils;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.RatioFrameLayout;
import com.zalmetra.mobileshop.R;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

public class GoodsTagView extends RatioFrameLayout {
    /**
     * Must be set through setModule before the view draws or attaches, since both dereference it.
     */
    TimedBannerModule goodsModule;

    private NetImageView image;
    private TextView monthView;
    private TextView dayView;

    /**
     * Content area used to turn relative card coordinates into margins; zero until setContentWidth
     * runs.
     */
    private int contentWidth;
    private int contentHeight;
    private int radius = ViewUtils.dpToPxOrZero(getContext(), 3);
    /**
     * Fraction of the leader-line animation, 0 to 1; the first half draws the slanted segment and
     * the second half the horizontal one.
     */
    private float linePercent = 0;
    private AnimatorSet animatorSet;

    private Paint circlePaint = new Paint();
    private Paint linePaint = new Paint();
    private LinkedList<View> recycledViews = new LinkedList<>();

    public GoodsTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GoodsTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setGoodsAlpha(int alpha) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(alpha);
        }
    }

    /**
     * ObjectAnimator finds this public setter by the name "linePercent" through reflection, so
     * renaming or stripping it breaks the animation.
     */
    @Keep
    public void setLinePercent(float linePercent) {
        this.linePercent = linePercent;
        invalidate();
    }

    /**
     * Target of the "radius" ObjectAnimator in onAttachedToWindow, found by name through
     * reflection like setLinePercent; invalidate repaints the dots.
     */
    @Keep
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setContentWidth(int width) {
        // Cards are positioned inside the width minus 30dp, with height set to width / 0.76; if
        // 30dp is 90 px, a 1080 px width gives 990 by 1302.
        contentWidth = width - ViewUtils.dpToPxOrZero(getContext(), 15 + 15);
        contentHeight = (int) (contentWidth / 0.76f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the dots and lines on top of the child views.
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        circlePaint.setAntiAlias(true);
        for (GoodsCard card : goodsModule.items) {
            // Positions are fractions of the view size, so x 0.25 on a 400 px wide view puts the
            // dot at 100.
            float cx = width * card.goodsPosition.x;
            float cy = height * card.goodsPosition.y;

            float tx = width * card.cardLinePosition.x;
            float ty = height * card.cardLinePosition.y;
            // A translucent dark circle of twice the radius sits under a white dot of the radius
            // itself.
            circlePaint.setARGB(64, 25, 25, 25);
            canvas.drawCircle(width * card.goodsPosition.x, height * card.goodsPosition.y, radius * 2, circlePaint);
            circlePaint.setARGB(255, 255, 255, 255);
            canvas.drawCircle(cx, cy, radius, circlePaint);
            linePaint.setColor(Color.WHITE);
            linePaint.setStrokeWidth(ViewUtils.dpToPxOrZero(getContext(), 1));

            linePaint.setShadowLayer(3f, 3f, 3f, Color.GRAY);
            // The line bends at the horizontal midpoint: from a dot at (100, 200) to a card end at
            // (300, 100), linePercent 0.25 reaches (150, 150), 0.5 reaches the bend (200, 100),
            // and 0.75 adds a flat segment from 200 to 250.
            float mx = (cx - tx) / 2.0f + tx;
            int mc = (int) mx;
            canvas.drawLine(cx, cy, cx + Math.min(linePercent * 2, 1) * (mc - cx), cy + Math.min(linePercent * 2, 1) * (ty - cy), linePaint);
            if (linePercent >= 0.5) {
                canvas.drawLine(mx, ty, mc + Math.min((linePercent - 0.5f) * 2, 1) * (tx - mc), ty, linePaint);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int startRadius = ViewUtils.dpToPxOrZero(getContext(), 3);
        int endRadius = ViewUtils.dpToPxOrZero(getContext(), 5);
        // These are the end values; a module already marked visible keeps them and only makes its
        // cards opaque.
        radius = startRadius;
        linePercent = 1;

        AnimatorSet goodsAnimSet = new AnimatorSet();
        // Loops start at child 1 because child 0 is not treated as a goods card, here or in
        // setModule.
        if (goodsModule.visible) {
            for (int i = 1; i < getChildCount(); i++) {
                getChildAt(i).setAlpha(1.0f);
            }
            return;
        }
        // Starting from radius 0 and linePercent 0 hides dots and lines until their animations
        // run.
        radius = 0;
        linePercent = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View goodsItem = getChildAt(i);
            goodsItem.setAlpha(0.0f);
            // Each fade is added with play and no ordering, so all cards fade in together over the
            // 400 ms set on the group.
            goodsAnimSet.play(ObjectAnimator.ofFloat(goodsItem, "alpha", 0.0f, 1.0f));
        }
        goodsAnimSet.setDuration(400L);
        animatorSet = new AnimatorSet();
        ObjectAnimator radiusAnim = ObjectAnimator.ofInt(this, "radius", startRadius, endRadius, startRadius);
        radiusAnim.setDuration(400L);
        radiusAnim.setStartDelay(1000L);
        ObjectAnimator lineAnimator = ObjectAnimator.ofFloat(this, "linePercent", 0.0f, 1.0f);
        lineAnimator.setDuration(400L);
        // Runs in order: a 1000 ms delay, then a 400 ms pulse from 3dp to 5dp and back, the line
        // drawing for 400 ms, then the card fade for 400 ms, about 2.2 s in total.
        animatorSet.playSequentially(radiusAnim, lineAnimator, goodsAnimSet);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // cancel() also delivers onAnimationEnd, so this flag keeps a cancelled run from
            // marking the module visible.
            boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled) {
                    goodsModule.visible = true;
                }
            }
        });
        animatorSet.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling leaves goodsModule.visible false, so the next attach replays the whole
        // animation.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = (NetImageView) findViewById(R.id.netImage);
        monthView = (TextView) findViewById(R.id.month);
        dayView = (TextView) findViewById(R.id.day);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Child views of one goods card, kept as the card view's tag so reuse skips the lookups.
     */
    class GoodsItemHolder {
        TextView nameView;
        TextView priceView;
        NetImageView image;
        NetImageView topRightImage;
        NetImageView bottomLeftImage;
        String badge;
    }

    public void setModule(TimedBannerModule mModule) {
        goodsModule = mModule;
        image.setImageURI(goodsModule.bgImg);
        // 更新头部记录日期
        String month;
        // Both the month and the day come from showTime.
        long now = goodsModule.showTime;
        // showTime is read as epoch milliseconds in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        switch (calendar.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                month = "Jan";
                break;
            case Calendar.FEBRUARY:
                month = "Feb";
                break;
            case Calendar.MARCH:
                month = "Mar";
                break;
            case Calendar.APRIL:
                month = "Apr";
                break;
            case Calendar.MAY:
                month = "May";
                break;
            case Calendar.JUNE:
                month = "Jun";
                break;
            case Calendar.JULY:
                month = "Jul";
                break;
            case Calendar.AUGUST:
                month = "Aug";
                break;
            case Calendar.SEPTEMBER:
                month = "Sep";
                break;
            case Calendar.OCTOBER:
                month = "Oct";
                break;
            case Calendar.NOVEMBER:
                month = "Nov";
                break;
            case Calendar.DECEMBER:
                month = "Dec";
                break;
            default:
                month = "";
                break;
        }
        // Month abbreviations are fixed English text with a trailing dot, e.g. Mar., whatever the
        // device language.
        monthView.setText(String.format(Locale.ENGLISH, "%s.", month));
        long time = goodsModule.showTime;
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time);
        int day = calendar1.get(Calendar.DAY_OF_MONTH);
        dayView.setText(String.valueOf(day));

        // 更新商品列表，包含商品坐标
        // 回收老的商品View
        for (int i = 1; i < getChildCount(); i++) {
            // Each goods card view from child 1 on goes into the pool while still attached, so
            // reused views keep their place and only get new layout params.
            View childAt = getChildAt(i);
            recycledViews.add(childAt);
        }
        for (int i = 0; i < goodsModule.items.size(); i++) {
            GoodsCard goodsCard = goodsModule.items.get(i);
            View itemView;
            // 从回收View池中重用View
            GoodsItemHolder holder;
            if (recycledViews.size() > 0) {
                // Pool entries are taken oldest first; an entry removed by an earlier call has no
                // parent and is added back.
                itemView = recycledViews.removeFirst();
                holder = (GoodsItemHolder) itemView.getTag();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemView.getLayoutParams();
                // Margins scale the card's relative position by the content area: position (0.5,
                // 0.2) in 990 by 1302 gives left 495 and top 260; width is 31.5% of contentWidth,
                // 311 px here.
                layoutParams.leftMargin = (int) (goodsCard.cardPosition.x * contentWidth);
                layoutParams.topMargin = (int) (goodsCard.cardPosition.y * contentHeight);
                layoutParams.width = (int) ((contentWidth) * 0.315);

                if (itemView.getParent() == null) {
                    addView(itemView, layoutParams);
                } else {
                    itemView.setLayoutParams(layoutParams);
                }
                // A card whose x equals its line end's x pivots on its left edge, and any other
                // card on its right edge.
                itemView.setPivotX(goodsCard.cardPosition.x == goodsCard.cardLinePosition.x ? 0 : layoutParams.width);
            } else {
                // 创建新的View
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.module_goods_tag_item, this, false);
                holder = new GoodsItemHolder();
                holder.nameView = (TextView) itemView.findViewById(R.id.goodsName);
                holder.priceView = (TextView) itemView.findViewById(R.id.price);
                holder.image = (NetImageView) itemView.findViewById(R.id.netImage);
                holder.topRightImage = (NetImageView) itemView.findViewById(R.id.goods_top_right);
                holder.bottomLeftImage = (NetImageView) itemView.findViewById(R.id.goods_bottom_left);
                itemView.setTag(holder);
                itemView.setOnClickListener(new GoodsTagClickListener(this));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemView.getLayoutParams();
                layoutParams.leftMargin = (int) (goodsCard.cardPosition.x * contentWidth);
                layoutParams.topMargin = (int) (goodsCard.cardPosition.y * contentHeight);
                layoutParams.width = (int) ((contentWidth) * 0.315);
                itemView.setLayoutParams(layoutParams);
                addView(itemView, layoutParams);
            }
            holder.nameView.setText(goodsCard.slogan);
            holder.priceView.setText(TextSpans.toPlainText(goodsCard.finalPrice));
            holder.image.setImageURI(goodsCard.imgMiddle);
            holder.topRightImage.setImageURI(goodsCard.rightCornerImg);
            holder.bottomLeftImage.setImageURI(goodsCard.actIco);
            holder.badge = goodsCard.action;
        }
        // 移除多余的商品View
        for (View view : recycledViews) {
            // Views left in the pool are taken off the screen but stay in the list, so a later
            // setModule call reuses them first.
            removeView(view);
        }
        invalidate();
    }
}
