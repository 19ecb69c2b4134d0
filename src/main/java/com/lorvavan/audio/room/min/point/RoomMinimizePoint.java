package com.lorvavan.audio.room.min.point;

import app.analytics.EventTracker;
import app.model7.RoomState;
import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * Reports what a user did with a minimized room (closed it, brought it back...), by the type's value.
 */
public class RoomMinimizePoint {

    public enum Type {
        Close(1),
        Close_Min(2),
        Close_Exit(3),
        Sideslip_CLOSE(4),
        Min_Recover_Item(5),
        Min_Recover_Floating(6);

        public final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static void report(RoomState room, int type) {
        report(room == null || room.roomInfo == null ? "" : room.roomInfo.roomId, type);
    }

    public static void report(String roomId, int type) {
        StringDecoder decoder = DecoderHolder.decoder;
        EventTracker event = EventTracker.create(decoder.decode(new byte[]{}, new byte[]{}));
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), roomId == null ? "" : roomId);
        event.putInt(decoder.decode(new byte[]{}, new byte[]{}), type);
        event.dispatch();
    }
}
