package com.lorvavan.audio.room.point;

import app.analytics.EventTracker;
import app.model7.RoomState;
import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * Reports that something was shown to a user in a room: the room and what was shown.
 */
public class RoomShowPoint {

    public enum RoomShowType {
        Room_Followed_Btn_Show(1),
        LUKEY_SPIN_SHOW(2);

        public final int value;

        RoomShowType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static void report(RoomState room, RoomShowType type) {
        StringDecoder decoder = DecoderHolder.decoder;
        EventTracker event = EventTracker.create(decoder.decode(new byte[]{}, new byte[]{}));
        event.putString(decoder.decode(new byte[]{}, new byte[]{}),
                room == null || room.roomInfo == null ? "" : room.roomInfo.roomId);
        event.putInt(decoder.decode(new byte[]{}, new byte[]{}), type.getValue());
        event.dispatch();
    }
}
