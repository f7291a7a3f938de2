/*
 * Draws a vertical list of items as a turning wheel and lets the user drag, fling or tap it to
 * choose one. Three pieces of state drive everything. selectedItemPosition is the settled item,
 * scrollOffsetY is how far the wheel has turned from it, and currentItemPosition is the item under
 * the middle line right now. Touch moves change the offset. Releasing calls settleTo, which starts
 * the Scroller. computeScroll then advances the offset frame by frame until onSettled folds it
 * into a new selected position, resets it to 0 and calls the listener. setData and
 * setSelectedItemPosition also reset the offset and stop the Scroller, but notify nobody.
 */
package com.zalmetra.mobileshop.biz.popup.wheeldate;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items (any objects, shown by toString). The item under the middle line
 * is the current one; dragging or flinging turns the wheel and it settles on an item, then the
 * OnPickedListener hears (wheel, item, position). setSelectedItemPosition turns it without telling.
 * Styles: visible item count, item text size/colours, item space, middle indicator lines, curtain
 * over the middle item, curved (items shrink towards the edges), cyclic, atmospheric (items fade
 * towards the edges), typeface, and the text that sets the widest item.
 */
public class WheelPicker<T> extends View {

    /**
     * Called only from onSettled, after a drag, fling, tap or cancel has finished animating. It
     * fires even when the wheel returns to the same item.
     */
    public interface OnPickedListener {
        void onWheelValueChanged(WheelPicker picker, Object data, int position);
    }

    /** A listener of the wheel's scrolling; no picker here takes one (WheelTimePicker refuses it). */
    public interface OnWheelChangeListener {
    }

    /**
     * One paint serves curtain, text and indicator. Each drawing step sets its own colour and
     * style first.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Rect textBounds = new Rect();
    /**
     * The camera and matrix are reused for every row when curved drawing tilts the text.
     */
    private final Camera camera = new Camera();
    private final Matrix matrix = new Matrix();
    /**
     * One Scroller serves both fling prediction and the settle animation, and computeScroll reads
     * it each frame.
     */
    private final Scroller scroller;
    /**
     * Finger movement within this distance of the down point counts as a tap, not a drag.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * The velocity tracker is obtained on the first touch event and recycled in releaseTracker
     * when the gesture ends.
     */
    private VelocityTracker velocityTracker;

    /**
     * Items are drawn with String.valueOf, and null items are drawn as empty text.
     */
    private List data = new ArrayList();
    private OnPickedListener onItemSelectedListener;

    /**
     * This count sets the measured height. onDraw also draws one extra row past each edge.
     */
    private int visibleItemCount = 7;
    private int itemTextSize;
    private int itemTextColor = 0xFF888888;
    private int selectedItemTextColor = 0xFF333333;
    private int itemSpace;
    private boolean indicator;
    private int indicatorColor = 0xFFE1E1E1;
    private int indicatorSize;
    private boolean curtain;
    private int curtainColor = 0x88FFFFFF;
    private boolean atmospheric;
    private boolean curved;
    private boolean cyclic;
    private boolean debug;
    private String maximumWidthText;

    /**
     * All offsets and row positions are measured from this settled item.
     */
    private int selectedItemPosition;
    /**
     * Updated while dragging and animating. It equals selectedItemPosition whenever the wheel is
     * at rest.
     */
    private int currentItemPosition;
    /** Pixels the wheel has turned from the selected item (down is positive). */
    private int scrollOffsetY;
    private int lastTouchY;
    /**
     * The drag test uses the down point. Each move's delta uses lastTouchY.
     */
    private int downY;
    private boolean dragging;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults of 18sp text, 12dp spacing and a 1dp indicator, converted to pixels for this
        // display.
        itemTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(itemTextSize);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    // ---- data and position ----

    public List getData() {
        return data;
    }

    /** New items; the selection goes back to the first one when it would be past the end. */
    public void setData(List data) {
        // The given list is kept, not copied. A null list becomes an empty one.
        this.data = data == null ? new ArrayList() : data;
        // The old index is kept if it still fits. For example, index 30 with a new 28-item list
        // falls back to 0.
        if (selectedItemPosition >= this.data.size()) {
            selectedItemPosition = 0;
        }
        currentItemPosition = selectedItemPosition;
        scrollOffsetY = 0;
        // Stopping the scroller means computeScroll never reaches onSettled for an animation
        // started against the old items.
        scroller.forceFinished(true);
        requestLayout();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) {
            selectedItemPosition = 0;
        } else {
            // Clamped into range, so -3 becomes 0 and 99 on a 12-item list becomes 11. No listener
            // is called.
            selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        }
        currentItemPosition = selectedItemPosition;
        scrollOffsetY = 0;
        scroller.forceFinished(true);
        invalidate();
    }

    /** The item under the middle line. */
    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setOnItemSelectedListener(OnPickedListener listener) {
        this.onItemSelectedListener = listener;
    }

    // ---- styles ----

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void setVisibleItemCount(int count) {
        // At least one row is always shown.
        visibleItemCount = Math.max(1, count);
        requestLayout();
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public int getSelectedItemTextColor() {
        return selectedItemTextColor;
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
        invalidate();
    }

    public boolean hasIndicator() {
        return indicator;
    }

    public void setIndicator(boolean hasIndicator) {
        indicator = hasIndicator;
        invalidate();
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public int getIndicatorSize() {
        return indicatorSize;
    }

    public void setIndicatorSize(int size) {
        indicatorSize = size;
        invalidate();
    }

    public boolean hasCurtain() {
        return curtain;
    }

    public void setCurtain(boolean hasCurtain) {
        curtain = hasCurtain;
        invalidate();
    }

    public int getCurtainColor() {
        return curtainColor;
    }

    public void setCurtainColor(int color) {
        curtainColor = color;
        invalidate();
    }

    public boolean hasAtmospheric() {
        return atmospheric;
    }

    public void setAtmospheric(boolean hasAtmospheric) {
        atmospheric = hasAtmospheric;
        invalidate();
    }

    public boolean isCurved() {
        return curved;
    }

    public void setCurved(boolean isCurved) {
        curved = isCurved;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    /** Debug drawing is not kept; the flag is remembered only. */
    public void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public String getMaximumWidthText() {
        return maximumWidthText;
    }

    /** The text whose width the wheel measures for, instead of the widest item. */
    public void setMaximumWidthText(String text) {
        maximumWidthText = text;
        requestLayout();
    }

    // ---- measuring and drawing ----

    private int itemHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // A row is the font's full line height plus itemSpace, and never less than 1.
        // Offset-to-row divisions divide by this value, so it must not be zero.
        return Math.max(1, (int) (metrics.bottom - metrics.top) + itemSpace);
    }

    private String textAt(int position) {
        Object item = data.get(position);
        return item == null ? "" : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        // A fixed text overrides item widths. WheelDatePicker's "0000" therefore measures four
        // digits whatever the items are.
        if (maximumWidthText != null) {
            textWidth = (int) paint.measureText(maximumWidthText);
        } else {
            for (int i = 0; i < data.size(); i++) {
                textWidth = Math.max(textWidth, (int) paint.measureText(textAt(i)));
            }
        }
        int wantedWidth = textWidth + getPaddingLeft() + getPaddingRight();
        int wantedHeight = itemHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        // Kept at least 1 because the fade and the tilt below divide by it.
        int halfHeight = Math.max(1, getHeight() / 2);

        // Drawn before the text so the middle item's text sits on top of the curtain.
        if (curtain) {
            paint.setColor(curtainColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        }

        int size = data.size();
        if (size > 0) {
            // Rows shifted by whole items from the selected one, plus the fraction still turning.
            int shift = Math.round((float) -scrollOffsetY / itemHeight);
            // Example with itemHeight 86 and scrollOffsetY -130: shift = round(1.51) = 2 and
            // remainder = -130 + 172 = 42. Item selected+2 is drawn 42 px below the centre, and
            // item selected+1 is drawn 44 px above it.
            int remainder = scrollOffsetY + shift * itemHeight;
            // With 7 visible items, half is 4, so 9 rows are drawn and rows entering from an edge
            // appear without a gap.
            int half = visibleItemCount / 2 + 1;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Moves the baseline so the text's visual middle lands on the row's y.
            float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
            paint.setStyle(Paint.Style.FILL);
            for (int row = -half; row <= half; row++) {
                int position = selectedItemPosition + shift + row;
                if (cyclic) {
                    // Wraps negatives too, so -1 on 12 items becomes 11.
                    position = ((position % size) + size) % size;
                } else if (position < 0 || position >= size) {
                    continue;
                }
                float y = centerY + row * itemHeight + remainder;
                // distance grows from 0 at the centre to 1 at half the view height or beyond. It
                // feeds the fade.
                float distance = Math.min(1f, Math.abs(y - centerY) / halfHeight);
                // Rows are one itemHeight apart, so at most one row falls within half an item of
                // the centre and gets the selected colour.
                boolean middle = Math.abs(y - centerY) < itemHeight / 2f;
                paint.setColor(middle ? selectedItemTextColor : itemTextColor);
                if (atmospheric) {
                    // Opacity falls from 255 at the centre to 51 at distance 1. setColor on the
                    // next row restores the colour's own alpha first.
                    paint.setAlpha((int) (255 * (1f - distance * 0.8f)));
                }
                // save and restore keep each row's tilt from affecting the next row.
                canvas.save();
                if (curved) {
                    // Tilt the row about the wheel's axis, as on a drum.
                    float degree = (y - centerY) / halfHeight * 70f;
                    camera.save();
                    camera.rotateX(-degree);
                    camera.getMatrix(matrix);
                    camera.restore();
                    // The translations make the rotation turn about the row's own point (centerX,
                    // y) instead of the canvas origin.
                    matrix.preTranslate(-centerX, -y);
                    matrix.postTranslate(centerX, y);
                    canvas.concat(matrix);
                }
                canvas.drawText(textAt(position), centerX, y + baselineShift, paint);
                canvas.restore();
            }
            paint.setAlpha(255);
        }

        if (indicator) {
            paint.setColor(indicatorColor);
            paint.setStyle(Paint.Style.FILL);
            // Each line is indicatorSize thick and centred on the top or bottom edge of the middle
            // row.
            float top = centerY - itemHeight / 2f;
            float bottom = centerY + itemHeight / 2f;
            canvas.drawRect(0, top - indicatorSize / 2f, getWidth(), top + indicatorSize / 2f, paint);
            canvas.drawRect(0, bottom - indicatorSize / 2f, getWidth(), bottom + indicatorSize / 2f, paint);
        }
    }

    // ---- turning ----

    /** Keeps a non-cyclic wheel between its first and last item. */
    private int clampOffset(int offset) {
        if (cyclic || data.isEmpty()) {
            return offset;
        }
        int itemHeight = itemHeight();
        // A positive offset shows earlier items. The first item reaches the centre at selected ×
        // itemHeight, and the last item at the negative bound. With 12 items, selected 3 and
        // height 86, the range is -688 to 258.
        int max = selectedItemPosition * itemHeight;
        int min = -(data.size() - 1 - selectedItemPosition) * itemHeight;
        return Math.max(min, Math.min(max, offset));
    }

    private int positionForOffset(int offset) {
        int size = data.size();
        if (size == 0) {
            return 0;
        }
        // Rounds to the nearest row. An offset of -130 with height 86 gives +2. Non-cyclic wheels
        // are then clamped to the list.
        int position = selectedItemPosition + Math.round((float) -offset / itemHeight());
        if (cyclic) {
            return ((position % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, position));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            // An empty or disabled wheel does not consume the touch, so parents receive it.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture. releaseTracker gives
                    // this back at the end.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Catching the wheel stops any running animation where it is. onSettled does not
                // run for it, so the selection changes only after this gesture settles.
                scroller.forceFinished(true);
                lastTouchY = downY = (int) event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The finger's delta is added directly, so moving down turns towards earlier
                    // items within the clamped range.
                    scrollOffsetY = clampOffset(scrollOffsetY + y - lastTouchY);
                    currentItemPosition = positionForOffset(scrollOffsetY);
                    invalidate();
                }
                lastTouchY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap above or below the middle turns the wheel to the tapped row.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    settleTo(clampOffset(scrollOffsetY - rows * itemHeight()));
                } else {
                    // 1000 makes the velocity pixels per second, capped at the platform maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // The fling runs with near-unbounded limits only to learn where it would
                        // stop. settleTo then restarts the scroller, so the wheel eases for 250 ms
                        // to that clamped spot.
                        scroller.fling(0, scrollOffsetY, 0, velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                        settleTo(clampOffset(scroller.getFinalY()));
                    } else {
                        // A slow release just snaps to the nearest row.
                        settleTo(scrollOffsetY);
                    }
                }
                releaseTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also snaps, so the wheel never rests between rows.
                settleTo(scrollOffsetY);
                releaseTracker();
                return true;
            default:
                return true;
        }
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    /** Turns to the item nearest the given offset. */
    private void settleTo(int offset) {
        int itemHeight = itemHeight();
        // Rounds to a whole row. Offset -130 with height 86 gives round(-1.51) = -2, so -172.
        int target = Math.round((float) offset / itemHeight) * itemHeight;
        scroller.forceFinished(true);
        // A zero-distance scroll still runs for 250 ms, so even a tap on the middle item ends in
        // onSettled.
        scroller.startScroll(0, scrollOffsetY, 0, target - scrollOffsetY, 250);
        // Schedules a frame. Drawing then calls computeScroll, which drives the animation.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true on the last frame too, with the scroller then finished,
        // so onSettled runs once per animation.
        if (scroller.computeScrollOffset()) {
            scrollOffsetY = scroller.getCurrY();
            currentItemPosition = positionForOffset(scrollOffsetY);
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                onSettled();
            }
        }
    }

    private void onSettled() {
        // The final offset is always a whole number of rows. Folding it into the selected position
        // and resetting the offset leaves the picture unchanged.
        int position = positionForOffset(scrollOffsetY);
        selectedItemPosition = position;
        currentItemPosition = position;
        scrollOffsetY = 0;
        invalidate();
        // The listener is skipped for an empty list, since there is no item to report.
        if (onItemSelectedListener != null && !data.isEmpty()) {
            onItemSelectedListener.onWheelValueChanged(this, data.get(position), position);
        }
    }
}
