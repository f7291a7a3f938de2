package com.zalmetra.mobileshop.biz.community.fragment;

import app.webview.WebViewController;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Reports the save-to-album result to the page through "_wd_callback" with the action
 * "saveToAlbum". Under the Observer contract exactly one of onError and onComplete runs, so
 * exactly one callback is sent.
 */
class SaveAlbumObserver implements Observer {
    final MainH5Fragment.JsBridge.SaveImageTask task;
    SaveAlbumObserver(MainH5Fragment.JsBridge.SaveImageTask task) {
        this.task = task;
    }

    @Override
    public void onSubscribe(@NotNull Disposable disposable) {

    }

    @Override
    public void onNext(@NotNull Object o) {
        File file = (File) o;
    }

    @Override
    public void onError(@NotNull Throwable throwable) {
        WebViewController controller = task.outer.fragment.webViewController;
        controller.callJs("_wd_callback", controller.buildCallback("saveToAlbum", false, ""));
    }

    @Override
    public void onComplete() {
        WebViewController controller = task.outer.fragment.webViewController;
        controller.callJs("_wd_callback", controller.buildCallback("saveToAlbum", true, ""));
    }

}
