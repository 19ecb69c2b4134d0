package com.lorvavan.audio.room.info;

/**
 * What came with a change of the room's type.
 */
public class RoomTypeChangeInfo {
}
