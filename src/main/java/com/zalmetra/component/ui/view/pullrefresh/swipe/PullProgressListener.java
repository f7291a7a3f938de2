package com.zalmetra.component.ui.view.pullrefresh.swipe;

/**
 * Follows a refresh header: every offset change it shows and the reset after the header has gone.
 */
public interface PullProgressListener {
    /**
     * @param y          current pull offset in px
     * @param isComplete true while the header returns after the refresh completed
     * @param automatic  true while the offset is animated rather than dragged
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    void onReset();
}
