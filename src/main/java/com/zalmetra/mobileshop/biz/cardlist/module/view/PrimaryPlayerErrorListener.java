/*
 * On any MediaPlayer error, asks the owning LiveOneVideoModuleView to release its player.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.media.MediaPlayer;

class PrimaryPlayerErrorListener implements MediaPlayer.OnErrorListener {
    final LiveOneVideoModuleView moduleView;

    PrimaryPlayerErrorListener(LiveOneVideoModuleView liveOneVideoModuleView) {
        this.moduleView = liveOneVideoModuleView;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.moduleView.releasePlayer();
        // Returning false leaves the error unhandled, so MediaPlayer then calls its completion
        // listener if one is set.
        return false;
    }
}
