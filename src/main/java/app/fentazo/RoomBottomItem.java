/*
 * Contract for room pages that refill their bottom buttons and supply a bottom view.
 */
package app.fentazo;

import android.view.View;

import app.room.presenter.BaseRoomPage;

public abstract class RoomBottomItem extends BaseRoomPage {
    public abstract void refreshButtons(boolean countTicket);

    public abstract View getBottomView();
}
