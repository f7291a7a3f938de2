/*
 * Hides the AutoVideoModuleView's background image once MediaPlayer reports that video rendering
 * has started.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.media.MediaPlayer;
import android.view.View;

class SecondaryPlayerInfoListener implements MediaPlayer.OnInfoListener {
    final AutoVideoModuleView moduleView;

    SecondaryPlayerInfoListener(AutoVideoModuleView autoVideoModuleView) {
        this.moduleView = autoVideoModuleView;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // 3: the first video frame has started rendering
        if (what != 3) {
            // Other info codes are reported as unhandled and change nothing.
            return false;
        }
        this.moduleView.binding.bgImg.setVisibility(View.GONE);
        // True reports this info as handled.
        return true;
    }
}
