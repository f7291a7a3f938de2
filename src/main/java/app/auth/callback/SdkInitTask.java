/*
 * Defers PreLoader.getInstance().load, with the context given at construction, until some thread
 * runs this task.
 */
package app.auth.callback;

import android.content.Context;

import preload.PreLoader;

public class SdkInitTask implements Runnable {
    final Context context;

    public SdkInitTask(AuthReporter authReporter, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PreLoader.getInstance().load(this.context);
    }
}
