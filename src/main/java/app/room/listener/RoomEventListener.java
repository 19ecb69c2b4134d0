/*
 * Callback contract for changes to a room's state, with one method for each kind of change.
 * Several methods pass both the old and the new value so a listener can compare them.
 */
package app.room.listener;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.info.RoomInfoUpdate;

import app.model7.RoomState;
import app.model7.StringPair;

public interface RoomEventListener {

    void onCoinsChanged(long amount);

    void onMicModeChanged(RoomInfo.MicMode previous, RoomInfo.MicMode current);

    /**
     * BaseRoomPage names these parameters (seatIndex, state). Java binds them by position, so the
     * first int there is the one called id here.
     */
    void onSeatChanged(int id, int seatIndex);

    void onMuteChanged(boolean muted);

    void onRoomTypeChanged(RoomInfo.RoomType oldType, RoomInfo.RoomType newType, RoomInfoUpdate info);

    void onUserInfoChanged(SimpleUserInfo user);

    void onOwnerChanged(RoomState oldInfo, RoomState newInfo);

    void onNoticeChanged(String oldNotice, String newNotice);

    void onRoomUserChanged(StringPair info);

}
