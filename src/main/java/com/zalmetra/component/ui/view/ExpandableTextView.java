/*
 * Shows text folded to a maximum number of lines with a toggle view that animates the block
 * between its folded and unfolded heights. setText flags a new two-pass measure; onMeasure first
 * measures with unlimited lines to find the full text height, then, if the text is longer than the
 * line limit, applies the limit and records the folded height. A click on the text or toggle
 * starts an ExpandAnimation that changes this view's height and the text's max height frame by
 * frame, fades the text alpha, and reports the new state to the listener when it ends. Touches are
 * blocked for children while an animation runs.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    protected TextView textView;
    protected View expandView;

    private boolean collapsed = true;
    private boolean expandEnabled = true;
    private boolean animating;

    private int collapsedHeight;
    private int expandedHeight;
    private boolean needsMeasure;

    private OnExpandStateChangeListener stateListener;

    /**
     * Height of this view minus the text's height, such as the toggle row; subtracted from each
     * animated height to get the text's max height.
     */
    private int collapseOffset;

    Runnable offsetUpdater = new Runnable() {
        @Override
        public void run() {
            ExpandableTextView.this.collapseOffset = ExpandableTextView.this.getHeight() - ExpandableTextView.this.textView.getHeight();
        }
    };

    private int maxCollapsedLines = 8;
    private int animationDuration = 300;
    private float collapsedAlpha = 0.7f;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Hidden until setText receives non-empty text.
        setVisibility(View.GONE);
    }

    public ExpandableTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        setVisibility(View.GONE);
    }

    public TextView getInnerTextView() {
        return textView;
    }

    @Nullable
    public CharSequence getText() {
        if (textView == null) {
            // Returns an empty string when called before inflation has found the text view.
            return "";
        }
        return textView.getText();
    }

    public void resetHeight() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the view returns to its content height and
        // the toggle is hidden.
        getLayoutParams().height = -2;
        expandView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing unless the toggle is visible, which onMeasure only allows when the
        // text exceeds maxCollapsedLines.
        if (expandView.getVisibility() != View.VISIBLE) {
            return;
        }
        collapsed = !collapsed;

        animating = true;
        ExpandAnimation animation;
        // When collapsed becomes true the target is expandedHeight, the height measured in the
        // collapsed state; otherwise it is collapsedHeight, the full text height, plus the
        // toggle's height.
        if (collapsed) {
            animation = new ExpandAnimation(this, getHeight(), expandedHeight);
        } else {
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight + expandView.getHeight());
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // A zero-length AlphaAnimation with fillAfter sets the text alpha at once and
                // holds it, here at the starting alpha.
                ExpandableTextView.this.textView.startAnimation(new AlphaAnimation(collapsedAlpha, collapsedAlpha) {{
                    setDuration(0);
                    setFillAfter(true);
                }});
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the fillAfter height animation once finished; the height set through
                // layout params by the last frame stays.
                ExpandableTextView.this.clearAnimation();
                ExpandableTextView.this.animating = false;
                if (stateListener != null) {
                    stateListener.onExpandStateChanged(ExpandableTextView.this.textView, !ExpandableTextView.this.collapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (textView != null) {
            textView.removeCallbacks(offsetUpdater);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.expandable_text);
        textView.setOnClickListener(this);
        expandView = findViewById(R.id.expand_collapse);
        expandView.setOnClickListener(this);
        textView.addOnLayoutChangeListener(new TextLayoutChangeListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning animating gives this view every touch while an animation runs, so children are
        // not clicked mid-animation.
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The two-pass measure runs once per setText; otherwise the normal measure
        // is used.
        if (!needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsMeasure = false;
        expandView.setVisibility(View.GONE);
        // Unlimited lines first, to learn the full line count and height before deciding whether
        // folding is needed.
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text within the limit keeps its full height and the toggle stays hidden from the first
        // step.
        if (textView.getLineCount() <= maxCollapsedLines) {
            return;
        }

        Layout layout = textView.getLayout();
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();

        // Full text height: with 12 lines, getLineTop(12) is the bottom of the last line, plus top
        // and bottom compound padding.
        collapsedHeight = padding + layout.getLineTop(textView.getLineCount());
        if (collapsed) {
            textView.setMaxLines(maxCollapsedLines);
        }

        if (expandEnabled) {
            expandView.setVisibility(View.VISIBLE);
        } else {
            expandView.setVisibility(View.GONE);
        }

        // Second measure with the line limit and toggle applied, so the measured height reflects
        // the folded layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapsed) {
            expandedHeight = getMeasuredHeight();
        }
    }

    public void setCollapsed(Boolean collapsed) {
        // Only sets the flag; it takes effect at the next two-pass measure or click.
        this.collapsed = collapsed;
    }

    public void setExpandEnable(boolean expandEnabled) {
        this.expandEnabled = expandEnabled;
    }

    public void setMaxCollapsedLines(int maxCollapsedLines) {
        this.maxCollapsedLines = maxCollapsedLines;
    }

    public void setOnContentClickListener(View.OnClickListener listener) {
        // Replaces the click listener set in onFinishInflate, so taps on the text no longer toggle
        // the fold.
        this.textView.setOnClickListener(listener);
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            // Vertical stacking is required because the toggle sits below the text.
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public void setText(@Nullable CharSequence charSequence) {
        // Flags the two-pass measure so the line limit and toggle are recomputed for the new text.
        needsMeasure = true;
        textView.setText(charSequence);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (TextUtils.isEmpty(charSequence)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private class ExpandAnimation extends Animation {
        private final int endHeight;
        private final View view;
        private final int startHeight;

        ExpandAnimation(View v, int start, int end) {
            view = v;
            startHeight = start;
            endHeight = end;
            setDuration((long) animationDuration);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation from start to end height, e.g. 200 to 400 at time 0.25 gives
            // 250.
            int newHeight = (int) (((float) (endHeight - startHeight)) * interpolatedTime + startHeight);
            ExpandableTextView.this.textView.setMaxHeight(newHeight - collapseOffset);
            // Fade the text from the collapsed alpha towards full opacity
            if (Float.compare(collapsedAlpha, 1.0f) != 0) {
                // Fades from collapsedAlpha towards 1; with 0.7 at time 0.5 the alpha is 0.3 * 0.5
                // + 0.7 = 0.85, applied instantly through a zero-length animation.
                ExpandableTextView.this.textView.startAnimation(new AlphaAnimation(((1.0f - collapsedAlpha) * interpolatedTime) + collapsedAlpha, (interpolatedTime * (1.0f - collapsedAlpha)) + collapsedAlpha) {{
                    setDuration(0);
                    setFillAfter(true);
                }});
            }
            // Changing the layout params and requesting layout resizes the view on each frame,
            // which is why willChangeBounds returns true.
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean collapsed);
    }
}
