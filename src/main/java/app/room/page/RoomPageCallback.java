/*
 * Listener contract for room page events: UI type switches and changes, a page hidden or a next
 * page shown with its type, leave requests and their completion, and room settings changes.
 */
package app.room.page;

import com.lorvavan.audio.room.page.IRoomPage;
import com.lorvavan.audio.room.page.RoomUIType;
import com.lorvavan.audio.room.request.RoomLeaveType;

import app.model7.Settings2;

public interface RoomPageCallback {

    void onUiTypeSwitched(RoomUIType nextUiType);

    void onPageHidden();

    void onPageShown(IRoomPage nextPage, RoomUIType nextType);

    void onLeaveRequested(RoomLeaveType type);

    void onLeaveFinished(RoomLeaveType type);

    void onRoomStateChanged(Settings2 settings);

    void onUiTypeChanged(RoomUIType nextUiType);
}
