/*
 * Draws text that flows beside an image and then continues below it at full width, with clickable
 * spans in either part. onMeasure splits the text into two StaticLayouts: sideLayout, narrowed by
 * the image's layout width and cut at the last line that fits within the image's height, and
 * bottomLayout for the rest. dispatchDraw paints the child views first, then the side text right
 * of the image and the bottom text below it, and onTouchEvent maps a tap into the matching
 * layout's coordinates. setText and setTextSize clear sideLayout so the next measure pass rebuilds
 * both layouts.
 */
package com.zalmetra.orphan;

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

import app.util3.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;

public class ImageTextView extends FrameLayout {

    private CharSequence textContent;
    private SimpleDraweeView imageView;
    private final TextPaint textPaint;
    private Layout sideLayout;
    private Layout bottomLayout;
    private final float sideSpacing = ViewUtils.dpToPx(getContext(), 0.5f);
    private final float bottomSpacing = ViewUtils.dpToPx(getContext(), 0.5f);

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.image_text, this);
        imageView = findViewById(R.id.draweeView);
        textPaint = new TextPaint();
        textPaint.setColor(Color.BLUE);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);

        // Being clickable makes the base onTouchEvent accept ACTION_DOWN, which is what lets the
        // later ACTION_UP reach onTouchEvent.
        this.setClickable(true);
    }

    /**
     * Maps the point to a line and then to a character offset, and fires only the first
     * ClickableSpan found at that offset; a null layout, or text that is not Spannable such as a
     * plain String, yields false.
     */
    private boolean clickSpanAt(Layout layout, int x, int y) {
        if (null == layout) {
            return false;
        }

        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        CharSequence text = layout.getText();
        if (text instanceof Spannable) {
            final Spannable spannableText = (Spannable) text;

            final ClickableSpan[] linkSpans = spannableText
                    .getSpans(offset, offset,ClickableSpan.class);
            if (linkSpans.length != 0) {
                linkSpans[0].onClick(this);
                return true;
            }
        }

        return false;
    }

    private int getImageHeight() {
        return imageView.getHeight();
    }

    private int getImageWidth() {
        return imageView.getWidth();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        boolean hasImage = imageView.isShown();
        int imageWidth = imageView.getWidth();
        int imageHeight = imageView.getHeight();

        if (hasImage) {
            if (null != sideLayout) {
                canvas.save();
                // The side text starts at the image's right edge and is clipped to the image's
                // height, so it never overlaps the bottom part.
                canvas.translate(imageWidth, 0.0f);
                canvas.clipRect(0, 0, getWidth(), imageHeight);

                sideLayout.draw(canvas);
                canvas.restore();
            }

            if (null != bottomLayout) {
                canvas.save();
                canvas.translate(0.0f, imageHeight);

                bottomLayout.draw(canvas);
                canvas.restore();
            }
        } else {
            if (null != bottomLayout) {
                // No offset is applied here, so the bottom layout is drawn from the top-left
                // corner.
                bottomLayout.draw(canvas);
            }
        }
    }

    public SimpleDraweeView getImageView() {
        return this.imageView;
    }

    public CharSequence getText() {
        return this.textContent;
    }

    public int getTextColor() {
        return this.textPaint.getColor();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null == textContent) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int textHeight;
            if (this.imageView.isShown()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
            int contentWidth = measureWidth - imageView.getLayoutParams().width;
            boolean hasImage = imageView.isShown();
            int imageHeight = imageView.isShown() ? imageView.getLayoutParams().height : 0;

            // Layouts are rebuilt only when one of them has been cleared, so repeated measure
            // passes reuse the current split.
            if (null == sideLayout
                    || null == bottomLayout) {
                boolean hasBottomPart = imageHeight > 0;
                if (hasBottomPart) {
                    // A full layout at the narrowed width is built first just to find where the
                    // image's height falls among its lines.
                    sideLayout = new StaticLayout(textContent, textPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.2F , sideSpacing, false);

                    int sideLineCount = sideLayout.getLineCount();
                    int sideLineForVertical = sideLayout.getLineForVertical(imageHeight);
                    int lastLine = sideLineForVertical;
                    boolean isMoreThan;
                    if (sideLayout.getLineBottom(sideLineForVertical) > imageHeight) {
                        isMoreThan = true;
                        lastLine = sideLineForVertical - 1;
                    } else {
                        isMoreThan = sideLineForVertical < sideLineCount - 1;
                    }

                    int offset = sideLayout.getLineEnd(lastLine);
                    if (isMoreThan) {
                        sideLayout = new StaticLayout(textContent.subSequence(0, offset), textPaint,
                                contentWidth,
                                Layout.Alignment.ALIGN_NORMAL,
                                1.2F,
                                sideSpacing,
                                false);

                        bottomLayout = new StaticLayout(textContent.subSequence(offset, textContent.length()), textPaint,
                                measureWidth, Layout.Alignment.ALIGN_NORMAL,
                                1.0F,
                                bottomSpacing,
                                false);
                    } else {
                        // All text fits beside the image, so sideLayout keeps the full text and
                        // nothing is drawn below.
                        bottomLayout = null;
                    }
                } else {
                    // imageHeight is 0 when the image is hidden or its layout height is not a
                    // positive size, and then all text goes into one full-width layout.
                    sideLayout = null;
                    bottomLayout = new StaticLayout(textContent, textPaint,
                            measureWidth, Layout.Alignment.ALIGN_NORMAL,
                            1.0F,
                            bottomSpacing,
                            false);
                }
            }

            // Under EXACTLY the given height is kept; otherwise the height comes from the text,
            // clamped to the limit under AT_MOST and used as is under UNSPECIFIED.
            if (MeasureSpec.EXACTLY != mode) {
                if (!hasImage) {
                    if (null != bottomLayout) {
                        int line = bottomLayout.getLineCount();
                        // getLineTop(lineCount) is the bottom of the last line, that is the full
                        // text height, raised to the suggested minimum height if smaller.
                        textHeight = Math.max(bottomLayout.getLineTop(line), getSuggestedMinimumHeight());
                    } else {
                        textHeight = 0;
                    }
                } else {
                    if(null != sideLayout) {
                        textHeight = Math.max(imageHeight, sideLayout.getHeight());
                        if (null != bottomLayout) {
                            textHeight += bottomLayout.getHeight();
                        }
                    } else {
                        textHeight = 0;
                    }
                }

                if (MeasureSpec.AT_MOST == mode) {
                    measureHeight = Math.min(textHeight, measureHeight);
                } else {
                    measureHeight = textHeight;
                }
            }

            setMeasuredDimension(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            boolean hasImage = imageView.isShown();
            boolean hastClicked = false;
            if (hasImage) {
                // Taps at or above the image's bottom edge go to the side text, shifted left by
                // the image width; taps on the image itself give a negative x and are ignored.
                // Lower taps go to the bottom text, shifted up by the image height.
                if (y <= getImageHeight()) {
                    // beside the image
                    x -= getImageWidth();
                    hastClicked = x >= 0 && clickSpanAt(sideLayout, x, y);
                } else {
                    // bottom part
                    y -= getImageHeight();
                    hastClicked = clickSpanAt(bottomLayout, x, y);
                }
            } else {
                hastClicked = clickSpanAt(bottomLayout, x, y);
            }

            return hastClicked;
        }

        return super.onTouchEvent(event);
    }

    public void setText(CharSequence text) {
        // Equal text is ignored; otherwise clearing sideLayout alone is enough, since onMeasure
        // rebuilds both layouts when either is null.
        if (null == this.textContent
                || (!this.textContent.equals(text))) {
            this.textContent = text;
            this.sideLayout = null;
            this.requestLayout();
            this.invalidate();
        }
    }

    public void setTextColor(int color) {
        // Colour does not affect line breaks, so this only redraws without remeasuring.
        this.textPaint.setColor(color);
        this.invalidate();
    }

    public void setTextSize(float textSizeDip) {
        Context context = this.getContext();
        Resources resources;
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }

        // The size is given in dp and converted to pixels, so 14 on a screen of density 2.0
        // becomes 28px.
        float textSizePixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizeDip, resources.getDisplayMetrics());

        if (textSizePixel != this.textPaint.getTextSize()) {
            this.textPaint.setTextSize(textSizePixel);
            // A relayout is forced only if layouts already exist; otherwise the next measure pass
            // builds them with the new size anyway.
            if ((null != this.sideLayout)
                    || (null != this.bottomLayout)) {
                this.sideLayout = null;
                this.requestLayout();
                this.invalidate();
            }
        }
    }
}
