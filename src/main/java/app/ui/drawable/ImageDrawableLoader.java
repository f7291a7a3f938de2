/*
 * Hands out drawables for image URLs that can be used immediately. loadDrawable returns an empty
 * WrappedBitmapDrawable sized to the request and starts a Universal Image Loader request whose
 * listener fills it in later. The Context and TextView kept here are read back by that listener
 * for resources and redraws.
 */
package app.ui.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageDrawableLoader {

    @NotNull
    public final Drawable loadDrawable(@Nullable String url, int width, int height) {
        WrappedBitmapDrawable placeholder = new WrappedBitmapDrawable();
        placeholder.setBounds(0, 0, width, height);
        ImageSize targetImageSize = new ImageSize(width, height);
        DrawableLoadListener listener = new DrawableLoadListener(this, width, height, placeholder);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // loadImage returns before the image arrives, so the caller gets the still-empty
        // placeholder first.
        imageLoader.loadImage(url, targetImageSize, null, listener, null);
        return placeholder;
    }

    @Nullable
    private final Context context;
    @Nullable
    private final TextView textView;

    public ImageDrawableLoader(@Nullable Context context, @Nullable TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Nullable
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final TextView getTextView() {
        return this.textView;
    }


}
