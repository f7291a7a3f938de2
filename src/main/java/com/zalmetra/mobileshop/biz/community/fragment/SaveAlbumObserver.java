/*
 * Tells the web page, through the "_wd_callback" JavaScript function with the "saveToAlbum" key,
 * whether a save stream ended in completion (true) or in error (false). Emitted files are ignored,
 * and nothing is sent while the fragment has no webViewHelper.
 */
package com.zalmetra.mobileshop.biz.community.fragment;

import app.webview.WebViewController;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

class SaveAlbumObserver implements Observer<File> {
    final MainH5Fragment fragment;

    SaveAlbumObserver(MainH5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(File file) {
    }

    @Override
    public void onError(Throwable throwable) {
        report(false);
    }

    @Override
    public void onComplete() {
        report(true);
    }

    private void report(boolean saved) {
        WebViewController controller = fragment.webViewHelper;
        if (controller != null) {
            controller.callJavascript("_wd_callback", controller.buildCallbackArgs("saveToAlbum", saved, ""));
        }
    }
}
