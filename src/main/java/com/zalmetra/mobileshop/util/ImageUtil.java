/*
 * Loads, resizes, rotates, watermarks and re-encodes images as JPEG or WebP files, and prepares
 * storage files and crop intents for them. The decode paths first read only the image bounds and
 * pick a sample size from them: calculateSampleSize and calculateSampleRatio for
 * decodeSampledBitmap, width / 800 for the WebP writers. They then decode again, apply the EXIF
 * rotation through rotateBitmap where a file is read, and write or return the result. Files go in
 * a zalmetra/pic folder on external storage, created on demand, and can be passed as output
 * targets to the crop intents. All methods are static and keep no state.
 */
package com.zalmetra.mobileshop.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import anetwork.channel.h.CommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtil {
    /**
     * Returns the watermarked bitmap even when writing dest fails, and returns null only when src
     * cannot be decoded.
     */
    public static Bitmap addWatermark(String src, String dest, String sentence) {
        Bitmap src_bitmap = BitmapFactory.decodeFile(src);

        if (src_bitmap == null) {
            return null;
        }

        // The config is read before the original may be recycled below, and is reused for the
        // mutable copy.
        Bitmap.Config c = src_bitmap.getConfig();
        int src_width = src_bitmap.getWidth();
        int src_height = src_bitmap.getHeight();
        Bitmap scaled_bitmap;

        // Scaling happens only when the image is at least 800 wide and 500 high, so a 3000x400
        // panorama is kept at full size.
        if (src_width < 800 || src_height < 500) {
            scaled_bitmap = src_bitmap;
        } else {
            scaled_bitmap = scaleToFit(src_bitmap);
            // The decoded original is recycled once scaleToFit has produced a new bitmap, to free
            // its pixels. At exactly 800x500 scaleToFit returns the original itself, which is kept.
            if (scaled_bitmap != src_bitmap) {
                src_bitmap.recycle();
            }
        }
        int width = scaled_bitmap.getWidth();
        int height = scaled_bitmap.getHeight();

        final int char_count = sentence.length();
        // The first division is integer. If a glyph is as wide as its text size, an 800-pixel-wide
        // image and a six-character sentence give 800 / 8 = 100, leaving about two characters of
        // margin across the width.
        float text_size = width / (char_count + 2) / measureCharWidth();
        if (c == null) {
            c = Bitmap.Config.ARGB_8888;
        }
        // Canvas needs a mutable bitmap, hence the mutable copy; ARGB_8888 is the fallback when
        // getConfig gave none.
        Bitmap bmp = scaled_bitmap.copy(c, true);
        Canvas canvas = new Canvas(bmp);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setARGB(128, 255, 0, 0);
        paint.setTextSize(text_size);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        final Path path = new Path();
        // The path runs from bottom-left to top-right, inset by one text size on each side, so the
        // text reads upward along the diagonal.
        path.moveTo(text_size, height - text_size);
        path.lineTo(width - text_size, text_size);
        canvas.drawTextOnPath(sentence, path, 0, 0, paint);
        canvas.save();
        canvas.restore();

        FileOutputStream os;
        try {
            os = new FileOutputStream(dest);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
            os.close();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
        return bmp;
    }

    private static Bitmap scaleToFit(Bitmap src) {
        if (src == null) return null;

        final int MAX_HEIGHT = 500;
        final int MAX_WIDTH = 800;
        float scale = 1;

        int h = src.getHeight();
        int w = src.getWidth();
        boolean scaled = false;

        // Taking the smaller factor keeps both sides within bounds and the aspect ratio unchanged.
        // For example, 1600x1000 gives min(0.5, 0.5) and becomes 800x500, while 2000x1000 gives
        // min(0.5, 0.4) and becomes 800x400.
        if (h > 500 || w > 800) {
            float h_scale = (float) MAX_HEIGHT / h;
            float w_scale = (float) MAX_WIDTH / w;
            scale = h_scale < w_scale ? h_scale : w_scale;
            scaled = true;
        }

        Bitmap dest;
        if (scaled) {
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            dest = Bitmap.createBitmap(src, 0, 0, w, h, m, true);
        } else {
            dest = Bitmap.createBitmap(src);
        }

        return dest;
    }

    /**
     * Returns the width of one full-width character per unit of text size, measured at size 10, so
     * a wanted width in pixels can be turned into a text size.
     */
    private static float measureCharWidth() {
        final int len = 10;
        final Paint p = new Paint();
        p.setTextSize(len);
        return p.measureText("啊") / len;
    }

    /**
     * Returns null when the file is missing, a bound is not positive, or decoding or rotating runs
     * out of memory.
     */
    public static Bitmap decodeSampledBitmap(File origin, int max_width, int max_height) {
        if (!origin.exists()) {
            return null;
        }

        if (max_width <= 0 || max_height <= 0) {
            return null;
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight without allocating pixels; the second
        // pass below decodes with the chosen inSampleSize.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(origin.getPath(), opt);
        // A 4000x3000 photo with bounds 800x600 gives a ratio of 5 from calculateSampleRatio,
        // which is rounded up to sample size 8, so the decode is 500x375.
        opt.inSampleSize = calculateSampleSize(opt, Math.min(max_width, max_height),
                max_width * max_height);
        opt.inJustDecodeBounds = false;

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(origin.getPath());
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
        int rotation = 0;
        if (exif != null) {
            // Only the three plain rotations are mapped; a missing tag (default 0) and the normal
            // or mirrored orientations leave rotation at 0.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        }
        try {
            Bitmap bitmap_scaled = BitmapFactory.decodeFile(origin.getPath(), opt);
            bitmap_scaled = rotateBitmap(bitmap_scaled, rotation);
            return bitmap_scaled;
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        return null;
    }

    public static boolean compressFileToWebp(File src, File dest) {
        return writeFileAsWebp(src, dest);
    }

    /**
     * Returns true only after the bitmap was compressed into dest as WebP quality 80. A missing
     * source, an undecodable image, an I/O failure or an OutOfMemoryError gives false.
     */
    private static boolean writeFileAsWebp(File src, File dest) {
        if (src == null || !src.exists()) {
            return false;
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), opt);

        int MAX_WIDTH = 800;
        // Integer division: a 2400-pixel-wide image gives 3, while anything under 800 gives 0,
        // which BitmapFactory treats like 1, so narrow images decode at full size.
        opt.inSampleSize = opt.outWidth / MAX_WIDTH;
        opt.inJustDecodeBounds = false;

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(src.getPath());
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
        int rotation = 0;
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        }

        try {
            Bitmap bitmap_scaled = BitmapFactory.decodeFile(src.getPath(), opt);
            if (rotation > 0) {
                bitmap_scaled = rotateBitmap(bitmap_scaled, rotation);
            }
            if (bitmap_scaled != null) {
                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(dest));
                try {
                    bitmap_scaled.compress(Bitmap.CompressFormat.WEBP, 80, os);
                    os.flush();
                } finally {
                    // Closing in finally also runs when compress or flush throws; that exception
                    // then reaches the catch below and the method returns false.
                    os.close();
                }
                return true;
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        return false;
    }

    public static boolean saveStreamAsWebp(InputStream is, File dest) {
        return writeStreamAsWebp(is, dest);
    }

    /**
     * Copies every remaining byte of is into memory, one buffered read at a time. The stream is
     * left open, so closing it stays with the caller.
     */
    private static byte[] readStreamBytes(InputStream is) throws IOException {
        BufferedInputStream bins = new BufferedInputStream(is);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int ch = bins.read();
        while (ch != -1) {
            bos.write((byte) ch);
            ch = bins.read();
        }
        return bos.toByteArray();
    }

    /**
     * Works like writeFileAsWebp but without EXIF rotation. The stream is read into memory first
     * because it can be consumed only once, while the image is decoded twice.
     */
    private static boolean writeStreamAsWebp(InputStream is, File dest) {
        if (is == null || dest == null) {
            return false;
        }

        try {
            byte[] bytes = readStreamBytes(is);

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);

            int MAX_WIDTH = 800;
            opt.inSampleSize = opt.outWidth / MAX_WIDTH;
            opt.inJustDecodeBounds = false;

            Bitmap bitmap_scaled = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
            if (bitmap_scaled != null) {
                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(dest));
                try {
                    bitmap_scaled.compress(Bitmap.CompressFormat.WEBP, 80, os);
                    os.flush();
                } finally {
                    os.close();
                }
                return true;
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        return false;
    }

    /** The bitmap scaled by the factor in both directions (NinePatchBitmapFactory: to the screen's density). */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        if (rotation != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            // createBitmap fits the output to the rotated bounds, so 90 or 270 degrees swaps the
            // sides and 800x600 becomes 600x800. A rotation of 0 returns the same instance.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    /**
     * Creates f first if it is missing. Returns false for null arguments, a failed create or an
     * I/O error.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, File f) {
        if (f == null || bitmap == null) {
            return false;
        }
        FileOutputStream os = null;
        try {
            if (!f.exists()) {
                boolean created = f.createNewFile();
                if (!created) {
                    return false;
                }
            }
            os = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } catch (FileNotFoundException fnf) {
            fnf.printStackTrace();
            return false;
        } catch (IOException ioex) {
            ioex.printStackTrace();
            return false;
        } finally {
            CommonUtils.closeQuietly(os);
        }
        return true;
    }

    private static int calculateSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Results up to 8 become powers of two and larger ones multiples of 8: 3 becomes 4, 5
        // becomes 8, and 13 gives (13 + 7) / 8 = 2, shifted left by 3 to 16.
        int initialSize = calculateSampleRatio(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 << 3;
        }

        return roundedSize;
    }

    /**
     * A limit of -1 is ignored. lowerBound is the smallest ratio that keeps the pixel count within
     * maxNumOfPixels, and upperBound is the largest that keeps both sides at least minSideLength.
     * When upperBound is below lowerBound, the pixel limit wins.
     */
    private static int calculateSampleRatio(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        if (upperBound >= lowerBound) {
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                return 1;
            } else if (minSideLength == -1) {
                return lowerBound;
            } else {
                return upperBound;
            }
        }

        return lowerBound;
    }

    /**
     * Creates name as an empty file in the picture folder if it does not exist, and returns an
     * existing file untouched. Returns null when the folder or the file cannot be created.
     */
    public static File getPicFile(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "/zalmetra/pic");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        // Deletion at normal VM exit is registered whether or not the file already existed.
        file.deleteOnExit();
        //  创建失败判断
        if (!file.exists()) {
            try {
                boolean created = file.createNewFile();
                if (!created) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    public static File getPicDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "/zalmetra/pic");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static File createPicFile(String namew) {
        return createTimestampedFile(namew);
    }

    /**
     * The name is namew, an underscore, a 14-digit time stamp to the second, and .jpg. Two calls
     * with the same namew in the same second return the same, already existing file.
     */
    private static File createTimestampedFile(String namew) {
        File dir = new File(Environment.getExternalStorageDirectory(), "/zalmetra/pic");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }

        long now = System.currentTimeMillis();
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String extra_name = namew + "_";
        String time_stamp = dateFormat.format(new Date(now));
        String extension = ".jpg";
        String filename = extra_name + time_stamp + extension;

        File file = new File(dir, filename);
        //  创建失败判断
        if (!file.exists()) {
            try {
                boolean created = file.createNewFile();
                if (!created) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    public static Intent buildCropIntent(Uri uri, File output) {
        Intent it = new Intent("com.android.camera.action.CROP");
        it.setDataAndType(uri, "image/*");
        it.putExtra("crop", "true");
        it.putExtra("aspectX", 8);
        it.putExtra("aspectY", 5);
        it.putExtra("output", Uri.fromFile(output));
        it.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return it;
    }

    public static Intent buildCropIntentFromFiles(File input, File dest) {
        Intent it = new Intent("com.android.camera.action.CROP");
        it.setDataAndType(Uri.fromFile(input), "image/*");
        it.putExtra("crop", "true");
        it.putExtra("aspectX", 8);
        it.putExtra("aspectY", 5);
        it.putExtra("output", Uri.fromFile(dest));
        it.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return it;
    }

    public static Intent buildCropIntentFromUri(Uri input_uri, File output_file) {
        if (input_uri == null || output_file == null) {
            return null;
        }

        Intent it = new Intent("com.android.camera.action.CROP");
        it.setDataAndType(input_uri, "image/*");
        it.putExtra("crop", "true");
        it.putExtra("aspectX", 1);
        it.putExtra("aspectY", 1);
        it.putExtra("output", Uri.fromFile(output_file));
        it.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return it;
    }

    public static Intent buildCropIntentFileSource(File input_uri, File dest_file) {
        if (input_uri == null || dest_file == null) {
            return null;
        }

        Intent it = new Intent("com.android.camera.action.CROP");
        it.setDataAndType(Uri.fromFile(input_uri), "image/*");
        it.putExtra("crop", "true");
        it.putExtra("aspectX", 1);
        it.putExtra("aspectY", 1);
        it.putExtra("output", Uri.fromFile(dest_file));
        it.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        return it;
    }
}
