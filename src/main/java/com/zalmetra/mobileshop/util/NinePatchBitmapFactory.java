/*
 * Builds a NinePatchDrawable at runtime from a plain bitmap. The bitmap is rescaled for the screen
 * density, and one stretch range is set at the given x offset, plus one at the given y offset when
 * that offset is not negative. buildChunkBuffer then packs those ranges into the byte chunk that
 * the drawable constructor takes.
 */
package com.zalmetra.mobileshop.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NinePatchBitmapFactory {
    private static final int VERSION = 1;

    private static NinePatchDrawable createNinePatchDrawable(Resources res, Bitmap bitmap, int xDivision, int yDivision) {
        if (bitmap == null) {
            return null;
        }
        // The factor is densityDpi / 480, so a 480 dpi screen keeps the size and a 320 dpi screen
        // gets about 0.67.
        Bitmap bitmap1 = ImageUtil.scaleBitmap(bitmap, ((float) res.getDisplayMetrics().densityDpi) / 480.0f);   //需要处理一下分辨率
        List<Range> xRanges = new ArrayList<>();
        Range range = new Range();
        // Each range covers one pixel, from start to start + 1, and an x range is always added.
        range.start = xDivision;
        range.end = range.start + 1;
        xRanges.add(range);

        List<Range> yRanges = new ArrayList<>();
        // A negative yDivision leaves the y list empty, so the chunk then carries no y range.
        if (yDivision >= 0) {
            Range range2 = new Range();
            range2.start = yDivision;
            range2.end = range2.start + 1;
            yRanges.add(range2);
        }

        ByteBuffer chunk = buildChunkBuffer(xRanges, yRanges);
        return new NinePatchDrawable(res, bitmap1, chunk.array(), new Rect(), "ninepatch");
    }

    private static ByteBuffer buildChunkBuffer(List<Range> xRanges, List<Range> yRanges) {
        // The size is 4 header bytes, 7 zero ints, 8 bytes per range and 9 trailing ints, so one x
        // range and one y range give 8 + 32 + 8 + 36 = 84 bytes, exactly what the puts below fill.
        ByteBuffer byteBuffer = ByteBuffer.allocate(((xRanges.size() * 8) + 32 + (yRanges.size() * 8)) + 36).order(ByteOrder.nativeOrder());
        byteBuffer.put((byte) 1);
        // The count bytes hold twice the range count because each range is written as two ints,
        // start then end.
        byteBuffer.put((byte) (xRanges.size() << 1));
        byteBuffer.put((byte) (yRanges.size() << 1));
        byteBuffer.put((byte) 9);
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);

        Iterator it = xRanges.iterator();
        Range range;
        while (it.hasNext()) {
            range = (Range) it.next();
            byteBuffer.putInt(range.start);
            byteBuffer.putInt(range.end);
        }

        it = yRanges.iterator();
        while (it.hasNext()) {
            range = (Range) it.next();
            byteBuffer.putInt(range.start);
            byteBuffer.putInt(range.end);
        }

        byteBuffer.putInt(1);
        byteBuffer.putInt(1);
        byteBuffer.putInt(1);
        byteBuffer.putInt(1);
        byteBuffer.putInt(1);
        byteBuffer.putInt(1);
        byteBuffer.putInt(1);
        byteBuffer.putInt(1);
        byteBuffer.putInt(1);
        return byteBuffer;
    }

    public static class Range {
        public int end;
        public int start;

        public Range() {
        }
    }
}
