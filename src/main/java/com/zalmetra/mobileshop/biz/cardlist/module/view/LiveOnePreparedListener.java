/*
 * When the owner's player finishes async preparation, flags it prepared and starts it only if
 * shouldPlay is still set, so a pause during preparation leaves it stopped.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.media.MediaPlayer;

class LiveOnePreparedListener implements MediaPlayer.OnPreparedListener {
    
    final LiveOneVideoModuleView owner;

    LiveOnePreparedListener(LiveOneVideoModuleView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        owner.prepared = true;
        if (owner.mediaPlayer != null && owner.shouldPlay) {
            owner.mediaPlayer.start();
        }
    }
}
