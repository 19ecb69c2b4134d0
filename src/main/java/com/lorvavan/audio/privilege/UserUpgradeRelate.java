package com.lorvavan.audio.privilege;

/**
 * The privileges a user's level brings, each with the type code the server uses.
 */
public class UserUpgradeRelate {

    public enum PrivilegeType {
        Avatar_Frame(1),
        Room_Background(2),
        BeamUser_WaveColor(3),
        USER_JOIN_NOBLE(4),
        RoomHost_NobleBadge(5),
        RoomFollow_MessageBubble(6);

        public final int type;

        PrivilegeType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
