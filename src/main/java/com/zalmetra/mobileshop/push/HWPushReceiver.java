/*
 * Receives Huawei push service callbacks and passes each new device token to PushTokenHelper under
 * the channel name huawei; the state and event callbacks have empty bodies.
 */
package com.zalmetra.mobileshop.push;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.zalmetra.mobileshop.profile.PushTokenHelper;

/**
 * 华为推送receiver
 */
public class HWPushReceiver extends PushReceiver {
    /**
     * 透传消息到达后处理
     *
     * @param context  上下文
     * @param msg      透传消息
     * @param bundle   bundle
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String content = new String(msg, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whatever the payload or decoding outcome, the method returns false.
        return false;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {

    }

    /**
     * Token 回调
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        PushTokenHelper.updateToken(context, "huawei", token);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {

    }
}
