/*
 * Carries a room-info update that is built from a Builder, whose only field is the update reason.
 */
package com.lorvavan.audio.room.info;

public class RoomInfoUpdate {

    public RoomInfoUpdate(Builder builder) {

    }

    public static class Builder {

        public RoomInfoUpdateReason reason;
    }
}
