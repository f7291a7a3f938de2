/*
 * Logs the SDK's init outcome at debug level: code 1022 prints as OK, any other code prints as
 * ERRORCODE with its value, then a comma and the result text.
 */
package app.login.listeners;

import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.InitListener;

/**
 * Logs the result of the ShanYan SDK initialization.
 */
public final class ShanYanInitLogger implements InitListener {
    public static final ShanYanInitLogger INSTANCE = new ShanYanInitLogger();
    private ShanYanInitLogger() {}

    @Override
    public final void getInitStatus(int code, String result) {
        String str = (code == 1022) ? "OK" : ("ERRORCODE is " + code);
        Log.d("ShanYanLoginMgr", "initShanYanSDK " + str + ',' + result);
    }
}
