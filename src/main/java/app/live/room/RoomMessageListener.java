/*
 * Passes PK data from an event callback to the PK game view on its uiHandler.
 */
package app.live.room;

import app.model4.OrderBundle;
import app.net.request2.DataRequest;
import app.util5.EventCallback;

public class RoomMessageListener implements EventCallback {

    public final PkGameView host;

    public RoomMessageListener(PkGameView battle) {
        this.host = battle;
    }

    @Override
    public void onEvent(int i, Object obj) {
        this.host.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only event code 1 with a Result2 of type 6 whose body is an OrderBundle is
                // passed on, and false is passed as the second argument. Every other event is
                // dropped.
                if (i == 1 && obj != null && (obj instanceof DataRequest.Result2)
                        && ((DataRequest.Result2) obj).body != null && (((DataRequest.Result2) obj).type == 6)
                        && (((DataRequest.Result2) obj).body instanceof OrderBundle)) {
                    RoomMessageListener.this.host.onPkDataReceived((OrderBundle) ((DataRequest.Result2) obj).body, false);
                }
            }
        });
    }
}
