/*
 * Handles a Boolean result: when it is true, it saves the Base64 image in imageData on an IO
 * thread and reports the outcome to the page; when it is false, it does nothing. The chain runs
 * Observable.just, then SaveImageFunction on Schedulers.io(), then SaveImageObserver on the main
 * thread, which calls the page's _wd_callback.
 */
package com.zalmetra.component.ui.webview.ui;

import app.webview.WebViewController;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public final class SaveImageConsumer implements Consumer {
    public final ShoppingWebActivity.WebBridgeHandler activityCallback;
    public final String imageData;

    public SaveImageConsumer(ShoppingWebActivity.WebBridgeHandler webBridgeHandler, String imageData) {
        this.activityCallback = webBridgeHandler;
        this.imageData = imageData;
    }

    @Override
    public final void accept(Object param1Object) {
        ShoppingWebActivity.WebBridgeHandler webBridgeHandler = this.activityCallback;
        String content = this.imageData;
        // The argument must be a Boolean, and a null value fails when it is unboxed in the if
        // below.
        Boolean res = (Boolean)param1Object;
        Objects.requireNonNull(webBridgeHandler);
        if (res) {
            try {
                Observable.just(content).map(new SaveImageFunction(webBridgeHandler, content)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveImageObserver(webBridgeHandler));
                return;
            } catch (Exception exception) {
                // Only exceptions thrown while building or subscribing the chain land here. Errors
                // inside SaveImageFunction reach SaveImageObserver.onError, which sends the same
                // false callback.
                WebViewController webViewController = webBridgeHandler.activity.webHelper;
                String str = "_wd_callback";
                Object[] objects = new Object[3];
                objects[0] = "saveToAlbum";
                objects[1] = Boolean.valueOf(false);
                objects[2] = "";
                webViewController.callJavascript(str, webViewController.buildCallbackArgs((String) objects[0], (Boolean) objects[1], (String) objects[2]));
                exception.printStackTrace();
            }
        }
    }
}
