/*
 * Drives a DropDownPopup's closing animation: the popup listener's onConfirm fires when the
 * animation starts, and when it ends the popup is dismissed directly, if still showing, before
 * onDismiss is called.
 */
package app.popup;

import android.view.animation.Animation;

class DialogAnimationListener implements Animation.AnimationListener {

    final DropDownPopup popup;

    DialogAnimationListener(DropDownPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (popup.listener != null) {
            popup.listener.onConfirm();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 动画结束后真正关闭弹窗
        if (popup.isShowing()) {
            DropDownPopup.dismissDirectly(popup);
        }
        if (popup.listener != null) {
            popup.listener.onDismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
