/*
 * Starts playback of the activity's video as soon as its texture view has a surface, by wrapping
 * the texture in a Surface, handing it to the player and asking it to play the video URL.
 */
package com.zalmetra.mobileshop.biz.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import playback.SurfaceTextureListenerAdapter;

class PlayerSurfaceListener extends SurfaceTextureListenerAdapter {
    final VideoPlayActivity activity;

    PlayerSurfaceListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        activity.player.setSurface(new Surface(surface));
        activity.player.play(activity.video.videoUrl, false, true);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }
}
