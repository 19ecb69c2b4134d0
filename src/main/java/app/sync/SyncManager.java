package app.sync;

import app.session.SessionStore;

/**
 * The start's account sync (HomeDataLoader): checkAndSync has a signed-in account's profile fetched again and kept
 * as the session (SessionStore.sync; nothing for a guest).
 */
public final class SyncManager {

    public static final SyncManager INSTANCE = new SyncManager();

    public void checkAndSync() {
        SessionStore.instance.sync();
    }
}
