package testsupport;

import app.net.callback.TaskCallback;

import notice.RequestError;

/** The answer of one API call, awaited on the main looper where the callbacks arrive. */
public final class Reply<T> implements TaskCallback<T> {
    public T data;
    public RequestError error;
    private boolean done;

    @Override
    public void onResult(String method, boolean isCache, T response) {
        data = response;
        done = true;
    }

    @Override
    public void onMessage(String method, RequestError requestError) {
        error = requestError;
        done = true;
    }

    public Reply<T> await() {
        Ui.until("an answer", () -> done);
        return this;
    }
}
