/*
 * Runs one piece of ApiClient work on the main thread, chosen by type: 0 shows the request's
 * dialog, 1 dismisses it, and any other value delivers a RequestError to the request's listener.
 * The dialog types use the CallHolder in payload to reach the client's context and act only when
 * that context is an Activity that is not finishing.
 */
package com.zalmetra.component.network.transmission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import notice.RequestError;

public final class DispatchTask implements Runnable {
    public final int type;
    public final Object payload;
    public final ApiRequest request;

    /**
     * Error delivery; type 2 falls through to the default branch.
     */
    public DispatchTask(ApiRequest request, RequestError error) {
        this.type = 2;
        this.request = request;
        this.payload = error;
    }

    public DispatchTask(ApiClient.CallHolder holder, ApiRequest request, int type) {
        this.type = type;
        this.payload = holder;
        this.request = request;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ApiClient.CallHolder holder = (ApiClient.CallHolder) this.payload;
                ApiRequest apiRequest = this.request;
                if (apiRequest.getDialog() != null) {
                    Context context = holder.client().context;
                    if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                        apiRequest.getDialog().show();
                    }
                }
                return;
            case 1:
                ApiClient.CallHolder holder2 = (ApiClient.CallHolder) this.payload;
                ApiRequest apiRequest2 = this.request;
                Dialog dialog = apiRequest2.getDialog();
                if (dialog != null) {
                    Context context2 = holder2.client().context;
                    if ((context2 instanceof Activity) && !((Activity) context2).isFinishing()) {
                        dialog.dismiss();
                    }
                }
                return;
            // Any type other than 0 or 1 casts payload to RequestError, so it only suits tasks
            // built with the error constructor.
            default:
                ApiRequest.deliverResult(this.request, (RequestError) this.payload);
                return;
        }
    }
}
