/*
 * An EventCallback whose behaviour is set by the mode given at construction. The shared LOGGING
 * instance (mode 0) passes type-1 credential events with a non-empty key to
 * ShareManager.INSTANCE.handleCredentials with an empty second argument. NOOP and any other mode
 * do nothing with the event.
 */
package app.stats.report;

import android.text.TextUtils;

import app.feed.ProfileActivity2;

import app.cover.TokenRequest;

import app.util5.EventCallback;

public final class LogListener implements EventCallback {

    public static final LogListener LOGGING = new LogListener(0);
    public static final LogListener NOOP = new LogListener(1);

    public final int mode;

    public LogListener(final int kind) {
        this.mode = kind;
    }

    @Override
    public final void onEvent(final int type, final Object data) {
        switch (this.mode) {
            case 0:
                final ShareManager manager = ShareManager.INSTANCE;
                // The instanceof test also rejects null data, so the cast that follows can't fail.
                if (type == 1 && data instanceof TokenRequest.Credentials) {
                    final TokenRequest.Credentials credentials = (TokenRequest.Credentials) data;
                    if (!TextUtils.isEmpty(credentials.key)) {
                        manager.handleCredentials(credentials, "");
                    }
                }
                // The return keeps case 0 from falling through into the default branch.
                return;
            default:
                final String pivot = ProfileActivity2.logTag;
        }
    }
}
