package app.cart.service;

import io.reactivex.functions.Action;

import java.util.Objects;

/**
 * Action that turns the current thread into its string form; the result is discarded.
 */
public final class CurrentThreadAction implements Action {
    public static final CurrentThreadAction INSTANCE = new CurrentThreadAction();

    private CurrentThreadAction() {}

    @Override
    public final void run() {
        // The string is discarded. The only effect is the call to the thread's toString.
        Objects.toString(Thread.currentThread());
    }
}
