/*
 * Implements RoomPageCallback with empty bodies for all seven methods. UI-type switches and
 * changes, page shown and hidden, leave requested and finished, and room-state changes arrive here
 * with no effect. The RoomFragment passed to the constructor is not stored.
 */
package app.room.callback2;

import com.lorvavan.audio.room.page.IRoomPage;
import com.lorvavan.audio.room.page.RoomUIType;
import com.lorvavan.audio.room.request.RoomLeaveType;

import app.model7.Settings2;
import app.room.control.RoomFragment;
import app.room.page.RoomPageCallback;

public class EmptyRoomListener implements RoomPageCallback  {

    public EmptyRoomListener(RoomFragment room) {}

    @Override
    public void onUiTypeSwitched(RoomUIType roomUIType) {

    }

    @Override
    public void onPageShown(IRoomPage roomPage,RoomUIType roomPageType) {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onLeaveRequested(RoomLeaveType type) {

    }

    @Override
    public void onLeaveFinished(RoomLeaveType type) {

    }

    @Override
    public void onRoomStateChanged(Settings2 state) {

    }

    @Override
    public void onUiTypeChanged(RoomUIType type) {

    }
}
