package com.zalmetra.component.network.transmission;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The client's interceptor: passes each call on and logs its method, status and time, under the
 * tag ApiRequest logs its URLs with.
 */
public class WDInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long millis = (System.nanoTime() - start) / 1000000L;
        Log.d("BaseCallback", request.method() + " " + request.url().queryParameter("method") + " -> " + response.code() + " in " + millis + " ms");
        return response;
    }
}
