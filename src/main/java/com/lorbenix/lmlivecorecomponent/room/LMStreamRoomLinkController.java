package com.lorbenix.lmlivecorecomponent.room;

import com.lorbenix.lmlivecorecomponent.user.LMStreamUser;

import java.util.List;

/**
 * Links the current stream room with other rooms (PK): one other room (1v1) or each user's room (2v2).
 * Both return 0 on success, -1 without users and -10 for a type the engine does not link.
 */
public interface LMStreamRoomLinkController {

    /** How rooms are linked. */
    enum LINK_ROOM_TYPE {
        LINK_1V1(1),
        LINK_2V2(2);

        private final int value;

        LINK_ROOM_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    int linkRoomWithUsers(LINK_ROOM_TYPE type, List<LMStreamUser> users);

    int unlinkRoomWithUsers(LINK_ROOM_TYPE type, List<LMStreamUser> users);
}
