package receiver;

import android.content.Context;
import android.content.Intent;

/** Handles the broadcasts that a ForwardingReceiver passes on. */
public interface IntentHandler {
    void onReceive(Context context, Intent intent);
}
