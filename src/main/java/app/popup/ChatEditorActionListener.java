/*
 * Sends the live chat message when the keyboard's send action fires.
 */
package app.popup;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ChatEditorActionListener implements TextView.OnEditorActionListener {
    final LiveChatPopup popup;

    ChatEditorActionListener(LiveChatPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            popup.sendMessage();
            // Returning true marks the send action as handled; any other action returns false, so
            // the system's default handling still runs.
            return true;
        }
        return false;
    }
}
