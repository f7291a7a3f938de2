/*
 * Lets a subscriber cancel or ask for a count of further items.
 */
package reactive;

public interface Subscription {
    void cancel();

    void request(long requested);
}
