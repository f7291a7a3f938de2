package org.jaltara.tinkerwrapper.implementation;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.entry.DefaultApplicationLike;
import com.zalmetra.mobileshop.ZalmetraApp;

/**
 * The app's Application logic behind Tinker: RealApplicationImpl names this class, Tinker creates
 * it once the patch loader ran and hands it the Application's lifecycle.
 */
public class DelegateApplicationLike extends DefaultApplicationLike {

    public DelegateApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                   long applicationStartElapsedTime, long applicationStartMillisTime,
                                   Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZalmetraApp.create(getApplication());
    }
}
