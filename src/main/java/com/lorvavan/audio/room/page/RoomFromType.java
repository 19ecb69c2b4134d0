package com.lorvavan.audio.room.page;

/**
 * Where a room was entered from; the point value is what the reports carry.
 */
public enum RoomFromType {
    Default(0),
    Create(1),
    Min(2),
    Chat(3),
    H5_Inner(4),
    H5_Outer(5),
    OPEN_SCREEN(6),
    DIALOG_INVITE_ROOM(7),
    TASK_BOX5_MARQUEE(8);

    public final int pointValue;

    RoomFromType(int pointValue) {
        this.pointValue = pointValue;
    }

    public int getPointValue() {
        return pointValue;
    }
}
