package app.room.control;

import android.app.Service;

/**
 * Base of the service that keeps a room alive in the background while it is minimized.
 */
public abstract class BaseKeepAliveService extends Service {

    /** What a click on the keep-alive notification is handed to. */
    public interface ServiceMarker {
    }
}
