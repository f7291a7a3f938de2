/*
 * Shared, stateless Runnable: each run calls LoadingActivity.dismiss, and the single INSTANCE can
 * be reused by every caller.
 */
package app.login.listeners;

import com.zalmetra.component.ui.activity.LoadingActivity;

/**
 * Runnable that dismisses the loading screen.
 */
public final class SessionLoadingDismisser implements Runnable {
    public static final SessionLoadingDismisser INSTANCE = new SessionLoadingDismisser();
    private SessionLoadingDismisser() {}

    @Override
    public final void run() {
        LoadingActivity.dismiss();
    }
}
