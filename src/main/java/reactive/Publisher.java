/*
 * Declares a source of items that accepts a subscriber for them.
 */
package reactive;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> subscriber);
}
