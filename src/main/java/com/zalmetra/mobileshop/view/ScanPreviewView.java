/*
 * Draws white L-shaped marks at the four corners of a square scan frame. The frame side is two
 * thirds of the screen width from UiUtil, getFramingRect places it against the display size, and
 * the resulting rectangle is computed once in the constructor and reused by every draw.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

public class ScanPreviewView extends View {

    private final Paint paint;
    private int frameWidth;
    private int frameHeight;
    private int cornerColor;
    private int cornerLength;
    private int cornerThickness;
    private Rect framingRect;

    public ScanPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initDimensions();
        framingRect = getFramingRect();
    }

    private void initDimensions() {
        frameWidth = UiUtil.getScreenWidth(getContext()) * 2 / 3;
        // Both sides come from the screen width, so the frame is square.
        frameHeight = UiUtil.getScreenWidth(getContext()) * 2 / 3;
        cornerColor = ContextCompat.getColor(getContext(), R.color.white);
        cornerLength = UiUtil.dpToPx(getContext(), 17);
        cornerThickness = UiUtil.dpToPx(getContext(), 3);
    }

    public Rect getFramingRect() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x - frameWidth;
        int height = size.y - frameHeight;

        // Centred horizontally, with one third of the spare height above the frame: on a 1080 by
        // 1920 display with a 720 frame, the left edge is 180 and the top 400, giving (180, 400,
        // 900, 1120).
        int leftOffset = width / 2;
        int topOffset = height / 3;

        return new Rect(leftOffset, topOffset, leftOffset + frameWidth, topOffset + frameHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawCorners(canvas);
    }


    // Draws an L-shaped mark at each of the four corners of the frame
    private void drawCorners(Canvas canvas) {
        paint.setColor(cornerColor);
        paint.setStyle(Paint.Style.FILL);

        int xPoint1, yPoint1;

        // Each corner is two rectangles inside the frame: a vertical bar cornerThickness wide and
        // cornerLength tall, and a horizontal bar cornerLength wide and cornerThickness tall.
        xPoint1 = cornerThickness;
        yPoint1 = cornerLength;

        canvas.drawRect(framingRect.left, framingRect.top, framingRect.left + xPoint1, framingRect.top + yPoint1, paint);
        canvas.drawRect(framingRect.left, framingRect.top, framingRect.left + yPoint1, framingRect.top + xPoint1, paint);

        // Right-hand bars start at right minus their width, so they end flush with the frame edge.
        canvas.drawRect(framingRect.right - xPoint1, framingRect.top, framingRect.right, framingRect.top + yPoint1, paint);
        canvas.drawRect(framingRect.right - yPoint1, framingRect.top, framingRect.right, framingRect.top + xPoint1, paint);

        // Bottom bars likewise end flush with the bottom edge.
        canvas.drawRect(framingRect.left, framingRect.bottom - yPoint1, framingRect.left + xPoint1, framingRect.bottom, paint);
        canvas.drawRect(framingRect.left, framingRect.bottom - xPoint1, framingRect.left + yPoint1, framingRect.bottom, paint);

        canvas.drawRect(framingRect.right - xPoint1, framingRect.bottom - yPoint1, framingRect.right, framingRect.bottom, paint);
        canvas.drawRect(framingRect.right - yPoint1, framingRect.bottom - xPoint1, framingRect.right, framingRect.bottom, paint);
    }
}
