/*
 * Blurs a bitmap in software by reading its pixels into an int array, running repeated box-blur
 * passes and then two fractional-radius weighting passes, and writing the result into a new
 * ARGB_8888 bitmap. Each pass reads a row-major buffer and writes its result transposed. Calling a
 * pass twice with width and height swapped therefore blurs along both axes and restores the
 * original layout. blurBitmap owns the two scratch arrays and alternates them as source and
 * destination.
 */
package app.ui.drawable;

import android.graphics.Bitmap;

public class BitmapBlur {


    /**
     * Returns a new blurred bitmap, or the input itself when an Exception is thrown on the way;
     * the input's pixels are only read.
     */
    public static Bitmap blurBitmap(Bitmap bmp) {
        try {
            long start = System.currentTimeMillis();
            int[] bitmapArray;
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            bitmapArray = new int[w * h];
            int[] output = new int[w * h];
            final float RADIUS = 4;
            // The result is ARGB_8888 whatever the input's config, matching the packed ARGB ints
            // that getPixels fills.
            Bitmap outBitmap=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmp.getPixels(bitmapArray, 0, w, 0, 0, w, h);
            // Each round blurs the rows and leaves output transposed (h wide, w tall). It then
            // blurs the rows of output, which are the original columns, writing back to
            // bitmapArray in w-by-h order. Four rounds of box blur approximate a Gaussian.
            for (int i = 0; i < 4; i++) {
                boxBlurPass(bitmapArray, output, w, h, RADIUS);
                boxBlurPass(output, bitmapArray, h, w, RADIUS);
            }
            // These passes also transpose and transpose back, blending each pixel with its
            // neighbours by the fractional part of RADIUS.
            gaussianBlurPass(bitmapArray, output, w, h, RADIUS);
            gaussianBlurPass(output, bitmapArray, h, w, RADIUS);
            outBitmap.setPixels(bitmapArray, 0, w, 0, 0, w, h);
            long end = System.currentTimeMillis();
            return outBitmap;
        } catch (Exception e) {
            return bmp;
        }
    }

    /**
     * Blurs each row with a sliding window of 2*(int)radius+1 pixels and writes the row as a
     * column, so output index is x*height+y. Both arrays need width*height entries, and any
     * fractional part of radius is dropped.
     */
    public static void boxBlurPass(int[] inPixels, int[] outPixels,
                                    int width, int height, float radius) {
        // A channel sum never exceeds 255*div, so a lookup table replaces a division per channel.
        // Radius 4 gives div 9 and 2304 entries; an all-white window sums 2295, which maps to 255.
        int tableSize = 256 * (2 * ((int) radius) + 1);
        int div = 2 * ((int) radius) + 1;
        final int widthMinus1 = width - 1;
        int[] mDivideTable = new int[tableSize];
        for (int i = 0; i < tableSize; i++) {
            mDivideTable[i] = (i / div);
        }
        int inIndex = 0;
        for (int y = 0; y < height; y++) {
            // 输出按列写入（转置）
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;
            for (int i = -((int) radius); i <= (int) radius; i++) {
                int rgb = inPixels[Math.min(widthMinus1,
                        Math.max(i, 0)) + inIndex];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }
            for (int x = 0; x < width; x++) {
                outPixels[outIndex] = mDivideTable[ta] << 24
                        | mDivideTable[tr] << 16
                        | mDivideTable[tg] << 8
                        | mDivideTable[tb];
                // Slide the window by adding the pixel entering on the right and subtracting the
                // one leaving on the left. Both are clamped to the row, so edge pixels repeat, as
                // they did when the window was first filled.
                int addX = x + (int) radius + 1;
                if (addX > widthMinus1) {
                    addX = widthMinus1;
                }
                int dropX = x - (int) radius;
                if (dropX < 0) {
                    dropX = 0;
                }
                int p1 = inPixels[inIndex + addX];
                int p2 = inPixels[inIndex + dropX];

                ta += ((p1 >> 24) & 0xff) - ((p2 >> 24) & 0xff);
                // Masked values are subtracted before shifting, so the difference stays a multiple
                // of 65536 and the arithmetic shift gives the exact signed change.
                tr += ((p1 & 0xff0000) - (p2 & 0xff0000)) >> 16;
                tg += ((p1 & 0xff00) - (p2 & 0xff00)) >> 8;
                tb += (p1 & 0xff) - (p2 & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    /**
     * Blends each interior pixel with its left and right neighbours, weighted by the fractional
     * part of radius, and writes rows transposed like boxBlurPass; the first and last pixel of a
     * row are copied unweighted. With radius 1.5, fraction and weightCoeff are both 0.5:
     * neighbours 100 and 200 around 50 give (int)(300*0.5)=150, plus 50 is 200, times 0.5 is 100.
     */
    public static void gaussianBlurPass(int[] inPixels, int[] outPixels, int width, int height, float radius) {
        int rsum;
        int gsum;
        int bsum;
        // 半径的小数部分
        float fraction = radius - (int) radius;

        /**
         * 加权处理倍率
         */
        final float weightCoeff = 1 / (2 * fraction + 1);

        int index = 0;
        for (int row = 0; row < height; row++) {
            index = row;
            outPixels[index] = inPixels[row * width];
            index += height;
            for (int col = 1; col < width - 1; col++) {
                rsum = ((inPixels[row * width + col - 1] >> 16) & 0xff) + ((inPixels[row * width + col + 1] >> 16) & 0xff);
                rsum *= fraction;
                rsum += ((inPixels[row * width + col] >> 16) & 0xff);
                rsum *= weightCoeff;
                gsum = ((inPixels[row * width + col - 1] >> 8) & 0xff) + ((inPixels[row * width + col + 1] >> 8) & 0xff);
                gsum *= fraction;
                gsum += ((inPixels[row * width + col] >> 8) & 0xff);
                gsum *= weightCoeff;
                bsum = (inPixels[row * width + col - 1] & 0xff) + (inPixels[row * width + col + 1] & 0xff);
                bsum *= fraction;
                bsum += (inPixels[row * width + col] & 0xff);
                bsum *= weightCoeff;
                int a = ((inPixels[row * width + col - 1] >> 24) & 0xff) + ((inPixels[row * width + col + 1] >> 24) & 0xff);
                a *= fraction;
                a += ((inPixels[row * width + col] >> 24) & 0xff);
                a *= weightCoeff;
                a = (a << 24) | (rsum << 16) | (gsum << 8) | bsum;
                outPixels[index] = a;
                index += height;
            }
            outPixels[index] = inPixels[row * width + width - 1];
        }

    }

}
