/*
 * Image view that acts as a two-state check box, showing one drawable when checked and another
 * when not. The starting state and both drawables come from the CheckImage styleable attributes.
 * setChecked, toggle and, if the view was clickable when constructed, a click all flip the state,
 * swap the image and notify the listener.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;

public class CheckImage extends AppCompatImageView {
    private boolean checked;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    private OnCheckChangeListener listener;

    /**
     * Either drawable may be unset, in which case the view shows no image for that state.
     */
    private void updateImage() {
        if (checked) {
            setImageDrawable(checkedDrawable);
        } else {
            setImageDrawable(uncheckedDrawable);
        }
    }

    public CheckImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean c) {
        // Setting the current value again does nothing, so the listener hears only real changes.
        if (checked == c) {
            return;
        }

        checked = c;

        updateImage();

        if (listener != null) {
            // The listener receives null as the compound button argument, since this view is not a
            // CompoundButton.
            listener.onCheckedChanged(null, checked);
        }
    }

    public void setCheckedImgRes(@DrawableRes int resid) {
        checkedDrawable = ContextCompat.getDrawable(getContext(), resid);
        updateImage();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener l) {
        listener = l;
    }

    public void setUnCheckedImgRes(@DrawableRes int resid) {
        uncheckedDrawable = ContextCompat.getDrawable(getContext(), resid);
        updateImage();
    }

    public void toggle() {
        setChecked(!checked);
    }

    public CheckImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckImage, defStyleAttr, 0);

        // Attributes are read by index into R.styleable.CheckImage: 1 is the checked drawable, 2
        // the unchecked one, and 0 the starting state, which defaults to unchecked.
        checkedDrawable = typedArray.getDrawable(1);
        uncheckedDrawable = typedArray.getDrawable(2);
        checked = typedArray.getBoolean(0, false);

        updateImage();

        // Clickability is checked only once, here. Making the view clickable later does not add
        // the toggle, and a later setOnClickListener replaces it.
        if (isClickable()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChecked(!checked);
                }
            });
        }

        typedArray.recycle();
    }

    public interface OnCheckChangeListener {
        void onCheckedChanged(CompoundButton compoundButton, boolean b);
    }
}
