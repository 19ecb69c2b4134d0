package app.room.admin;

/**
 * One admin of a room, as the admin list request gives it.
 */
public class AdminItem {
    public String name;
    public String avatar;
    public String userId;
}
