/*
 * Listener for the album drop-down popup: on dismiss it replays the arrow's rotateIn animation,
 * the same one onBackPressed uses when closing the popup; confirm does nothing.
 */
package com.zalmetra.orphan;

import app.popup.DropDownPopup;
import animation2.AnimationUtils2;

class PopupListener implements DropDownPopup.DropDownListener {
    final SelectPhotoActivity activity;

    PopupListener(SelectPhotoActivity selectPhotoActivity) {
        this.activity = selectPhotoActivity;
    }

    @Override
    public void onDismiss() {
        this.activity.arrowView.clearAnimation();
        this.activity.arrowView.startAnimation(AnimationUtils2.rotateIn(true));
    }

    @Override
    public void onConfirm() {
    }
}
