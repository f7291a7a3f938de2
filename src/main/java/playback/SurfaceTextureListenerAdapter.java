/*
 * Lets a TextureView listener override only the callbacks it needs; the others do nothing.
 */
package playback;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/** A TextureView.SurfaceTextureListener with empty methods; destroying releases the texture. */
public class SurfaceTextureListenerAdapter implements TextureView.SurfaceTextureListener {
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself, so a subclass
        // that keeps using the texture must return false.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
