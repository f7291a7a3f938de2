package app.callback;

/**
 * A callback handed one int (LoginEventListener forwards it to VivoPushAgent.reportToken as the
 * push state).
 */
public interface EventCallback2 {
    void onEvent(int value);
}
