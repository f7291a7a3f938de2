/*
 * Implements the customer-service SDK's image loader interface with two loading paths. loadImage
 * requests a decoded bitmap from Fresco and reports it asynchronously through a
 * BitmapLoadSubscriber. loadImageSync blocks on Universal Image Loader's shared instance. Only the
 * application context is kept, not the context passed in.
 */
package app.unicorn.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import text.StringUtils;

public class AppImageLoader implements UnicornImageLoader {
    private Context appContext;

    public AppImageLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, int width, int height, ImageLoaderListener imageLoaderListener) {
        // An empty uri returns without calling the listener, so neither success nor failure is
        // reported.
        if (StringUtils.isEmpty(uri)) {
            return;
        }
        ImageRequestBuilder imageRequestBuilderNewBuilderWithSource = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Resizing is requested only when both sizes are positive. A 0 or negative value sets no
        // resize options.
        if (width > 0 && height > 0) {
            imageRequestBuilderNewBuilderWithSource.setResizeOptions(new ResizeOptions(width, height));
        }
        // The app context is passed as the caller context for the request. Results are delivered
        // on the UI thread, where the subscriber starts its copy task.
        Fresco.getImagePipeline().fetchDecodedImage(imageRequestBuilderNewBuilderWithSource.build(), (Object) this.appContext).subscribe(new BitmapLoadSubscriber(imageLoaderListener), UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return ImageLoader.getInstance().loadImageSync(uri, new ImageSize(width, height));
    }
}
