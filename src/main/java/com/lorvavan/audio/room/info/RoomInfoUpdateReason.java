package com.lorvavan.audio.room.info;

/**
 * Why the room's info was updated outside a full refresh.
 */
public enum RoomInfoUpdateReason {
    RoomSetting_MicTypeSwitch, RoomHost_NobleBadge, RoomFollow_MessageBubble
}
