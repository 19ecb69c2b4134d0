/*
 * Adds nothing to BaseRoomPage; it is that page type under another name.
 */
package app.http.params;

import app.room.presenter.BaseRoomPage;

public class DefaultConfig extends BaseRoomPage {
}
