/*
 * Layout listener for the live chat popup whose callback does nothing.
 */
package app.popup;

import android.view.ViewTreeObserver;

class GlobalLayoutNoOpListener implements ViewTreeObserver.OnGlobalLayoutListener {
    GlobalLayoutNoOpListener(LiveChatPopup popup) {}

    @Override
    public void onGlobalLayout() {
    }
}
