/*
 * Subclasses RoomUiListenerAdapter; the constructor only creates a NortaRenBase and discards the
 * reference.
 */
package app.startup;

import app.room.ui.RoomUiListenerAdapter;
import nortaren.NortaRenBase;

public class StartupTask extends RoomUiListenerAdapter {
    public StartupTask() {
        new NortaRenBase();
    }
}
