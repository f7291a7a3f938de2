/*
 * Touch listener that dismisses a showing DropDownPopup on finger-up and returns true, so it
 * consumes every event it gets, including down and move.
 */
package app.popup;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchDismisser implements View.OnTouchListener {

    final DropDownPopup popup;

    OutsideTouchDismisser(DropDownPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (popup.isShowing() && action == MotionEvent.ACTION_UP) {
            popup.dismiss();
        }
        return true;
    }

}
