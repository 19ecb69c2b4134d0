/*
 * Broadcast receiver that passes every intent it receives, with its context, to an IntentHandler
 * fixed at construction, keeping the handling logic outside the receiver.
 */
package app.receiver3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import receiver.IntentHandler;

public final class ForwardingReceiver extends BroadcastReceiver {
    public final IntentHandler handler;

    public ForwardingReceiver(IntentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.handler.onReceive(context, intent);
    }
}
