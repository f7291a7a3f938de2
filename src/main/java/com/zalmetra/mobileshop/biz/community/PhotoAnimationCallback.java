/*
 * Listens to the album drop-down popup: confirming does nothing, and dismissing resets the
 * fragment's expand icon with the rotateIn(true) animation.
 */
package com.zalmetra.mobileshop.biz.community;

import animation2.AnimationUtils2;
import app.popup.DropDownPopup;

class PhotoAnimationCallback implements DropDownPopup.DropDownListener {
    final MultiSelectPhotoFragment fragment;

    PhotoAnimationCallback(MultiSelectPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onDismiss() {
        // clearAnimation first, so any rotation still running is replaced rather than overlapped.
        this.fragment.expandIcon.clearAnimation();
        this.fragment.expandIcon.startAnimation(AnimationUtils2.rotateIn(true));
    }
}
