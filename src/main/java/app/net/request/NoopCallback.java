/*
 * An EventCallback whose onEvent ignores every event; the request passed in is not kept.
 */
package app.net.request;

import app.util5.EventCallback;

public class NoopCallback implements EventCallback {

    public NoopCallback(SessionManager.ApiRequest request) {
    }

    @Override
    public void onEvent(int what, Object obj) {
    }

}
