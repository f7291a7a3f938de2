/*
 * Draws four white L-shaped corner brackets that mark a square framing area on the screen, shown
 * over a scan preview. The frame's side is two-thirds of the value ViewUtils.getScreenHeight
 * returns, and its rectangle is worked out once while the view's fields are set up, not on each
 * draw or on layout. onDraw then paints each corner from that stored rectangle with a single
 * reused Paint.
 */
package com.zalmetra.mobileshop.biz.scan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;

import app.util3.ViewUtils;

/**
 * 蒙层配置
 */
public class ScanPreviewView extends View {
    /**
     * Shared by every drawRect call in onDraw; its colour and style are set again at the start of
     * each draw.
     */
    private final Paint cornerPaint = new Paint();
    private int framingWidth = ViewUtils.getScreenHeight(getContext()) * 2 / 3;
    private int framingHeight = ViewUtils.getScreenHeight(getContext()) * 2 / 3;
    private int cornerColor = ContextCompat.getColor(getContext(), R.color.white);
    private int cornerLength = ViewUtils.dpToPxOrZero(getContext(), 17);
    private int cornerThickness = ViewUtils.dpToPxOrZero(getContext(), 3);
    /**
     * Field initializers run in the order written, after the superclass constructor, so
     * framingWidth and framingHeight already hold their values here; if this line moved above
     * them, getFramingRect would see zeros.
     */
    private Rect framingRect = getFramingRect();

    public ScanPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Centres the frame horizontally and places it a third of the way down the free vertical
     * space, so it sits above centre. For example, a 1000x1800 display with a 900-pixel side gives
     * left 50 and top (1800-900)/3 = 300.
     */
    public Rect getFramingRect() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screenResolution = new Point();
        display.getSize(screenResolution);

        int leftOffset = (screenResolution.x - framingWidth) / 2;
        int topOffset = (screenResolution.y - framingHeight) / 3;

        return new Rect(leftOffset, topOffset, leftOffset + framingWidth, topOffset + framingHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Each corner is two overlapping filled bars: one cornerThickness wide and cornerLength
        // tall, one cornerLength wide and cornerThickness tall, joined at the frame's corner
        // point.
        cornerPaint.setColor(cornerColor);
        cornerPaint.setStyle(Paint.Style.FILL); //实心填充

        //左上角
        canvas.drawRect(framingRect.left, framingRect.top, framingRect.left + cornerThickness,
                framingRect.top + cornerLength, cornerPaint);
        canvas.drawRect(framingRect.left, framingRect.top, framingRect.left + cornerLength,
                framingRect.top + cornerThickness, cornerPaint);

        //右上角
        canvas.drawRect(framingRect.right - cornerThickness, framingRect.top, framingRect.right,
                framingRect.top + cornerLength, cornerPaint);
        canvas.drawRect(framingRect.right - cornerLength, framingRect.top, framingRect.right,
                framingRect.top + cornerThickness, cornerPaint);

        //左下角
        canvas.drawRect(framingRect.left, framingRect.bottom - cornerLength, framingRect.left + cornerThickness,
                framingRect.bottom, cornerPaint);
        canvas.drawRect(framingRect.left, framingRect.bottom - cornerThickness, framingRect.left + cornerLength,
                framingRect.bottom, cornerPaint);

        //右下角
        canvas.drawRect(framingRect.right - cornerThickness, framingRect.bottom - cornerLength, framingRect.right,
                framingRect.bottom, cornerPaint);
        canvas.drawRect(framingRect.right - cornerLength, framingRect.bottom - cornerThickness, framingRect.right,
                framingRect.bottom, cornerPaint);
    }
}
