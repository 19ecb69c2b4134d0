package com.lorvavan.audio.room.request;

import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.live.R;

import app.resource.ResourceHelper;

/**
 * Why a room is left. Leaves forced by the server show a tip and close after a short delay so
 * that the tip is seen; the others close at once.
 */
public enum RoomLeaveType {
    Normal(0, 0L),
    SlideClose(0, 0L),
    MinMode(0, 0L),
    SwitchOutRoom(0, 0L),
    AutoDestroy(0, 0L),
    Other(0, 0L),
    NotSupportRoom(R.string.sb_leave_not_support, 1500L),
    KickOutRoomForIn(R.string.sb_leave_kicked, 1500L),
    BlockForIn(R.string.sb_leave_blocked, 1500L),
    RoomFrozenRoomForIn(R.string.sb_leave_room_frozen, 1500L),
    UserFrozenRoomForIn(R.string.sb_leave_user_frozen, 1500L);

    /** The tip shown on leaving, 0 for none. */
    public final int tipRes;
    public final long delayTime;

    RoomLeaveType(int tipRes, long delayTime) {
        this.tipRes = tipRes;
        this.delayTime = delayTime;
    }

    public boolean isShowToast() {
        return tipRes != 0;
    }

    /** The value a leave is reported with: its place in this list. */
    public int getPointValue() {
        return ordinal();
    }

    public long getDelayTime() {
        return delayTime;
    }

    public static String getErrTip(RoomLeaveType type) {
        if (type == null || type.tipRes == 0) {
            return "";
        }
        return ResourceHelper.getInstance().getString(type.tipRes);
    }

    public static boolean isDirectClose(RoomLeaveType type) {
        return type == null || type.delayTime <= 0;
    }

    public static boolean isAutoDestroy(RoomLeaveType type) {
        return type == AutoDestroy;
    }

    /** The reason a seated user's mic is stopped when the room is left this way. */
    public static BeamStopReason getVCallReason(RoomLeaveType type) {
        return type == SwitchOutRoom ? BeamStopReason.SwitchRoom : BeamStopReason.Self;
    }
}
