/*
 * Handle a subscriber uses to ask for a number of items or to cancel the stream.
 */
package app.rx;

public interface Subscription {
    void request(long count);

    void cancel();
}
