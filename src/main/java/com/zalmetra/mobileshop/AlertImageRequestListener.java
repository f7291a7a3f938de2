/*
 * Waits for an alert image request to load, then, if DialogQueue.INSTANCE.tryEnqueue(90) accepts,
 * posts an AlertImageShowTask for the owner's activity to the main thread. Failures are not
 * overridden here, so nothing is shown for them.
 */
package com.zalmetra.mobileshop;

import android.app.Activity;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zalmetra.mobileshop.biz.popup.protocol.AlertImage;

import app.popup.DialogQueue;
import app.thread.ThreadUtils;

class AlertImageRequestListener extends BaseRequestListener {
    final AlertImageOwner outer;
    final AlertImage image;

    AlertImageRequestListener(AlertImageOwner outer, AlertImage image) {
        this.outer = outer;
        this.image = image;
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        if (DialogQueue.INSTANCE.tryEnqueue(90)) {
            Activity activity = outer.activity;
            ThreadUtils.INSTANCE.runOnMain(new AlertImageShowTask(activity, image));
        }
    }
}
