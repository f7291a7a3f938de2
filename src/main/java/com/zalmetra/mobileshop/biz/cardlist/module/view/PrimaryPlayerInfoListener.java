/*
 * Hides the LiveOneVideoModuleView's background image once MediaPlayer reports that video
 * rendering has started.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.media.MediaPlayer;
import android.view.View;

class PrimaryPlayerInfoListener implements MediaPlayer.OnInfoListener {
    final LiveOneVideoModuleView moduleView;

    PrimaryPlayerInfoListener(LiveOneVideoModuleView liveOneVideoModuleView) {
        this.moduleView = liveOneVideoModuleView;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int j, int i) {
        // 3: the first video frame has started rendering
        if (j != 3) {
            // Other info codes are reported as unhandled and change nothing.
            return false;
        }
        this.moduleView.binding.bgImg.setVisibility(View.GONE);
        // True reports this info as handled.
        return true;
    }
}
