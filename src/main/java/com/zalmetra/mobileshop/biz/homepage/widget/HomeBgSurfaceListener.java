/*
 * Connects a TextureView's surface lifecycle to the player held by HomeBgView. When the texture
 * becomes available, it is wrapped in a Surface stored on the view, and playback starts if the
 * player is already prepared. When the texture is destroyed, the player is detached and that
 * Surface is released.
 */
package com.zalmetra.mobileshop.biz.homepage.widget;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class HomeBgSurfaceListener implements TextureView.SurfaceTextureListener {
    final HomeBgView homeBgView;

    HomeBgSurfaceListener(HomeBgView homeBgView) {
        this.homeBgView = homeBgView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        homeBgView.surface = new Surface(surface);

        // If the player is missing or not yet prepared, only the Surface is stored on the view.
        if (null != homeBgView.player && homeBgView.prepared) {
            homeBgView.player.setSurface(homeBgView.surface);
            homeBgView.player.start();
        }
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (null != homeBgView.player) {
            // Detach the player first so it stops drawing into the Surface before that Surface is
            // released below.
            homeBgView.player.setSurface(null);
        }
        if (null != homeBgView.surface) {
            homeBgView.surface.release();
            // Cleared so a later availability callback is the only source of a new Surface.
            homeBgView.surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
