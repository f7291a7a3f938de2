// Stand-in for the ShadowLayout view library (com.github.lihangleo2:ShadowLayout, JitPack only):
// only what the app calls. Own code, not the library's.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws a soft grey shadow around its content: the shadow takes mShadowLimit
 * pixels on each side (4dp), kept free as padding.
 */
public class ShadowLayout extends FrameLayout {
    private final float mShadowLimit;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadowLimit = 4 * context.getResources().getDisplayMetrics().density;
        int pad = (int) mShadowLimit;
        setPadding(pad, pad, pad, pad);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(mShadowLimit, 0, 0, Color.argb(0x40, 0, 0, 0));
    }

    /** How far the shadow reaches beyond the content, in px. */
    public float getmShadowLimit() {
        return mShadowLimit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shadowRect.set(mShadowLimit, mShadowLimit, getWidth() - mShadowLimit, getHeight() - mShadowLimit);
        canvas.drawRoundRect(shadowRect, mShadowLimit, mShadowLimit, shadowPaint);
        super.onDraw(canvas);
    }
}
