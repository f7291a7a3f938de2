/*
 * On any MediaPlayer error, asks the owning AutoVideoModuleView to release its player.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.media.MediaPlayer;

class SecondaryPlayerErrorListener implements MediaPlayer.OnErrorListener {
    final AutoVideoModuleView moduleView;

    SecondaryPlayerErrorListener(AutoVideoModuleView autoVideoModuleView) {
        this.moduleView = autoVideoModuleView;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.moduleView.releasePlayer();
        // Returning false leaves the error unhandled, so MediaPlayer then calls its completion
        // listener if one is set.
        return false;
    }
}
