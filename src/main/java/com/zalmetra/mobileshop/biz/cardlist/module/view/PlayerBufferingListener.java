/*
 * Receives MediaPlayer buffering-progress updates and ignores them, and the constructor discards
 * its LiveOneVideoModuleView argument.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.media.MediaPlayer;

class PlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    PlayerBufferingListener(LiveOneVideoModuleView liveOneVideoModuleView) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
    }
}
