package thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Where callbacks run: mainThread runs a task on the main thread.
 */
public final class AppExecutors {
    public static final MainThread mainThread = new MainThread();

    private AppExecutors() {
    }

    public static final class MainThread {
        private final Handler handler = new Handler(Looper.getMainLooper());

        /** Runs the task at once on the main thread, else posts it there. */
        public void run(Runnable task) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                handler.post(task);
            }
        }
    }
}
