package init;

import android.content.Context;

import app.auth.callback.AuthReporter;
import app.auth.callback.SdkInitTask;

/**
 * The sign-in set-up that AppInitializer runs once, off the main thread, after the user's
 * consent: the carrier (one-key) sign-in SDK's start task, which preloads the phone's number.
 */
final class LoginHelper implements Runnable {
    private final Context context;

    LoginHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        new SdkInitTask(AuthReporter.getInstance(), context).run();
    }
}
