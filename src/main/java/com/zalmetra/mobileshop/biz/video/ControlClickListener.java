/*
 * Routes a click to one of two static VideoDetailControlPanel handlers, chosen by the type fixed
 * at construction.
 */
package com.zalmetra.mobileshop.biz.video;

import android.view.View;

public final class ControlClickListener implements View.OnClickListener {
    public final int type;
    public final VideoDetailControlPanel panel;

    public ControlClickListener(VideoDetailControlPanel panel, int type) {
        this.type = type;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // Type 0 goes to onRetryClick; every other value, including negative ones, falls to
        // toggleControls.
        switch (type) {
            case 0:
                VideoDetailControlPanel.onRetryClick(panel, v);
                return;

            default:
                VideoDetailControlPanel.toggleControls(panel, v);
                return;
        }
    }
}
