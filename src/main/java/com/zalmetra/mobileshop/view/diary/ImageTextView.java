/*
 * Draws text that wraps around an image at its top-left corner. Lines that fit beside the image go
 * in the space to its right, and the rest runs full width underneath. onMeasure builds two
 * StaticLayouts through layoutText and caches them, measureTextHeight sums their heights, and
 * dispatchDraw paints them over the child views. onTouchEvent maps a tap to the matching layout so
 * ClickableSpans respond. When the image is hidden, all text goes into the lower layout.
 */
package com.zalmetra.mobileshop.view.diary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

public class ImageTextView extends FrameLayout {
    /**
     * Extra spacing of 0.5dp, in pixels, added to each line of the beside-image layout;
     * bottomSpacing does the same for the layout below.
     */
    private final float topSpacing;
    private final float bottomSpacing;
    private Layout imageSideLayout;
    private Layout belowImageLayout;
    private final TextPaint textPaint;
    private SimpleDraweeView imageView;
    private CharSequence text;

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.topSpacing = UiUtil.dpToPx(this.getContext(), 0.5F);
        this.bottomSpacing = UiUtil.dpToPx(this.getContext(), 0.5F);
        this.inflate(context, R.layout.image_text, this);
        this.imageView = (SimpleDraweeView) this.findViewById(R.id.draweeView);
        this.textPaint = new TextPaint();
        this.textPaint.setColor(Color.BLUE);
        this.textPaint.setDither(true);
        this.textPaint.setAntiAlias(true);
        this.setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.text == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Children are measured only while the image is shown, so the image view gets its own
            // size before the text is placed beside it.
            if (this.imageView.isShown()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // The beside-image width and the image height come from the image's layout params, not
            // its measured size, so those params need fixed pixel values. With the image hidden,
            // the height is 0 and layoutText puts everything below.
            int w = widthSize - this.imageView.getLayoutParams().width;
            boolean imageShown = this.imageView.isShown();
            int imageHeight = this.imageView.isShown() ? this.imageView.getLayoutParams().height : 0;
            // Cached layouts are reused until setText or setTextSize clears imageSideLayout. If
            // either layout is null, this rebuilds on the next measure.
            if (this.imageSideLayout == null || this.belowImageLayout == null) {
                this.layoutText(w, imageHeight, widthSize);
            }

            int height;
            if (heightMode == MeasureSpec.EXACTLY) {
                height = heightSize;
            } else {
                height = this.measureTextHeight(imageShown, imageHeight);
                if (heightMode == MeasureSpec.AT_MOST) {
                    height = Math.min(height, heightSize);
                }
            }

            this.setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    // Splits the text into the part that flows beside the image and the part below it.
    private void layoutText(int w, int sideHeight, int belowWidth) {
        if (sideHeight > 0) {
            this.imageSideLayout = new StaticLayout(this.text, this.textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.2F, this.topSpacing, false);
            int lineCount = this.imageSideLayout.getLineCount();
            int lineIndex = this.imageSideLayout.getLineForVertical(sideHeight);
            boolean seperate = false;
            // When the line at sideHeight still fits, a split is needed only if more lines follow;
            // if it is the last line, all text stays beside the image and belowImageLayout is
            // null.
            if (this.imageSideLayout.getLineBottom(lineIndex) <= sideHeight) {
                if (lineIndex < lineCount - 1) {
                    seperate = true;
                }
            } else {
                --lineIndex;
                seperate = true;
            }

            int lineOffset = this.imageSideLayout.getLineEnd(lineIndex);
            if (seperate) {
                this.imageSideLayout = new StaticLayout(this.text.subSequence(0, lineOffset), this.textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.2F, this.topSpacing, false);
                this.belowImageLayout = new StaticLayout(this.text.subSequence(lineOffset, this.text.length()), this.textPaint, belowWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, this.bottomSpacing, false);
            } else {
                this.belowImageLayout = null;
            }
        } else {
            this.imageSideLayout = null;
            this.belowImageLayout = new StaticLayout(this.text, this.textPaint, belowWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, this.bottomSpacing, false);
        }

    }

    private int measureTextHeight(boolean imageShown, int imageHeight) {
        int textHeight = 0;
        if (!imageShown) {
            if (this.belowImageLayout != null) {
                int lineCount = this.belowImageLayout.getLineCount();
                // getLineTop(lineCount) is the bottom of the last line, that is the full text
                // height, raised to the suggested minimum height if smaller.
                int textLineTop = this.belowImageLayout.getLineTop(lineCount);
                textHeight = Math.max(textLineTop, this.getSuggestedMinimumHeight());
            }
        } else if (this.imageSideLayout != null) {
            textHeight = Math.max(imageHeight, this.imageSideLayout.getHeight());
            if (this.belowImageLayout != null) {
                textHeight += this.belowImageLayout.getHeight();
            }
        }

        return textHeight;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        boolean imageShown = this.imageView.isShown();
        int imageWidth = this.imageView.getWidth();
        int imageHeight = this.imageView.getHeight();
        // Offsets use the image view's actual size, so the text lines up with the measured layout
        // when the image is laid out at the size its layout params request.
        if (imageShown) {
            if (this.imageSideLayout != null) {
                canvas.save();
                canvas.translate(imageWidth, 0.0F);
                canvas.clipRect(0, 0, this.getWidth(), imageHeight);
                this.imageSideLayout.draw(canvas);
                canvas.restore();
            }

            if (this.belowImageLayout != null) {
                canvas.save();
                canvas.translate(0.0F, imageHeight);
                this.belowImageLayout.draw(canvas);
                canvas.restore();
            }
        } else if (this.belowImageLayout != null) {
            this.belowImageLayout.draw(canvas);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the up action (1, MotionEvent.ACTION_UP) is mapped to spans. Other actions go to
        // FrameLayout, which accepts the down event because the view is clickable, so the up event
        // arrives here.
        if (event.getAction() == 1) {
            boolean handled = false;
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (this.isImageShown()) {
                // A tap within the image band is shifted left by the image width and checked
                // against the side text, and taps on the image itself (negative x) are not
                // handled. Taps below the band are shifted up by the image height and checked
                // against the lower text.
                if (y <= this.getImageHeight()) {
                    int adjustedX = x - this.getImageWidth();
                    if (adjustedX < 0) {
                        return false;
                    }
                    handled = this.dispatchClickToLayout(this.imageSideLayout, adjustedX, y);
                    return handled;
                }

                y -= this.getImageHeight();
            }

            handled = this.dispatchClickToLayout(this.belowImageLayout, x, y);
            return handled;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setText(CharSequence text) {
        // Equal text returns early and keeps the cached layouts.
        if (this.text == null || !this.text.equals(text)) {
            this.text = text;
            this.imageSideLayout = null;
            this.requestLayout();
            this.invalidate();
        }

    }

    public CharSequence getText() {
        return this.text;
    }

    public void setTextColor(int color) {
        this.textPaint.setColor(color);
        this.invalidate();
    }

    public SimpleDraweeView getImageView() {
        return this.imageView;
    }

    public int getTextColor() {
        return this.textPaint.getColor();
    }

    public void setTextSize(float size) {
        Context c = this.getContext();
        Resources r = c == null ? Resources.getSystem() : c.getResources();
        // size is in dp (unit 1 is TypedValue.COMPLEX_UNIT_DIP) and is converted with the display
        // metrics; without a context, the system resources are used.
        float newTextSize = TypedValue.applyDimension(1, size, r.getDisplayMetrics());
        if (newTextSize != this.textPaint.getTextSize()) {
            this.textPaint.setTextSize(newTextSize);
            if (this.imageSideLayout != null || this.belowImageLayout != null) {
                this.imageSideLayout = null;
                this.requestLayout();
                this.invalidate();
            }
        }

    }

    private boolean isImageShown() {
        return this.imageView.isShown();
    }

    private int getImageWidth() {
        return this.imageView.getWidth();
    }

    private int getImageHeight() {
        return this.imageView.getHeight();
    }

    // Forwards a tap to the first ClickableSpan under the given point, if any.
    private boolean dispatchClickToLayout(Layout layout, int x, int y) {
        boolean handled = false;
        int lineNo;
        int offset;
        if (layout == null) {
            handled = false;
        } else {
            // The point is mapped to a line, then to the character offset nearest x on that line.
            // Only Spannable text is searched, and when several spans cover the offset, the first
            // one returned receives the click.
            lineNo = layout.getLineForVertical(y);
            offset = layout.getOffsetForHorizontal(lineNo, x);
            CharSequence text = layout.getText();
            if (text instanceof Spannable) {
                Spannable spannable = (Spannable) text;
                ClickableSpan[] links = spannable.getSpans(offset, offset, ClickableSpan.class);
                if (links.length != 0) {
                    links[0].onClick(this);
                    handled = true;
                }
            }
        }

        return handled;
    }
}
