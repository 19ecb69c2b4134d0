/*
 * Declares an abstract base type that joins a room UI listener adapter with recorder callbacks.
 */
package app.base5;

import ox.RecorderCallback;
import app.room.ui.RoomUiListenerAdapter;

public abstract class AbstractHandler
        extends RoomUiListenerAdapter
        implements RecorderCallback {
}
