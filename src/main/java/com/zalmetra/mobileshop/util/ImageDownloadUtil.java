/*
 * Fetches images through the Fresco image pipeline and hands them to listeners. loadBitmap
 * requests one decoded bitmap and reports on whichever thread delivers the result. loadBitmaps
 * fetches encoded bytes for many URLs and decodes each with BitmapFactory on the UI thread. It
 * reports the whole map once every URL has a result. OnDownloadListenerImpl wraps a listener so
 * results reach it only while an activity is still alive.
 */
package com.zalmetra.mobileshop.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalmetra.mobileshop.ZalmetraApp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageDownloadUtil {
    public ImageDownloadUtil() {
    }

    public static void loadBitmap(String url, final ImageDownloadUtil.OnDownloadListener listener) {
        // FULL_FETCH lets the pipeline go to the network when the caches miss; progressive
        // rendering is off, so only the final image is delivered.
        ImageRequest request = (ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setProgressiveRenderingEnabled(false).build();
        // The application object is passed as caller context, not an activity.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, ZalmetraApp.getInstance().getApplication());
        BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
            // The bitmap may be null and is passed on as is.
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (listener != null) {
                    listener.onSuccess(bitmap);
                }

            }

            protected void onFailureImpl(DataSource dataSource) {
                if (listener != null) {
                    listener.onFailure();
                }

            }
        };
        // CallerThreadExecutor runs the callbacks on whichever thread completes the data source,
        // so listener code may run off the UI thread.
        dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
    }

    public static boolean loadBitmaps(List<String> urlList, final ImageDownloadUtil.OnListDownloadListener listener) {
        boolean result = true;
        // An empty list returns false and calls no listener; urlList must be non-null.
        if (urlList.isEmpty()) {
            result = false;
        } else {
            final int total = urlList.size();
            // Shared by all subscribers and keyed by URL, so duplicate URLs share one entry and
            // the size can stay below total, leaving onSuccess uncalled.
            final Map<String, Bitmap> bitmapMap = new HashMap(total);
            Iterator iterator = urlList.iterator();

            while (iterator.hasNext()) {
                final String url = (String) iterator.next();

                ImageRequest imageRequest = (ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setProgressiveRenderingEnabled(false).build();

                // Encoded bytes are fetched rather than decoded images, so decoding happens below
                // with BitmapFactory.
                DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.getImagePipeline().fetchEncodedImage(imageRequest, null);


                // The callbacks for every URL run on the UI thread, which keeps all updates to the
                // shared map on one thread.
                dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                    protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        // Only the finished result is used; intermediate results are skipped.
                        if (dataSource.isFinished()) {
                            CloseableReference<PooledByteBuffer> reference = dataSource.getResult();
                            if (reference != null) {
                                try {
                                    PooledByteBufferInputStream inputStream = new PooledByteBufferInputStream(reference.get());

                                    try {
                                        // decodeStream can return null for bytes it cannot decode;
                                        // that null is still stored and counts toward total.
                                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                        bitmapMap.put(url, bitmap);
                                        // onSuccess fires when the last URL arrives, e.g. for
                                        // three URLs on the third stored bitmap, in whatever order
                                        // they finish.
                                        if (bitmapMap.size() == total && listener != null) {
                                            listener.onSuccess(bitmapMap);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // The stream is closed before the reference, so the pooled
                                        // buffer is released only after reading ends.
                                        anetwork.channel.h.CommonUtils.closeQuietly(inputStream);
                                    }
                                } finally {
                                    CloseableReference.closeSafely(reference);
                                }
                            }
                        }
                    }

                    // Runs once per failing URL, so several failures call onFailure several times,
                    // and the map then never reaches total.
                    protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        if (listener != null) {
                            listener.onFailure();
                        }

                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }
        }

        return result;
    }

    public interface OnListDownloadListener {
        void onSuccess(Map<String, Bitmap> bitmaps);

        void onFailure();
    }

    public interface OnDownloadListener {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    /**
     * Forwards results only while the activity exists and is not finishing. Otherwise it drops
     * both references, and every later call takes the same branch, so nothing more is forwarded.
     */
    public static class OnDownloadListenerImpl implements ImageDownloadUtil.OnDownloadListener {
        private Activity activity;
        private ImageDownloadUtil.OnDownloadListener listener;

        public OnDownloadListenerImpl(Activity activity, ImageDownloadUtil.OnDownloadListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public final void onFailure() {

            // The wrapped listener must be non-null while the activity is alive.
            if (this.activity != null && !this.activity.isFinishing())
                this.listener.onFailure();
            else {
                this.activity = null;
                this.listener = null;
            }
        }

        public final void onSuccess(Bitmap bitmap) {

            if (this.activity != null && !this.activity.isFinishing())
                this.listener.onSuccess(bitmap);
            else {
                this.activity = null;
                this.listener = null;
            }
        }
    }
}
