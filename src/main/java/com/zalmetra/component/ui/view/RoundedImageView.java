/*
 * Switches an ImageView between its normal outline and an oval clip: setOval picks the outline
 * provider and turns clipping on or off to match.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * ImageView that can show its picture cut to an oval (a circle when square), through the view's
 * outline clip.
 */
public class RoundedImageView extends ImageView {

    /**
     * One stateless provider shared by every instance; it reads the view's current size at each
     * outline request, so a 100x60 view gets a 100x60 oval.
     */
    private static final ViewOutlineProvider OVAL = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setOval(0, 0, view.getWidth(), view.getHeight());
        }
    };

    private boolean oval;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isOval() {
        return oval;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        // Turning the oval off restores the background-based outline and stops clipping, so the
        // picture shows whole again.
        setOutlineProvider(oval ? OVAL : ViewOutlineProvider.BACKGROUND);
        setClipToOutline(oval);
        invalidate();
    }
}
