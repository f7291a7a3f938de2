package app.auth.callback;

/**
 * Reports the steps of the carrier (one-key) sign-in; one per process. The start task receives
 * it; the steps' reports come with the SDK's callbacks.
 */
public final class AuthReporter {
    private static final AuthReporter INSTANCE = new AuthReporter();

    private AuthReporter() {
    }

    public static AuthReporter getInstance() {
        return INSTANCE;
    }
}
