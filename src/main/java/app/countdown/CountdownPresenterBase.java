/*
 * Base type joining room page behaviour with progress-listener callbacks.
 */
package app.countdown;

import app.ambient.ProgressListener;
import app.room.presenter.BaseRoomPage;

public abstract class CountdownPresenterBase extends BaseRoomPage implements ProgressListener {
}
