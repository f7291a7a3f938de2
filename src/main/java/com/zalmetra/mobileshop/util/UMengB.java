/*
 * Copies an image from a content Uri into a JPEG file on a background task, scaled down to roughly
 * the screen's longest side, then notifies the caller through a Handler. saveUriToFileAsync runs
 * saveUriToFile off the main thread; that decodes through decodeSampledBitmap, passes the bitmap
 * through the inherited a(), compresses it and recycles it in a finally block.
 */
package com.zalmetra.mobileshop.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.umeng.fb.image.b;
import com.umeng.fb.util.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UMengB extends b {
    private static final String TAG = UMengB.class.getName();

    public static void saveUriToFileAsync(final Context context, final Uri uri,
                                          final String fileName, final Handler handler) {
        // AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread,
        // so the handler receives its message from the main thread.
        AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {

                return saveUriToFile(context, uri, fileName);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Only success sends a message, carrying the file name in obj; a failed save sends
                // nothing.
                if (result) {
                    Message msg = new Message();
                    msg.obj = fileName;
                    handler.sendMessage(msg);
                }
            }
        };

        task.execute();
    }

    private static boolean saveUriToFile(Context context, Uri uri, String filePath) {

        // The target path comes from c.b with the given name.
        File file = new File(c.b(context, filePath));
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        boolean result = true;
        try {
            bitmap = a(decodeSampledBitmap(context, uri));
            if (null == bitmap) {
                // Returning here still runs the finally block, which recycles and closes.
                return false;
            }
            fos = new FileOutputStream(file);
            // JPEG at quality 80; result stays true unless something throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);

        } catch (Exception e) {
            // Deletes the partial file so a failed write leaves no truncated image behind.
            file.delete();
            e.printStackTrace();
            result = false;
        } finally {
            recycleBitmap(bitmap);
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * The static synchronized lock lets only one thread decode at a time.
     */
    private static synchronized Bitmap decodeSampledBitmap(Context context, Uri selectedImage) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        InputStream stream = resolver.openInputStream(selectedImage);
        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // First pass reads only the dimensions; it consumes the stream, so the stream is closed
        // and reopened for the real decode.
        BitmapFactory.decodeStream(stream, null, options);
        stream.close();
        Bitmap bmp = null;
        // outWidth and outHeight stay -1 when the data cannot be decoded as an image; null is then
        // returned.
        if (options.outWidth != -1 && options.outHeight != -1) {
            int scope = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
            int scale = 1;
            final int MAX = getMaxScreenDimension(context);
            if (scope > MAX) {
                // Integer division of the longest image side by the longest screen side: a
                // 4000x3000 image on a 1920x1080 screen gives 4000 / 1920 = 2, a half-size decode;
                // an image no larger than the screen keeps scale 1.
                scale = scope / MAX;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            stream = resolver.openInputStream(selectedImage);
            bmp = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        }
        return bmp;
    }

    private static int getMaxScreenDimension(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Longest side of the default display in pixels, whatever the orientation.
        return displayMetrics.heightPixels > displayMetrics.widthPixels ?
                displayMetrics.heightPixels : displayMetrics.widthPixels;
    }

    /*
     * 回收图片占用的内存
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
