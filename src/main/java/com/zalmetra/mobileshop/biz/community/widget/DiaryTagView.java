/*
 * Draws a goods anchor marker on a diary photo: a dot with a dark halo, one to three white labels
 * each above a thin line that runs right from the dot, and optionally a cart icon at the end of
 * the last line. setData supplies the anchor and its tags and requests layout. onMeasure sizes the
 * view to the widest label and the stacked rows, onLayout fixes the dot centre, and onDraw places
 * everything relative to that centre. getLeftOffset and getTopOffset place the view inside a
 * parent from the anchor's percent coordinates, and toPercentX and toPercentY map the dot centre
 * back to percentages.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.heytap.mcssdk.ShopUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryAnchor;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryTag;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.util3.ViewUtils;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游记商品标签及标记点
 */
public class DiaryTagView extends View {
    /**
     * Starts empty and is replaced only together with anchor in setData, so anchor is non-null
     * whenever tags has entries; the measuring methods rely on this.
     */
    private List<DiaryTag> tags;
    private Paint textPaint;
    private Paint fillPaint;
    private Paint haloPaint;
    private DiaryAnchor anchor;

    /**
     * The sizes below are pixels converted from dp in the constructor. rectHeight is the thickness
     * of the lines, and baselineOffset is the gap between a line and the text above it.
     */
    private final int padding;
    private final int textPadding;
    private final int marginRight;
    private final int baselineOffset;
    private final float rectHeight;

    private final int dotRadius;
    private final int outerRadius;
    private int textColor = Color.WHITE;

    /**
     * The dot centre is set in onLayout and read by onDraw and the percent methods, so before the
     * first layout those see zero.
     */
    private float centerX, centerY;

    /**
     * Read once after the text size is set. top is negative and bottom positive relative to the
     * baseline, so bottom - top is the full text height.
     */
    final Paint.FontMetrics fontMetrics;
    private final int itemSpacing;
    private boolean showCart;
    private Bitmap cartIcon;

    public DiaryTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tags = new ArrayList<>();
        textPaint = new Paint();
        fillPaint = new Paint();
        haloPaint = new Paint();
        dotRadius = ViewUtils.dpToPxOrZero(context, 3);
        outerRadius = ViewUtils.dpToPxOrZero(context, 5);
        padding = ViewUtils.dpToPxOrZero(context, 5);
        int textSize = ViewUtils.dpToPxOrZero(context, 12);
        textPadding = ViewUtils.dpToPxOrZero(context, 15);
        marginRight = ViewUtils.dpToPxOrZero(context, 3);
        baselineOffset = ViewUtils.dpToPxOrZero(context, 2);
        rectHeight = ViewUtils.dpToPxOrZero(context, 1);

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setShadowLayer(ViewUtils.dpToPxOrZero(context, 3), ViewUtils.dpToPxOrZero(context, 2), ViewUtils.dpToPxOrZero(context, 2), Color.BLACK);
        fontMetrics = textPaint.getFontMetrics();

        haloPaint.setARGB(64, 0, 0, 0);
        fillPaint.setColor(textColor);
        itemSpacing = ViewUtils.dpToPxOrZero(context, 30);

        // Decoded once; its width and height feed the content size and the icon's drawing
        // position.
        cartIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_diary_add_cart);
    }

    /**
     * Treats y as the lowest point of the text and returns the baseline for it, so descenders end
     * exactly at y.
     */
    private float toBaseline(float y) {
        return y - fontMetrics.bottom;
    }

    /**
     * Gives the baseline minus half the text height; onDraw uses it to centre the cart icon
     * vertically on the last label.
     */
    private float toCenteredBaseline(float y) {
        return y - (fontMetrics.bottom - fontMetrics.top) / 2;
    }

    /**
     * 返回 内容高度
     */
    private int getContentHeight() {
        int count = tags.size();
        int textHeight = getTextHeight();
        int height;
        // One tag puts the line at the bottom with the halo radius below it. More tags stack rows
        // itemSpacing apart, so three tags add 2 * itemSpacing.
        if (count == 1) {
            height = (int) (rectHeight + baselineOffset + textHeight + outerRadius + 2);
        } else {
            height = (int) (rectHeight + baselineOffset + textHeight + (count - 1) * itemSpacing + 2);
        }
        // Half the icon height is reserved whenever the goods has an id, whether or not showCart
        // is set.
        if (anchor.goods != null && !StringUtils.isEmpty(anchor.goods.goodsId)) {
            height += cartIcon.getHeight() / 2;
        }
        return height;
    }

    private int getTextHeight() {
        return (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    private int getContentWidth() {
        int count = tags.size();
        float maxWidth = 0;
        for (int i = 0; i < count; i++) {
            String text = tags.get(i).code;
            int itemWidth = (int) textPaint.measureText(text);
            // Only the last label gets the icon width added, because the icon is drawn at the end
            // of the last line.
            if (i == (count - 1) && anchor.goods != null && !StringUtils.isEmpty(anchor.goods.goodsId)) {
                itemWidth += cartIcon.getWidth();
            }
            maxWidth = Math.max(maxWidth, itemWidth);
        }
        // Width is left padding plus halo radius (the dot centre), then the gap to the text, the
        // widest label and the right margin.
        return (int) (padding + outerRadius + textPadding + maxWidth + marginRight);
    }

    /**
     * 返回position对应的百位比单位为X
     *
     * @param length 父view的宽度
     * @return 百分比
     */
    public int toPercentX(int length, int left) {
        // The cast applies to the sum, and the division is integer division: with length 1000,
        // left 400 and centerX 10, the result is 410 * 100 / 1000 = 41.
        return (int) (left + centerX) * 100 / length;
    }

    public int getLeftOffset(int width) {
        // At density 1 in a 1000 px parent with posX 50: 500 - 10 = 490. With content 600 wide,
        // 490 + 600 > 1000, so the offset becomes 400 and the view stays inside the right edge;
        // negative results clamp to 0.
        int offset = (int) ((float) width * anchor.posX / 100) - padding - padding;
        if (getContentWidth() + offset > width) {
            offset = width - getContentWidth();
        }
        return offset < 0 ? 0 : offset;
    }

    /**
     * 返回position对应的百位比单位为Y
     *
     * @param length 父view的高度
     * @return 百分比，
     */
    public int toPercentY(int length, int top) {
        return (int) (centerY + top) * 100 / length;
    }

    /**
     * 可见范围
     */
    public int getTopOffset(int height) {
        int contentHeight = getContentHeight();
        // Centres the content on posY, pulls it up if it would pass the bottom, then clamps it at
        // 0. For example, height 800, posY 50 and content 100 give 400 - 50 = 350.
        int offset = (int) ((float) height * anchor.posY / 100) - (contentHeight / 2);
        if (offset + contentHeight > height) {
            offset = height - contentHeight;
        }
        return offset < 0 ? 0 : offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tags.size();
        // Single tag: a horizontal line through the dot's centre, with the label just above it.
        if (count == 1) {
            String text = tags.get(0).code;
            float textWidth = textPaint.measureText(text);
            float top = centerY - rectHeight / 2;
            float right = centerX + textPadding + textWidth + marginRight;
            canvas.drawRect(centerX, top, right, centerY + rectHeight / 2, fillPaint);
            canvas.drawCircle(centerX, centerY, outerRadius, haloPaint);
            canvas.drawCircle(centerX, centerY, dotRadius, fillPaint);

            float baseline = top - baselineOffset;
            // Labels start at a fixed x of textPadding + dotRadius. Their baseline is lifted so
            // that the text ends baselineOffset above the line.
            canvas.drawText(text, textPadding + dotRadius, toBaseline(baseline), textPaint);
            // The icon is drawn only when showCart is set and ShopUtils allows the anchor's goods
            // to be added; it starts at the line's right end.
            if (showCart && ShopUtils.canAddToCart(anchor.goods)) {
                canvas.drawBitmap(cartIcon, right, toCenteredBaseline(baseline) - cartIcon.getHeight() / 2, fillPaint);
            }
        } else if (count == 2) {
            String text2 = tags.get(0).code;
            String text3 = tags.get(1).code;
            canvas.drawRect(centerX - rectHeight / 2, centerY - itemSpacing / 2, centerX + rectHeight / 2, centerY + itemSpacing / 2, fillPaint);
            canvas.drawCircle(centerX, centerY, outerRadius, haloPaint);
            canvas.drawCircle(centerX, centerY, dotRadius, fillPaint);

            float top2 = centerY - itemSpacing / 2;
            float textWidth2 = textPaint.measureText(text2);
            float right2 = centerX + textPadding + textWidth2 + marginRight;
            canvas.drawRect(centerX, top2, right2, top2 + rectHeight, fillPaint);
            canvas.drawText(text2, textPadding + dotRadius, toBaseline(top2 - baselineOffset), textPaint);

            float top3 = centerY + itemSpacing / 2 - rectHeight;
            float textWidth3 = textPaint.measureText(text3);
            float right3 = centerX + textWidth3 + textPadding + marginRight;
            canvas.drawRect(centerX, top3, right3, top3 + rectHeight, fillPaint);
            float baseline = top3 - baselineOffset;
            canvas.drawText(text3, textPadding + dotRadius, toBaseline(baseline), textPaint);
            if (showCart && ShopUtils.canAddToCart(anchor.goods)) {
                canvas.drawBitmap(cartIcon, right3, toCenteredBaseline(baseline) - cartIcon.getHeight() / 2, fillPaint);
            }
        } else if (count == 3) {
            String text4 = tags.get(0).code;
            String text5 = tags.get(1).code;
            String text6 = tags.get(2).code;
            canvas.drawRect(centerX - rectHeight / 2, centerY - itemSpacing, centerX + rectHeight / 2, centerY + itemSpacing, fillPaint);
            canvas.drawCircle(centerX, centerY, outerRadius, haloPaint);
            canvas.drawCircle(centerX, centerY, dotRadius, fillPaint);

            float top4 = centerY - itemSpacing;
            float textWidth4 = textPaint.measureText(text4);
            float right4 = centerX + textPadding + textWidth4 + marginRight;
            canvas.drawRect(centerX, top4, right4, top4 + rectHeight, fillPaint);

            canvas.drawText(text4, textPadding + dotRadius, toBaseline(top4 - baselineOffset), textPaint);

            float top5 = centerY - rectHeight / 2;
            float textWidth5 = textPaint.measureText(text5);
            float right5 = centerX + textWidth5 + textPadding + marginRight;
            canvas.drawRect(centerX, top5, right5, top5 + rectHeight, fillPaint);
            canvas.drawText(text5, textPadding + dotRadius, toBaseline(top5 - baselineOffset), textPaint);

            float top6 = centerY + itemSpacing - rectHeight;
            float textWidth6 = textPaint.measureText(text6);
            float right6 = centerX + textWidth6 + textPadding + marginRight;
            canvas.drawRect(centerX, top6, right6, top6 + rectHeight, fillPaint);
            float baseline = top6 - baselineOffset;
            canvas.drawText(text6, textPadding + dotRadius, toBaseline(baseline), textPaint);
            if (showCart && ShopUtils.canAddToCart(anchor.goods)) {
                canvas.drawBitmap(cartIcon, right6, toCenteredBaseline(baseline) - cartIcon.getHeight() / 2, fillPaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Matches the first two terms of getContentWidth, so the dot is padding plus one halo
        // radius from the left.
        centerX = outerRadius + padding;
        int textHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        int count = tags.size();
        int fullHeight = bottom - top;
        // With one tag the dot sits one halo radius above the bottom. Otherwise it is placed at
        // (fullHeight + baselineOffset + textHeight) / 2 using integer arithmetic.
        if (count == 1) {
            centerY = fullHeight - outerRadius;
        } else {
            centerY = (fullHeight + baselineOffset + textHeight) / 2;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no tags the view takes no space. This also keeps getContentWidth and
        // getContentHeight from reading anchor before setData has run.
        if (tags.size() <= 0) {
            setMeasuredDimension(0, 0);
        } else {
            int width = getContentWidth();
            int height = getContentHeight();
            width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            setMeasuredDimension(width, height);
        }
    }

    public void setData(DiaryAnchor anchor) {
        // A null anchor, or one without a tag list, is ignored and the previous data stays.
        // requestLayout re-runs measure and layout so the size and dot centre follow the new tags.
        if (anchor != null && anchor.tags != null) {
            this.anchor = anchor;
            this.tags = anchor.tags;
            requestLayout();
        }
    }

    /**
     * Does not invalidate the view, so the change shows on the next draw.
     */
    public void setShowCart(boolean showCart) {
        this.showCart = showCart;
    }
}
