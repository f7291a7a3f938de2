/*
 * Passes each player event code to VideoDetailWidget.onPlayerStateChanged and ignores the message
 * and extras.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import org.jaltara.wdplayer.PlayerEventListener;

class VideoDetailPlayerListener implements PlayerEventListener {
    final VideoDetailWidget widget;

    VideoDetailPlayerListener(VideoDetailWidget videoDetailWidget) {
        this.widget = videoDetailWidget;
    }

    @Override
    public void onPlayerEvent(int event, String msg, Object... extras) {
        this.widget.onPlayerStateChanged(event);
    }
}
