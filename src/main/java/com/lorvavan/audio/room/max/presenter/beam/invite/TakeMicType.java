package com.lorvavan.audio.room.max.presenter.beam.invite;

/**
 * How a user came to a mic seat: on their own, by an invitation, or placed there.
 */
public enum TakeMicType {
    TakeMic(0),
    TakeMicSelf(1),
    TakeMicBeInvited(2);

    public final int type;

    TakeMicType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The kind with this code; unknown codes give TakeMic. */
    public static TakeMicType getType(int type) {
        for (TakeMicType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return TakeMic;
    }
}
