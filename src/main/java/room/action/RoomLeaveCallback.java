/*
 * Extends PresenterContext without adding any methods of its own.
 */
package room.action;

import app.room.presenter.PresenterContext;

public interface RoomLeaveCallback extends PresenterContext {
}
