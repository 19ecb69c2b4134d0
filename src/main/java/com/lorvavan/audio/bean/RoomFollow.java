package com.lorvavan.audio.bean;

/**
 * Whether the user follows a room, as the room's follow status holds it: 1 followed, 0 not.
 */
public class RoomFollow {

    public static final int FOLLOWED = 1;
    public static final int NOT_FOLLOWED = 0;

    public static boolean isFollowed(int followStatus) {
        return followStatus == FOLLOWED;
    }

    public static int getFollowStatus(boolean followed) {
        return followed ? FOLLOWED : NOT_FOLLOWED;
    }
}
