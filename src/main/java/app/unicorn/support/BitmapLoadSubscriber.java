/*
 * Receives Fresco's bitmap result and forwards it to the SDK's listener. Failures go straight
 * through with their cause. Each result is copied and handed to a BitmapCopyTask, which reports
 * back on the main thread. Nothing happens when the listener is null.
 */
package app.unicorn.support;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.qiyukf.unicorn.api.ImageLoaderListener;

class BitmapLoadSubscriber extends BaseBitmapDataSubscriber {
    final ImageLoaderListener listener;

    BitmapLoadSubscriber(ImageLoaderListener imageLoaderListener) {
        this.listener = imageLoaderListener;
    }

    @Override
    public void onFailureImpl(DataSource dataSource) {
        ImageLoaderListener imageLoaderListener = this.listener;
        if (imageLoaderListener != null) {
            // The failure cause from the data source is passed on unchanged.
            imageLoaderListener.onLoadFailed(dataSource.getFailureCause());
        }
    }

    @Override
    public void onNewResultImpl(@Nullable Bitmap bitmap) {
        if (this.listener != null) {
            // Take a copy now, since the pipeline's bitmap is released after this call
            Bitmap copy = bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false);
            // A null bitmap stays null here, and the copy task then reports a failure.
            new BitmapCopyTask(this).execute(copy);
        }
    }
}
