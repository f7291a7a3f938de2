/*
 * Tracks the chat content's height across layouts and dismisses the popup when the height grows by
 * more than 200 pixels, which is the keyboard closing.
 */
package app.popup;

import android.view.View;

class KeyboardLayoutListener implements View.OnLayoutChangeListener {
    final LiveChatPopup popup;

    KeyboardLayoutListener(LiveChatPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = bottom - top;
        // The first layout only records the height, and changes of 200 or less never update it.
        // For example, a height of 1800 then 1000 stores 1000, and a later 1800 dismisses the
        // window.
        if (popup.lastHeight == 0) {
            popup.lastHeight = height;
        } else if (popup.lastHeight - height > 200) {
            // 键盘弹出
            popup.lastHeight = height;
        } else if (height - popup.lastHeight > 200) {
            if (popup.window.isShowing()) {
                popup.window.dismiss();
            }
            popup.lastHeight = height;
        }
    }
}
