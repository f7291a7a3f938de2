/*
 * Once start() registers the lifecycle callbacks, started activities are kept in a set. The
 * listener hears onForeground when the set goes from empty to one entry and onBackground when a
 * stop empties it. stop() unregisters and clears the set without telling the listener. getInstance
 * returns null until setInstance is called.
 */
package monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Follows whether the app is in the foreground (any of its activities started) or in the
 * background, from start() (MainActivity shows its tabs) to stop() (MainActivity is destroyed).
 */
public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    /** Told when the app comes to the front or goes to the back. */
    public interface Listener {
        void onForeground();

        void onBackground();
    }

    private static AppStateMonitor instance;

    private final Application application;
    private final Listener listener;
    /**
     * A set rather than a counter, so repeated callbacks for one activity do not skew the count: A
     * started, B started, A stopped leaves {B}, still foreground.
     */
    private final Set<Activity> started = new HashSet<>();
    private boolean running;

    public AppStateMonitor(Context context, Listener listener) {
        this.application = (Application) context.getApplicationContext();
        this.listener = listener;
    }

    public static AppStateMonitor getInstance() {
        return instance;
    }

    public static void setInstance(AppStateMonitor monitor) {
        instance = monitor;
    }

    public void start() {
        // Registering twice would deliver every lifecycle callback twice.
        if (running) {
            return;
        }
        running = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // Cleared so a later start() begins from background.
        started.clear();
        application.unregisterActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return running && !started.isEmpty();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // add() is false for an activity already in the set, so only the empty-to-one step reports
        // foreground.
        if (started.add(activity) && started.size() == 1 && listener != null) {
            listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started.remove(activity) && started.isEmpty() && listener != null) {
            listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Dropped on destroy so an activity destroyed without a stop is not kept; no onBackground
        // is sent here even if the set empties.
        started.remove(activity);
    }
}
