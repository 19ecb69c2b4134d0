package com.lorvavan.audio.room.core.module.audiencelist.view;

/**
 * The follow relation between the current user and another, with the value the server uses.
 */
public enum FollowType {
    FOLLOW_NOT_EACH_OTHER(0),
    FOLLOW_HAS(1),
    FOLLOW_HE_FOLLOW_ME(2),
    FOLLOW_EACH_OTHER(3),
    FOLLOW_MYSELF(4);

    public final int value;

    FollowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
