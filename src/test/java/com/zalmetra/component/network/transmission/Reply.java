package com.zalmetra.component.network.transmission;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.net.callback.TaskCallback;

import notice.RequestError;

/** The answer of one API call, awaited on the main looper where the callbacks arrive. */
final class Reply<T> implements TaskCallback<T> {
    T data;
    RequestError error;
    private boolean done;

    @Override
    public void onResult(String method, boolean isCache, T response) {
        data = response;
        done = true;
    }

    @Override
    public void onMessage(String method, RequestError requestError) {
        error = requestError;
        done = true;
    }

    Reply<T> await() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!done) {
            throw new AssertionError("no answer");
        }
        return this;
    }
}
