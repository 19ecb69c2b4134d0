package com.lorvavan.audio.privilege;

/**
 * The privileges a user's level brings.
 */
public class UserUpgradeRelate {

    public enum PrivilegeType {
        Avatar_Frame, Room_Background, BeamUser_WaveColor, USER_JOIN_NOBLE
    }
}
