/*
 * Stateless Runnable kept as one shared INSTANCE; each run calls the static
 * LoadingActivity.dismiss, so it can be posted wherever a Runnable is accepted.
 */
package app.login.listeners;

import com.zalmetra.component.ui.activity.LoadingActivity;

/**
 * Runnable that dismisses the loading screen.
 */
public final class LoadingDismisser implements Runnable {
    public static final LoadingDismisser INSTANCE = new LoadingDismisser();
    private LoadingDismisser() {}

    @Override
    public final void run() {
        LoadingActivity.dismiss();
    }
}
