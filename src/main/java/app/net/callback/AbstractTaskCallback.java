/*
 * Abstract TaskCallback that adds nothing, leaving both methods to subclasses.
 */
package app.net.callback;

public abstract class AbstractTaskCallback<T> implements TaskCallback<T> {

}
