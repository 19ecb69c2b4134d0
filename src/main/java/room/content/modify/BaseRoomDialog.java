/*
 * Abstract base that adds nothing to BaseRoomPage, so subclasses inherit its behaviour unchanged.
 */
package room.content.modify;

import app.room.presenter.BaseRoomPage;

public abstract class BaseRoomDialog extends BaseRoomPage {

}
