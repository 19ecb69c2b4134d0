package session;

/** One conversation of the message list: its category, target, unread count and the other user. */
public class Conversation {
    public int category;
    public String targetId;
    public int unreadCount;
    public User user = new User();

    public static class User {
        public String uid;
        public int type;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
