/*
 * Posts runnables to the main thread through a handler bound to the main looper, created on first
 * use. Each runnable is wrapped so only a soft reference to it is kept. If the garbage collector
 * clears that reference before the handler runs the wrapper, nothing runs.
 */
package util.thread;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;

public final class MainThreadPoster {
    public static volatile MainHandler mainHandler;

    public static void post(Runnable runnable) {
        if (mainHandler == null) mainHandler = new MainHandler();
        mainHandler.post(new SoftRunnable(runnable));
    }

    public static final class SoftRunnable implements Runnable {

        public final SoftReference<Runnable> ref;

        public SoftRunnable(Runnable reference) {
            this.ref = new SoftReference<>(reference);
        }

        @Override
        public final void run() {
            Runnable runnable = ref.get();
            if (runnable != null) runnable.run();
        }
    }

    public static final class MainHandler extends Handler {

        public MainHandler() {
            // Binding to the main looper makes posted work run on the main thread whichever thread
            // calls post.
            super(Looper.getMainLooper());
        }
    }
}
