package com.lorvavan.audio.room.info;

/**
 * A user's role in a room, with the role code the server sends.
 */
public enum RoomUserRole {
    Visitor(0),
    Admin(1),
    Owner(2);

    public final int role;

    RoomUserRole(int role) {
        this.role = role;
    }

    public int getRole() {
        return role;
    }

    /** The role with this code; unknown codes give Visitor. */
    public static RoomUserRole get(int role) {
        for (RoomUserRole value : values()) {
            if (value.role == role) {
                return value;
            }
        }
        return Visitor;
    }
}
