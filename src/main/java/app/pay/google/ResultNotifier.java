/*
 * Runnable that, when run, passes the success flag and reason to the handler's current payCallback
 * through onSeatChanged, with true as the middle argument.
 */
package app.pay.google;

import app.events.RoomEventListener;

/**
 * A notifier that posts the results of a payment
 */
public class ResultNotifier implements Runnable{
    public final GooglePayHandler processor;
    public final boolean success;
    public final String reason;

    public ResultNotifier(GooglePayHandler processor, boolean success, String reason) {
        this.processor = processor;
        this.success = success;
        this.reason = reason;
    }

    @Override
    public void run() {
        // The callback is read at run time, so one cleared before this runs makes the call a
        // no-op.
        RoomEventListener listener = processor.payCallback;
        if(listener == null) {
            return;
        }
        listener.onSeatChanged(success, true, reason);
    }

}
