/*
 * Event callback for the portrait dialog whose constructor and onEvent have empty bodies.
 */
package relation.presenter;

import com.lorvavan.audio.person.relation.PortraitHeadDialogFra;

import app.util5.EventCallback;

public class PortraitLoadCallback implements EventCallback {

    public PortraitLoadCallback(PortraitHeadDialogFra fragment) {
    }

    @Override
    public void onEvent(final int code, final Object data) {
    }
}
