/*
 * Receives the result of an asynchronous image load and puts the decoded bitmap into a placeholder
 * drawable that was already handed out. It then asks the placeholder and the loader's TextView to
 * redraw, so the image appears in place.
 */
package app.ui.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.jetbrains.annotations.Nullable;

public final class DrawableLoadListener extends SimpleImageLoadingListener {
    final ImageDrawableLoader loader;
    final int width;
    final int height;
    final WrappedBitmapDrawable placeholder;

    @Override
    public void onLoadingComplete(@Nullable String imageUri, @Nullable View view, @Nullable Bitmap loadedImage) {
        // A null bitmap leaves the placeholder unchanged.
        if (loadedImage != null) {
            Context context = loader.getContext();
            Drawable realDrawable = new BitmapDrawable(context != null ? context.getResources() : null, loadedImage);
            // The real drawable gets the same bounds as the placeholder, so the surrounding layout
            // does not shift.
            realDrawable.setBounds(0, 0, width, height);
            placeholder.setWrapped(realDrawable);
            placeholder.invalidateSelf();
            TextView textView = loader.getTextView();
            if (textView != null) {
                // postInvalidate, unlike invalidate, may be called from a thread other than the UI
                // thread.
                textView.postInvalidate();
            }
        }
    }

    DrawableLoadListener(ImageDrawableLoader imageDrawableLoader, int width, int height, WrappedBitmapDrawable wrappedBitmapDrawable) {
        this.loader = imageDrawableLoader;
        this.width = width;
        this.height = height;
        this.placeholder = wrappedBitmapDrawable;
    }


}
