package com.lorvavan.audio.guide.point;

import app.analytics.EventTracker;
import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * Reports what a new user did with a guide: which guide, whether it was shown, clicked or closed,
 * and the type of the room it was in.
 */
public class NewUserGuidePoint {

    public enum Type {
        takeMicForAudience(1),
        micManagerForHost(2),
        switchRoomForHost(3);

        public final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Action {
        show(1),
        click(2),
        close(3);

        public final int value;

        Action(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static void report(Type type, Action action, Object roomType) {
        StringDecoder decoder = DecoderHolder.decoder;
        EventTracker event = EventTracker.create(decoder.decode(new byte[]{}, new byte[]{}));
        event.putInt(decoder.decode(new byte[]{}, new byte[]{}), type.getValue());
        event.putInt(decoder.decode(new byte[]{}, new byte[]{}), action.getValue());
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(roomType));
        event.dispatch();
    }
}
