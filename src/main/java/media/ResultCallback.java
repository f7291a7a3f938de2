package media;

/**
 * Receives the result of a load, on the main thread.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
