// Stand-in for Getui push (com.igexin.sdk, vendor repository only): the push service the app
// declares. Own code. No Getui server exists here, so it binds nothing and stops when started.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
