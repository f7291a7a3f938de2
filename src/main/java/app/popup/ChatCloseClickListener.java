/*
 * Closes the live chat popup's window when the view this listener is attached to is tapped.
 */
package app.popup;

import android.view.View;

class ChatCloseClickListener implements View.OnClickListener {
    final LiveChatPopup popup;

    ChatCloseClickListener(LiveChatPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.window.dismiss();
    }
}
