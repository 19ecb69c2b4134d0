/*
 * Room page base whose subclasses must supply the callback an H5 page reports to.
 */
package app.prirora;

import app.callback3.ActionCallback;
import app.room.presenter.BaseRoomPage;

public abstract class H5PresenterBase extends BaseRoomPage {
    public abstract ActionCallback getH5Callback();
}
