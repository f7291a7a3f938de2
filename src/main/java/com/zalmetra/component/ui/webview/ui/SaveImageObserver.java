/*
 * Reports the end of the save chain to the page by calling _wd_callback with saveToAlbum, a
 * success flag and an empty string. onError sends false and onComplete sends true. onSubscribe and
 * onNext are empty, so the saved file is not used and the subscription is not kept.
 */
package com.zalmetra.component.ui.webview.ui;

import app.webview.WebViewController;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

class SaveImageObserver implements Observer {
    final ShoppingWebActivity.WebBridgeHandler callback;
    SaveImageObserver(ShoppingWebActivity.WebBridgeHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(@NotNull Disposable d) { }

    @Override
    public void onNext(@NotNull Object t) { }

    /**
     * Receives any exception from decoding, writing or media insertion.
     */
    @Override
    public void onError(@NotNull Throwable e) {
        WebViewController webViewController = this.callback.activity.webHelper;
        String str = "_wd_callback";
        Object[] objects = new Object[3];
        objects[0] = "saveToAlbum";
        objects[1] = Boolean.valueOf(false);
        objects[2] = "";
        webViewController.callJavascript(str, webViewController.buildCallbackArgs((String) objects[0], (Boolean) objects[1], (String) objects[2]));
    }

    /**
     * Runs only after SaveImageFunction has returned for the single item without throwing.
     */
    @Override
    public void onComplete() {
        WebViewController webViewController = this.callback.activity.webHelper;
        String str = "_wd_callback";
        Object[] objects = new Object[3];
        objects[0] = "saveToAlbum";
        objects[1] = Boolean.valueOf(true);
        objects[2] = "";
        webViewController.callJavascript(str, webViewController.buildCallbackArgs((String) objects[0], (Boolean) objects[1], (String) objects[2]));
    }
}
