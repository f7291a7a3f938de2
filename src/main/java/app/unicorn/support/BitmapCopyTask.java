/*
 * Makes an RGB_565 copy of a bitmap off the main thread. It then reports the copy, or a failure
 * with a null cause, to the listener of the subscriber that started it.
 */
package app.unicorn.support;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class BitmapCopyTask extends AsyncTask<Bitmap, Void, Bitmap> {
    final BitmapLoadSubscriber subscriber;

    BitmapCopyTask(BitmapLoadSubscriber bitmapLoadSubscriber) {
        this.subscriber = bitmapLoadSubscriber;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmapArr) {
        Bitmap bitmap = bitmapArr[0];
        // A null or recycled input is treated as a failure rather than copied.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // RGB_565 stores two bytes per pixel and has no alpha channel, so transparency is lost in
        // the copy.
        return bitmap.copy(Bitmap.Config.RGB_565, false);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            this.subscriber.listener.onLoadComplete(bitmap);
        } else {
            this.subscriber.listener.onLoadFailed(null);
        }
    }
}
