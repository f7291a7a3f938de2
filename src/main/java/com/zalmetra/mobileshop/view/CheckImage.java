/*
 * An image view that switches between a checked and an unchecked drawable and notifies an optional
 * listener when its state changes. Both drawables and the starting state come from the CheckImage
 * styleable attributes and can be replaced later; updateImage shows whichever drawable matches the
 * current state.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.zalmetra.mobileshop.R;

public class CheckImage extends AppCompatImageView {
    private boolean checked;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private OnCheckChangeListener checkListener;

    public CheckImage(Context context) {
        this(context, null);
    }

    public CheckImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CheckImage, defStyle, 0);

        // Attribute indices 0, 1 and 2 supply the checked drawable, the unchecked drawable and the
        // initial state, which defaults to unchecked.
        checkedDrawable = a.getDrawable(0);
        uncheckedDrawable = a.getDrawable(1);

        checked = a.getBoolean(2, false);
        // Called directly rather than through setChecked, so the initial state is not reported to
        // a listener.
        updateImage();

        // Tap-to-toggle is wired only if the view is already clickable during construction, e.g.
        // from a clickable attribute in XML; making it clickable later adds no toggle.
        if (isClickable()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setChecked(!checked);
                }
            });
        }

        a.recycle();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        checkListener = listener;
    }

    /**
     * Does nothing when the state is unchanged, so the listener hears only real changes.
     */
    public void setChecked(boolean check) {
        if (this.checked != check) {
            this.checked = check;
            updateImage();
            if (checkListener != null) {
                checkListener.onCheckChanged(this.checked);
            }
        }
    }

    public final void toggle() {
        setChecked(!checked);
    }

    public final boolean isChecked() {
        return checked;
    }

    /**
     * Replacing a drawable refreshes the image at once; it appears only if it matches the current
     * state.
     */
    public void setCheckedImgRes(int resId) {
        checkedDrawable = ContextCompat.getDrawable(getContext(), resId);
        updateImage();
    }

    public void setUnCheckedImgRes(int resId) {
        uncheckedDrawable = ContextCompat.getDrawable(getContext(), resId);
        updateImage();
    }

    private void updateImage() {
        if (checked) {
            setImageDrawable(checkedDrawable);
        } else {
            setImageDrawable(uncheckedDrawable);
        }
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean checked);
    }
}
